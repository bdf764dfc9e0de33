/*
 * On a recording error, resets the chat talk button and shows a 录音失败 toast. The message passed in
 * is not shown.
 */
package com.solbevo.app.ui.activity;

import com.solbevo.app.util.AudioCallback;
import com.solbevo.app.util.ToastHelper;

/**
 * 录音失败：提示并恢复按钮
 */
final class ChatAudioCallback implements AudioCallback {

	private final ChatActivity activity;

	ChatAudioCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String message) {
		ChatActivity.resetTalkButton(activity);
		new ToastHelper(activity, "录音失败");
	}
}
