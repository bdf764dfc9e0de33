/*
 * Feeds each edit of the search text into the contact adapter's filter, which matches
 * asynchronously and publishes the results back to the list; the before and after callbacks do
 * nothing.
 */
package com.solbevo.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索联系人。
 */
final class AddressBookSearchWatcher implements TextWatcher {

	final AddressBookApp activity;

	AddressBookSearchWatcher(AddressBookApp activity) {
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
		activity.adapter.getFilter().filter(s);
	}
}
