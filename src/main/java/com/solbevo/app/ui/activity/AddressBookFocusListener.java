/*
 * Disables the activity's search input as soon as it loses focus; gaining focus does nothing here,
 * and nothing in this listener enables the field again.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 焦点监听。
 */
final class AddressBookFocusListener implements View.OnFocusChangeListener {

	final AddressBookApp activity;

	AddressBookFocusListener(AddressBookApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			activity.searchInput.setEnabled(false);
	}
}
