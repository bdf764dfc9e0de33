/*
 * Process-wide singleton that collects receivers registered on the application so they can be
 * removed together. unregisterAll unregisters each receiver from the application instance and then
 * empties the list. All instance methods synchronize on the registry.
 */
package com.solbevo.app.receiver;

import android.content.BroadcastReceiver;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理在应用上注册的广播接收器
 */
public final class ReceiverRegistry {

	private static ReceiverRegistry instance;
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	/**
	 * Starts as true; setEnabled stores the flag and does nothing else.
	 */
	private boolean enabled = true;

	public static synchronized ReceiverRegistry getInstance() {
		if (instance == null) {
			instance = new ReceiverRegistry();
		}
		return instance;
	}

	/** 注销全部接收器 */
	public synchronized void unregisterAll() {
		for (BroadcastReceiver receiver : receivers) {
			MaxApplication.getInstance().unregisterReceiver(receiver);
		}
		receivers.clear();
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
