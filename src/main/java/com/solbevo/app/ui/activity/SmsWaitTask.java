/*
 * Thread that waits three seconds, then posts message 103 to the register activity's handler.
 */
package com.solbevo.app.ui.activity;

/**
 * 注册短信发出后稍等，再告诉用户短信已发出（消息103）
 */
final class SmsWaitTask extends Thread {

	final UserRegisterClickListener listener;

	SmsWaitTask(UserRegisterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		listener.activity.handler.sendEmptyMessage(103);
	}
}
