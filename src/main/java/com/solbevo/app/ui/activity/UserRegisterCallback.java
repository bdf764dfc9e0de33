/*
 * Client callback whose onReady passes control to UserRegisterApp.onSmsReceived, but only while
 * the activity has not yet marked the IM client as ready.
 */
package com.solbevo.app.ui.activity;

import alvoVan.max.project.im.ClientCallback;

/**
 * 注册回调监听。
 */
final class UserRegisterCallback implements ClientCallback {

	final UserRegisterApp activity;
	
	UserRegisterCallback(UserRegisterApp activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReady() {
		
		if (!activity.imReady) {
			UserRegisterApp.onSmsReceived(activity);
		}
	}
}
