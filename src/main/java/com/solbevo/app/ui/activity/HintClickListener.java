/*
 * Toggles the chat's bottomPanel after always hiding photoPanel, so at most one of the two panels
 * is open after a tap.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 表情按钮：打开或收起表情面板
 */
final class HintClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	HintClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPanel.setVisibility(View.GONE);
		activity.bottomPanel.setVisibility(
				activity.bottomPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
