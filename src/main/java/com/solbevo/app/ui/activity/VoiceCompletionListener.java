/*
 * When playback ends, resets the chat's current voice icon to the still image for the stored
 * message type.
 */
package com.solbevo.app.ui.activity;

import android.media.MediaPlayer;

/**
 * 语音播放完：停下播放动画，恢复静止图标
 */
final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

	private final ChatActivity activity;
	private final String type;

	VoiceCompletionListener(ChatActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ChatActivity.resetVoiceIcon(activity.voiceIcon, type);
	}
}
