/*
 * Click handler for the call-mode option views of a MaxVoipDialPanel: it sets the panel's callMode
 * from the clicked view's id, then has the panel redraw its selection.
 */
package com.solbevo.app.ui;

import android.view.View;

import com.solbevo.app.R;

final class CallModeClickListener implements View.OnClickListener {

	final MaxVoipDialPanel panel;

	CallModeClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_mode_g:
			panel.callMode = 273;
			break;
		case R.id.call_mode_g_a:
			panel.callMode = 274;
			break;
		case R.id.call_mode_g_b:
			panel.callMode = 275;
			break;
		default:
			break;
		}
		// This runs for every click, including ids not listed above, so the selection is redrawn
		// from whatever mode the panel already holds.
		MaxVoipDialPanel.updateCallModeSelection(panel);
	}
}
