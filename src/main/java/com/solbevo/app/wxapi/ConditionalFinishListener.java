/*
 * Dialog dismiss listener that finishes the WXEntryActivity unless its keepOnDismiss flag is set
 * at the moment of dismissal.
 */
package com.solbevo.app.wxapi;

import android.content.DialogInterface;

final class ConditionalFinishListener implements DialogInterface.OnDismissListener {

	final WXEntryActivity activity;

	ConditionalFinishListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!activity.keepOnDismiss)
			activity.finish();
	}

}
