/*
 * Switches the chat input between text and hold-to-talk, using the talk button's visibility as the
 * current mode.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;

/**
 * 在文字输入和按住说话之间切换
 */
final class VoiceToggleClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	VoiceToggleClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.talkButton.getVisibility() == View.VISIBLE) {
			ChatActivity.switchToTextInput(activity);
		} else {
			// Voice mode hides the text box, send button and bottom panel, shows the talk button,
			// and turns the toggle into a keyboard icon for switching back.
			activity.inputBox.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.GONE);
			activity.bottomPanel.setVisibility(View.GONE);
			activity.talkButton.setVisibility(View.VISIBLE);
			activity.voiceToggleButton.setBackgroundResource(R.drawable.chat_keyboard_icon);
		}
	}
}
