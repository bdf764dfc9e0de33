/*
 * The constructor sets only the sender and the remote URL. Until the setters run, getFilePath
 * returns null and getDuration returns 0.
 */
package com.solbevo.app.bean;

/**
 * 语音聊天消息：服务器转来的是语音文件的地址，下载后填入本地文件和时长（毫秒）
 */
public class VoiceMessage extends BaseMessage {

	private String voiceUrl;
	private String filePath;
	private int duration;

	public VoiceMessage(String from, String voiceUrl) {
		super(from);
		this.voiceUrl = voiceUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
