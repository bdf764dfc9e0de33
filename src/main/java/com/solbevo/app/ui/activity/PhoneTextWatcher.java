/*
 * Sets the phone input's text size to 20 while the field holds any text and back to 15 once it is
 * empty, checking the whole current content on each change rather than the changed range.
 */
package com.solbevo.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入后调整输入框字体大小。
 */
final class PhoneTextWatcher implements TextWatcher {
	
	final UserRegisterApp activity;
	
	PhoneTextWatcher(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 设置输入框字体大小。
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!activity.phoneInput.getText().toString().equals("")) {
			activity.phoneInput.setTextSize(20f);
		} else {
			activity.phoneInput.setTextSize(15f);
		}
	}
}
