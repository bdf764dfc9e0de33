// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent. There is no push service here:
// the agent keeps its settings and hands a push given to it (deliver) to the app's handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private String messageChannel;
	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setMessageChannel(String channel) {
		messageChannel = channel;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
	}

	/** What the push service does when a push arrives. */
	public void deliver(UMessage msg) {
		if (enabled) {
			messageHandler.handleMessage(context, msg);
		}
	}
}
