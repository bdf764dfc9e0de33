/*
 * Runs on the main looper. Any message sent to it ends a recording still in progress, the same way
 * as releasing the talk button.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 录音到最长时间：像松开按钮一样结束录音
 */
final class ChatTimerHandler extends Handler {

	/** 一条语音最长 60 秒 */
	static final int MAX_RECORD_TIME = 60000;

	private final ChatActivity activity;

	ChatTimerHandler(ChatActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// If recording has already stopped, the message does nothing.
		if (activity.recorder.isRecording()) {
			ChatActivity.setTalkButtonIdle(activity);
			activity.recorder.stopRecord();
		}
	}
}
