/*
 * Forwards every contact change, whether self-caused or not, to the main screen as empty message
 * 103 on its messageHandler.
 */
package com.solbevo.app.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 系统通讯录变化时通知主界面重新加载联系人
 */
final class ContactObserver extends ContentObserver {
	final HBMainScreen screen;

	/**
	 * The handler given here is the one the ContentObserver uses to deliver onChange.
	 */
	ContactObserver(HBMainScreen hbmainscreen, Handler handler) {
		super(handler);
		screen = hbmainscreen;
	}

	@Override
	public final void onChange(boolean selfChange) {
		screen.messageHandler.sendEmptyMessage(103);
	}
}
