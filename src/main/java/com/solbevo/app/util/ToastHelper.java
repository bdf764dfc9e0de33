/*
 * Constructing an instance shows a short toast at once; the object keeps no state.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示一条提示
 */
public final class ToastHelper {

	public ToastHelper(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
