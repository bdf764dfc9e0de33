/*
 * Ignores blank or whitespace-only text; otherwise it adds the text as a sent message, marks it as
 * sending through SendResultHandler, sends it and then clears the box.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 发送文字：先保存并显示，再经 IM 发给对方
 */
final class SendClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	SendClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.inputBox.getText().toString();
		if (content.trim().length() == 0) {
			return;
		}
		ChatActivity.addSentMessage(activity, content, ChatActivity.freeSmsSender, "2");
		SendResultHandler.markSending(activity);
		ChatActivity.sendMessage(activity, content);
		activity.inputBox.setText("");
	}
}
