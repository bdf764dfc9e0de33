/*
 * Sends a tap on the chat header through onBackPressed, so the same back handling applies to it.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 点击聊天标题栏：返回
 */
final class ChatHeaderClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	ChatHeaderClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
