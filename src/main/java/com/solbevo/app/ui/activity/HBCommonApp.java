/*
 * Static helpers read and write settings in the private "shared_file" preferences, alongside an
 * activity that only shows a fixed layout.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solbevo.app.R;

public class HBCommonApp extends Activity {
	public static String newsVersionKey = "active_news_version";//标志资讯中 版本号的key

	/**
	 * 保存设置项
	 * 
	 * @param c
	 * @param key
	 * @param value
	 */
	public static boolean saveSetting(Context c, String key, Object value) {
		boolean is_success = false;
		SharedPreferences sharedPreferences = c.getSharedPreferences(
				"shared_file", Context.MODE_PRIVATE);
		// A null or empty key or value writes nothing and returns false. Keys ending in "switch"
		// are stored as booleans parsed from the value's text, so "true" saves true and any other
		// text, such as "yes", saves false.
		if (key != null && !"".equals(key) && value != null
				&& !"".equals(value)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (key.endsWith("switch")) {

				editor.putBoolean(key, Boolean.valueOf(value + ""));
			} else {
				editor.putString(key, value + "");
			}
			// commit writes synchronously, so the value can be read as soon as this returns.
			editor.commit();
			is_success = true;

		}
		return is_success;
	}

	/**
	 * 获取配置项
	 * 
	 * @param c
	 * @param key
	 * @param value
	 * @return 保存的值，键或默认值为空时返回传入的默认值
	 */
	public static Object loadSetting(Context c, String key, Object value) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(
				"shared_file", Context.MODE_PRIVATE);
		if (key != null && !"".equals(key) && value != null
				&& !"".equals(value)) {
			// Returns a Boolean for switch keys and a String otherwise, with the passed value as
			// the default. A key stored under the other type makes the SharedPreferences getter
			// throw ClassCastException.
			if (key.endsWith("switch")) {
				value = sharedPreferences.getBoolean(key,
						Boolean.valueOf(value + ""));
			} else {
				value = sharedPreferences.getString(key, value + "");
			}

		}
		return value;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.hb_com_common_app);
		super.onCreate(savedInstanceState);
	}
}
