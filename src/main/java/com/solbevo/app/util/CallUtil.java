/*
 * Places a call according to the app-wide callMode. Mode 275 is first resolved to 273 on WiFi and
 * to 274 on any other or missing network. Mode 274 opens the callback screen. Every other mode
 * dials through a shared VoipProxy and then opens the in-call screen. Both screens get the number
 * and the optional name as PHONE and NAME extras.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solbevo.app.ui.activity.HBCallBackView;
import com.solbevo.app.ui.activity.HBInCallActivity;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;

/**
 * 按选定的拨打方式拨号：273 网络直拨，274 回拨，275 智能(WiFi下直拨，其余回拨)
 */
public final class CallUtil {

	private static VoipProxy proxy;

	public static void dial(Context context, String number) {
		dial(context, number, null);
	}

	public static void dial(Context context, String number, String name) {
		// Blank or null numbers start nothing.
		if (number == null || number.trim().length() == 0) {
			return;
		}
		int mode = MaxApplication.callMode;
		if (mode == 275) {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			mode = info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 273 : 274;
		}
		Bundle bundle = new Bundle();
		bundle.putString("PHONE", number);
		bundle.putString("NAME", name);
		if (mode == 274) {
			IntentUtil.startActivity(context, HBCallBackView.class, bundle);
			return;
		}
		// Created on the first direct call with a main-looper Handler, then reused for every later
		// dial.
		if (proxy == null) {
			proxy = new VoipProxy(new Handler(Looper.getMainLooper()));
		}
		proxy.dial(number);
		IntentUtil.startActivity(context, HBInCallActivity.class, bundle);
	}
}
