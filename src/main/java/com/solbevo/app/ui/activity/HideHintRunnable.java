package com.solbevo.app.ui.activity;

import android.view.View;

final class HideHintRunnable implements Runnable {
    final AddressBookApp app;

    private HideHintRunnable(AddressBookApp app) {
        this.app = app;
    }

    /**
     * Hides the hint view. The byte constructor argument is ignored.
     */
    HideHintRunnable(AddressBookApp app, byte unused) {
        this(app);
    }

    @Override
    public final void run() {
        app.hintView.setVisibility(View.GONE);
    }
}
