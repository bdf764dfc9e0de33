/*
 * Toggles the chat's photoPanel after hiding bottomPanel, so opening one panel always closes the
 * other.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * "更多"按钮：打开或收起名片/语音面板
 */
final class MoreClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	MoreClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bottomPanel.setVisibility(View.GONE);
		activity.photoPanel.setVisibility(
				activity.photoPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
