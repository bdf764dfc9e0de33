/*
 * Updates the activity's character counter to the feedback text's current length after every edit;
 * the other two callbacks do nothing.
 */
package com.solbevo.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈内容的字数
 */
final class FeedBackTextWatcher implements TextWatcher {

	final HBFeedBackActivity activity;

	FeedBackTextWatcher(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Length counts UTF-16 chars, so a character outside the basic plane counts as two.
		activity.counterText.setText(String.valueOf(s.length()));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
