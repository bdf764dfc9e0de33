/*
 * Maps the operator code from TelephonyManager.getSimOperator to a service number by matching
 * fixed five-digit patterns; a null code or a code matching none of them yields "".
 */
package com.solbevo.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡所属运营商
 */
public final class SimUtil {

	/**
	 * @return 运营商客服号码：移动 10086，联通 10010，电信 10001；未知时为空串
	 */
	public static String getServiceNumber(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (operator == null) {
			return "";
		}
		// For example "46002" matches this first pattern and returns "10086".
		if (operator.matches("4600[0247]|46008")) {
			return "10086";
		}
		if (operator.matches("4600[169]")) {
			return "10010";
		}
		if (operator.matches("4600[35]|46011")) {
			return "10001";
		}
		return "";
	}
}
