/*
 * Hides the photo panel and, if the talk button is not showing, clicks the voice toggle to enter
 * hold-to-talk mode.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 更多面板里的"语音"：切到按住说话
 */
final class VoicePanelClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	VoicePanelClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPanel.setVisibility(View.GONE);
		// The visibility check keeps a second tap from toggling back to text.
		if (activity.talkButton.getVisibility() != View.VISIBLE) {
			activity.voiceToggleButton.performClick();
		}
	}
}
