/*
 * Dismiss listener that finishes the activity owned by a ResultHandler. ResultHandler attaches it
 * to its error dialog.
 */
package com.solbevo.app.wxapi;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	final ResultHandler handler;

	FinishOnDismissListener(ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		handler.activity.finish();
	}
}
