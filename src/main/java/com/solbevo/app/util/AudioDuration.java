/*
 * Shared recorder that writes microphone audio to an AMR-NB file. startRecord opens the recorder
 * and notes the start time. stopRecord measures the elapsed milliseconds, releases the recorder
 * and passes the path and duration to the state listener. A non-null recorder is what marks a
 * recording as active.
 */
package com.solbevo.app.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * 按住说话的录音：开始时录到文件，结束时把文件和录音时长交给监听者
 */
public final class AudioDuration {

	private static AudioDuration instance;

	private MediaRecorder recorder;
	private String path;
	private long startTime;
	private AudioCallback errorListener;
	private AudioStateCallback stateListener;

	public static AudioDuration getInstance() {
		if (instance == null) {
			instance = new AudioDuration();
		}
		return instance;
	}

	public void setListener(AudioCallback listener) {
		errorListener = listener;
	}

	public void setListener(AudioStateCallback listener) {
		stateListener = listener;
	}

	public boolean isRecording() {
		return recorder != null;
	}

	public String getPath() {
		return path;
	}

	public void startRecord(String file) {
		path = file;
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file);
			recorder.prepare();
			recorder.start();
			// Taken after start, so the duration covers only real recording; elapsedRealtime is
			// not affected by wall-clock changes.
			startTime = SystemClock.elapsedRealtime();
		} catch (Exception e) {
			// Clearing the recorder keeps isRecording false and turns a later stopRecord into a
			// no-op.
			recorder = null;
			if (errorListener != null) {
				errorListener.onError(e.toString());
			}
		}
	}

	public void stopRecord() {
		if (recorder == null) {
			return;
		}
		int duration = (int) (SystemClock.elapsedRealtime() - startTime);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			LogUtil.debug(e.toString());
		}
		recorder.release();
		recorder = null;
		if (stateListener != null) {
			stateListener.onRecordStop(path, duration);
		}
	}
}
