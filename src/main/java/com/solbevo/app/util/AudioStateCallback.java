/*
 * Told the recorded file's path and its length in milliseconds when AudioDuration stops.
 */
package com.solbevo.app.util;

/**
 * 录音结束时的回调：录音文件和时长（毫秒）
 */
public interface AudioStateCallback {

	void onRecordStop(String path, int duration);
}
