/*
 * Strips whitespace, hyphens and parentheses, then removes at most one leading 86 country prefix;
 * null gives "".
 */
package com.solbevo.app.util;

/**
 * 电话号码规范化：去掉空格、横线、括号和国家码86
 */
public final class PhoneFormatter {

	public static String format(String number) {
		if (number == null) {
			return "";
		}
		String result = number.replaceAll("[\\s\\-()]", "");
		if (result.startsWith("+86")) {
			result = result.substring(3);
		} else if (result.startsWith("0086")) {
			result = result.substring(4);
		} else if (result.startsWith("86") && result.length() == 13) {
			result = result.substring(2);
		}
		return result;
	}
}
