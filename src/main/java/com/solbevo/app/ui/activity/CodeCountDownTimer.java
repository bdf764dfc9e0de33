package com.solbevo.app.ui.activity;

import android.os.CountDownTimer;

/**
 * 自动注册倒计时。
 */
final class CodeCountDownTimer extends CountDownTimer {

	final UserRegisterApp activity;
	
	CodeCountDownTimer(UserRegisterApp activity) {
		// Runs 60 s with one tick per second; onFinish resets the counter and SMS state.
		super(60 * 1000, 1000);
		
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.tickCount = 0;
		UserRegisterApp.resetSmsState(activity);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Only even ticks update the text, and it shows the remaining seconds. For example,
		// 58000 ms left shows 58.
		if (activity.tickCount % 2 == 0) {
			activity.tipDialog.setMessageText("正在自动注册" + millisUntilFinished / 1000 + "秒");
		}
		
		activity.tickCount++;
	}
};
