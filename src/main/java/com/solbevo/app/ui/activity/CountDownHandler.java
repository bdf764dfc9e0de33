/*
 * On any message, copies the CountDownManager's current time texts into the activity's main and
 * sub time views. The pace is set by whoever sends the messages.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.CountDownManager;
import com.solbevo.app.util.Time;

/**
 * 每秒刷新剩余的免费拨打时间
 */
final class CountDownHandler extends Handler {

	final CountDownActivity activity;

	CountDownHandler(CountDownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Time time = CountDownManager.getInstance().getTime();
		activity.mainTimeView.setText(time.mainText);
		activity.subTimeView.setText(time.subText);
	}
}
