/*
 * Base for chat messages; holds only the sender, fixed at construction.
 */
package com.solbevo.app.bean;

/**
 * 聊天消息的公共部分：发送者
 */
public class BaseMessage {

	private String from;

	public BaseMessage(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}
}
