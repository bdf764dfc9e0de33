/*
 * Waits 60 seconds off the main thread, then sends message 39 if the IM client is still not ready
 * and SMS mode is on, so the handler resets the registration screen.
 */
package com.solbevo.app.ui.activity;

/**
 * 获取短信超时线程。
 */
final class SmsTimeoutThread extends Thread {

	final UserRegisterApp activity;
	
	SmsTimeoutThread(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(60000L);
			if (!activity.imReady && activity.smsMode) {
				activity.handler.sendEmptyMessage(39);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
