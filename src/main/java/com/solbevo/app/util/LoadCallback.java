/*
 * Gets a lookup's location along with the requested position and number.
 */
package com.solbevo.app.util;

/**
 * 号码归属地查到后的回调(界面线程)
 */
interface LoadCallback {
	void onLoaded(int position, String location, String number);
}
