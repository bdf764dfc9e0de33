/*
 * Save handler for the call-mode dialog: it stores the panel's chosen mode under "call_mode",
 * copies it into MaxApplication.callMode, has the panel apply it, then closes the dialog.
 */
package com.solbevo.app.ui;

import android.content.SharedPreferences;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;

final class CallModeSaveListener implements View.OnClickListener {

	final MaxVoipDialPanel panel;

	CallModeSaveListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {

		// Nothing is saved when the panel has no dialog object.
		if (panel.callModeDialog != null) {
			SharedPreferences.Editor editor = panel.preferences.edit();
			editor.putInt("call_mode", panel.callMode);
			// commit() writes synchronously, so the value is on disk before the global mode and
			// panel are updated.
			editor.commit();
			MaxApplication.callMode = panel.callMode;
			panel.applyCallMode();

			panel.callModeDialog.dismiss();
		}
	}

}
