/*
 * Lazily created singleton that reports whether the device has a connected active network. It asks
 * ConnectivityManager afresh on every call.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public final class ConnectionUtil {

	private static ConnectionUtil instance;
	private final Context context;

	private ConnectionUtil(Context context) {
		// Keeps the application context, so the singleton does not hold on to whichever activity
		// first requested it.
		this.context = context.getApplicationContext();
	}

	public static synchronized ConnectionUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionUtil(context);
		}
		return instance;
	}

	/**
	 * 没有可用的网络时返回true
	 */
	public boolean isNetworkUnavailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
}
