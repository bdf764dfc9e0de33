/*
 * Closes the main screen's sign popup when run; signPopup must already be set when it fires.
 */
package com.solbevo.app.ui;

/**
 * Runnable for dismissing dialog.
 */
final class DismissDialogRunnable implements Runnable {

    DismissDialogRunnable(HBMainScreen screen) {
        this.mainScreen = screen;
    }

    private final HBMainScreen mainScreen;

    @Override
    public final void run() {
        mainScreen.signPopup.dismiss();
    }
}
