/*
 * Click listener that dismisses the main screen's updateDialog, which must already be set when the
 * click arrives.
 */
package com.solbevo.app.ui;

import android.view.View;

/**
 * 
 * 此类描述的是：消失更新dialog
 */
final class DismissDialogListener implements View.OnClickListener {
    final HBMainScreen screen;

    DismissDialogListener(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void onClick(View view) {
    	screen.updateDialog.dismiss();
    }
}
