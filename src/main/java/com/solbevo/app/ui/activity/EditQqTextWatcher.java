/*
 * Only onTextChanged does anything. It resizes activity.qqInput on every change, so clearing the
 * field returns it to 15.
 */
package com.solbevo.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * QQ号码输入框：有内容时字号20，空时(显示提示)15
 */
final class EditQqTextWatcher implements TextWatcher {

	final HBEditQQActivity activity;

	EditQqTextWatcher(HBEditQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length counts every character, so a lone space already gives size 20.
		activity.qqInput.setTextSize(s.length() > 0 ? 20f : 15f);
	}
}
