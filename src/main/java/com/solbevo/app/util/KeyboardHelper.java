/*
 * Hides the soft keyboard using a view's window token. When no view is given and nothing has
 * focus, there is no token to use and the call does nothing.
 */
package com.solbevo.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public final class KeyboardHelper {

	/** 收起软键盘；view为null时用当前有焦点的控件 */
	public static void hideSoftInput(Activity activity, View view) {
		if (view == null) {
			view = activity.getCurrentFocus();
		}
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
