/*
 * Single-method listener notified when the callback call is already ringing.
 */
package com.solbevo.app.ui.view;

/**
 * 回拨的来电已在响铃
 */
public interface CallbackStateListener {
	void onCallbackInProgress();
}
