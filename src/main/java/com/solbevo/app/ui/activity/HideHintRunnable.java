package com.solbevo.app.ui.activity;

import android.view.View;

/**
 * Hides the address book hint once the delay posted by AddressBookHintListener runs out. GONE also
 * removes the hint from the layout.
 */
final class HideHintRunnable implements Runnable {
    final AddressBookApp app;

    HideHintRunnable(AddressBookApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.hintView.setVisibility(View.GONE);
    }
}
