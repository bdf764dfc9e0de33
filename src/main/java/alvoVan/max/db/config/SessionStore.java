/*
 * Keeps the launch count as a string in the application's private "session" preferences.
 */
package alvoVan.max.db.config;

import android.content.Context;

import alvoVan.max.project.im.MaxApplication;

/**
 * 保存在本机的会话数据：启动次数
 */
public final class SessionStore {

	private static final String PREFS_NAME = "session";

	/** 启动次数，从未启动过时为"" */
	public static String getLaunchCount() {
		return MaxApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString("launch_count", "");
	}

	public static void setLaunchCount(String count) {
		// commit writes synchronously, so the new count is stored by the time this method returns.
		MaxApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("launch_count", count).commit();
	}
}
