/*
 * Receives the exception text when AudioDuration fails to start recording.
 */
package com.solbevo.app.util;

/**
 * 录音出错时的回调
 */
public interface AudioCallback {

	void onError(String message);
}
