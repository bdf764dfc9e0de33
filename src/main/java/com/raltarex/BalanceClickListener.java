/*
 * Opens the balance query screen when the bound view is clicked, using the owning activity as the
 * launch context.
 */
package com.raltarex;

import android.view.View;

import com.solbevo.app.ui.activity.HBQueryBalance;
import com.solbevo.app.util.IntentUtil;

final class BalanceClickListener implements View.OnClickListener {
	final PluginsBlankActivity activity;
	
	BalanceClickListener(PluginsBlankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		IntentUtil.startActivity(activity, HBQueryBalance.class, null);
	}
}
