/*
 * Hides both the chat's bottomPanel and photoPanel whenever the input box is tapped.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 点击输入框：收起表情和更多面板
 */
final class InputClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	InputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bottomPanel.setVisibility(View.GONE);
		activity.photoPanel.setVisibility(View.GONE);
	}
}
