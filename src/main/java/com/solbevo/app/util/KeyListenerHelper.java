/*
 * Holds a key listener for text fields. When Enter is released, it hides the soft keyboard and
 * consumes that up event. Every other key event returns false and passes through.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入完成（回车）时收起软键盘
 */
public final class KeyListenerHelper {

	public final View.OnKeyListener keyListener;

	public KeyListenerHelper(final Context context) {
		keyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		};
	}
}
