/*
 * Stores the user key in AccountStore for the running process and in the private "login_info"
 * preferences under "userKey". commit writes synchronously.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import alvoVan.max.db.account.AccountStore;

/**
 * 保存登录得到的用户密钥，供下次登录使用
 */
public final class LoginInfoSaver {

	private final SharedPreferences preferences;

	public LoginInfoSaver(Context context) {
		preferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	public void save(String userKey) {
		AccountStore.setUserKey(userKey);
		preferences.edit().putString("userKey", userKey).commit();
	}
}
