/*
 * Timer task that, only while the registration window has focus, posts message 35 with a hint,
 * which UserRegisterHandler uses to reveal and focus the phone input and show the hint in a
 * dialog.
 */
package com.solbevo.app.ui.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 输入框提示文字任务。
 */
final class SmsHintTask extends TimerTask {
	
	final UserRegisterApp activity;
	
	SmsHintTask(UserRegisterApp activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.hasWindowFocus()) {
			Message message = new Message();
			message.what = 35;
			message.obj = "输入手机号码，即可免费注册。";
			activity.handler.sendMessage(message);
		}
	}
}
