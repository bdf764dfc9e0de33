/*
 * True only for a non-null string with at least one character.
 */
package com.solbevo.app.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
