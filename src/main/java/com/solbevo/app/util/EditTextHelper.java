/*
 * Gives the account field the numeric input type, so the keyboard offers digits.
 */
package com.solbevo.app.util;

import android.text.InputType;
import android.widget.EditText;

/**
 * 输入框设置
 */
public final class EditTextHelper {

	/** 账号输入框只接受数字 */
	public static void setupAccountInput(EditText input) {
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
}
