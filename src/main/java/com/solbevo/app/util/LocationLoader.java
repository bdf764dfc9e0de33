/*
 * Looks up a number's location with PhoneLocator on a new thread for each call. It posts the
 * result back to the main looper, so the callback may touch views.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import alvoVan.max.storage.PhoneLocator;

/**
 * 后台查号码归属地，结果在界面线程交给回调
 */
final class LocationLoader {

	private static LocationLoader instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	static synchronized LocationLoader getInstance() {
		if (instance == null) {
			instance = new LocationLoader();
		}
		return instance;
	}

	void load(final Context context, final String number, final int position, final LoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				String[] result = new PhoneLocator(context).lookupNumber(number);
				// Only the first element of the result is passed on; a null result becomes a null
				// location.
				final String area = result == null ? null : result[0];
				handler.post(new Runnable() {
					public void run() {
						callback.onLoaded(position, area, number);
					}
				});
			}
		}).start();
	}
}
