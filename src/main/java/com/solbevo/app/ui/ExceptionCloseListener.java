/*
 * Click handler that closes the ExceptionActivity passed to its constructor by calling finish() on
 * it.
 */
package com.solbevo.app.ui;

import android.view.View;

final class ExceptionCloseListener implements View.OnClickListener {

	final ExceptionActivity activity;

	ExceptionCloseListener(ExceptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
