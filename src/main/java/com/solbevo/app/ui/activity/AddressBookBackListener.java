/*
 * Closes the contact picker when the back view is clicked, by calling finish on the AddressBookApp
 * it was given.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * 返回监听。
 */
final class AddressBookBackListener implements View.OnClickListener {

	final AddressBookApp activity;

	AddressBookBackListener(AddressBookApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
