/*
 * When recording stops, the voice message is added to the chat at once. A background thread then
 * uploads the file and sends its URL. If the upload fails, it posts message 1 to resultHandler.
 */
package com.solbevo.app.ui.activity;

import com.solbevo.app.util.AudioStateCallback;
import com.solbevo.app.util.VoiceMessageTask;

/**
 * 录音结束：显示并保存这条语音，上传录音文件后把地址经 IM 发给对方
 */
final class ChatAudioStateCallback implements AudioStateCallback {

	private final ChatActivity activity;

	ChatAudioStateCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordStop(final String path, int duration) {
		// Duration is shown in whole seconds, at least 1: 2500 ms gives "2'" and 400 ms gives
		// "1'".
		final String content = (duration / 1000 == 0 ? 1 : duration / 1000) + "'";
		ChatActivity.showSendLayout(activity);
		ChatActivity.addSentMessage(activity, content, ChatActivity.voiceSmsSender + path, "2");
		SendResultHandler.markSending(activity);
		new Thread() {
			@Override
			public void run() {
				String url = VoiceMessageTask.upload(path);
				if (url == null) {
					activity.resultHandler.sendEmptyMessage(1);
				} else {
					ChatActivity.sendMessage(activity, url, content);
				}
			}
		}.start();
	}
}
