/*
 * Listens for the login_success_action broadcast and, when it arrives, has the personal screen
 * show its password hint and then reload the user info.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录成功后刷新个人中心
 */
final class PersonalLoginReceiver extends BroadcastReceiver {
	final PersonalScreen screen;

	PersonalLoginReceiver(PersonalScreen personalScreen) {
		screen = personalScreen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("login_success_action".equals(intent.getAction())) {
			screen.showPasswordHint();
			screen.refreshUserInfo();
		}
	}
}
