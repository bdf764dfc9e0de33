/*
 * Shows a letter hint over the address book, hides it one second after the last tip, and scrolls
 * the contact list to the first entry that the indexer finds for that letter.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.ui.view.HintListener;

final class AddressBookHintListener implements HintListener {
    final AddressBookApp app;

    AddressBookHintListener(AddressBookApp app) {
        this.app = app;
    }

    @Override
    public final void showTip(String tip) {
        app.hintView.setVisibility(View.VISIBLE);
        app.hintView.setText(tip);
        // Removing the pending hide before posting it again restarts the one-second timer, so
        // rapid tips keep the hint shown until a second after the last one.
        app.handler.removeCallbacks(app.hideHintRunnable);
        app.handler.postDelayed(app.hideHintRunnable, 1000);
        // Until contacts are loaded the hint still appears but the list is not moved.
        if (app.contacts != null) {
            String key = tip.toLowerCase();
            int index = app.indexer.findPosition(key);
            // -1 means the indexer has no position for the key, and the list stays where it is.
            if (index != -1) {
                app.listView.setSelection(index);
            }
        }
    }
}
