/*
 * Click listener that finishes the WXEntryActivity whatever view was clicked.
 */
package com.solbevo.app.wxapi;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

	final WXEntryActivity activity;

	FinishOnClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
