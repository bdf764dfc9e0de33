/*
 * Tracks the free-call period and drives a once-a-second tick. setHandler restarts a main-thread
 * loop that sends message 1 to the handler every second until the handler is set to null. getTime
 * formats the remaining time as whole days plus hh:mm:ss.
 */
package com.solbevo.app.util;

import android.os.Handler;
import android.os.Looper;

import alvoVan.max.project.im.MaxApplication;

/**
 * 限时免费拨打的倒计时：注册后FREE_DAYS天内免费，设了Handler时每秒给它发一次what 1
 */
public final class CountDownManager implements Runnable {

	/** 注册后免费拨打的天数 */
	public static final int FREE_DAYS = 7;
	private static CountDownManager instance;
	private final Handler ticker = new Handler(Looper.getMainLooper());
	private Handler handler;

	public static synchronized CountDownManager getInstance() {
		if (instance == null) {
			instance = new CountDownManager();
		}
		return instance;
	}

	/** 免费期结束的时刻(毫秒)，未取到注册时间时为0 */
	public static long getExpireMillis() {
		long regTime = MaxApplication.getRegisterTime();
		// The register time is in seconds. For example, regTime 1000 gives (1000 + 604800) * 1000
		// = 605800000 ms.
		return regTime <= 0 ? 0 : (regTime + FREE_DAYS * 86400L) * 1000L;
	}

	/** 剩余毫秒数，已过期或未知时为0 */
	public static long getRemainingMillis() {
		return Math.max(0, getExpireMillis() - System.currentTimeMillis());
	}

	public Time getTime() {
		long left = getRemainingMillis() / 1000;
		Time time = new Time();
		time.mainText = (left / 86400) + "天";
		// For 90061 seconds left this gives 1天 and 01:01:01.
		time.subText = String.format("%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60);
		return time;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
		// Removing the callback first keeps repeated calls from stacking several tick loops.
		ticker.removeCallbacks(this);
		if (handler != null) {
			ticker.postDelayed(this, 1000);
		}
	}

	public void run() {
		if (handler != null) {
			handler.sendEmptyMessage(1);
			ticker.postDelayed(this, 1000);
		}
	}
}
