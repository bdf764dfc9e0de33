/*
 * Chat message with a text body; the one-argument form makes a tip with no sender.
 */
package com.solbevo.app.bean;

/**
 * 文字聊天消息
 */
public class TextMessage extends BaseMessage {

	private String body;

	public TextMessage(String from, String body) {
		super(from);
		this.body = body;
	}

	/** 没有发送者的提示文字 */
	public TextMessage(String tip) {
		// Delegates with a null sender, so getFrom returns null for tips.
		this(null, tip);
	}

	public String getBody() {
		return body;
	}
}
