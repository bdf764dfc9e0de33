/*
 * True only for a non-null, non-empty string made entirely of digits.
 */
package com.solbevo.app.util;

/**
 * 账号校验：账号和手机号都只由数字组成
 */
public final class AccountValidator {

	public static boolean isValid(String account) {
		return account != null && account.matches("\\d+");
	}
}
