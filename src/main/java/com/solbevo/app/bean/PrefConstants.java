package com.solbevo.app.bean;

/**
 * SharedPreferences 名称
 */
public final class PrefConstants {

	/** 按号码保存的联系人等级 */
	public static final String PREF_NAME = "contact_level";
}
