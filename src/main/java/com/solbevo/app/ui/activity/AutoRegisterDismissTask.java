/*
 * Runs two seconds after UserRegisterHandler shows the auto-registration result for message 38. It
 * closes the tip dialog, then either finishes with RESULT_OK when an SMS was received, or resets
 * ChannelConfig.counter and shows the code-sent view.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;

import alvoVan.max.ChannelConfig;

/**
 * 自动注册完毕后处理任务。
 */
final class AutoRegisterDismissTask implements Runnable {

	final UserRegisterHandler handler;

	AutoRegisterDismissTask(UserRegisterHandler handler) {
		this.handler = handler;
	}

	/**
	 * 关闭提示框，根据自动注册结果结束页面或继续注册。
	 */
	@Override
	public final void run() {
		handler.activity.tipDialog.dismiss();
		if (handler.activity.smsReceived) {
			handler.activity.setResult(Activity.RESULT_OK, null);
			handler.activity.finish();
		} else {
			ChannelConfig.counter = 0;
			handler.activity.showCodeSent();
		}
	}
}
