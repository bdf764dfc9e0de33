/*
 * Resizes the login activity's account input as the user types: size 20 while it holds any text,
 * 15 when it is empty.
 */
package com.solbevo.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入后调整账号输入框字体大小。
 */
final class AccountTextWatcher implements TextWatcher {

	final UserLoginApp app;

	AccountTextWatcher(UserLoginApp app) {
		this.app = app;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit, so deleting the last character (length 0) drops the size back
		// to 15.
		app.accountInput.setTextSize(s.length() > 0 ? 20f : 15f);
	}
}
