/*
 * Hold-to-talk recording: a press shows the hint, records into a timestamp-named .amr file in the
 * cache dir and arms the max-time message on timerHandler; release or cancel disarms it, idles the
 * button and stops recording.
 */
package com.solbevo.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开结束录音并发送
 */
final class TalkTouchListener implements View.OnTouchListener {

	private final ChatActivity activity;

	TalkTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ChatActivity.showRecordingHint(activity);
			File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".amr");
			activity.recorder.startRecord(file.getPath());
			activity.timerHandler.sendEmptyMessageDelayed(0, ChatTimerHandler.MAX_RECORD_TIME);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Removing message 0 first keeps the time limit from firing after a normal release.
			activity.timerHandler.removeMessages(0);
			ChatActivity.setTalkButtonIdle(activity);
			activity.recorder.stopRecord();
			return true;
		default:
			return false;
		}
	}
}
