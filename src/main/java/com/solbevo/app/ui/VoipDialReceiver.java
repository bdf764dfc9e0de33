/*
 * Keeps the VoIP dial panel in step with app broadcasts, choosing by the intent action.
 * Contact-load broadcasts refresh the adapter and reload contacts. Record broadcasts add or reload
 * call records. Back-key broadcasts either run the panel's back handling or clear its input text.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.db.model.CallRecord;

/**
 * Receiver for VoIP dial panel events.
 */
final class VoipDialReceiver extends BroadcastReceiver {

    VoipDialReceiver(MaxVoipDialPanel panel) {
        this.dialPanel = panel;
    }

    private final MaxVoipDialPanel dialPanel;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        
        if (intent.getAction().equals("contact_loaded_action")) {
            if (dialPanel.contactAdapter != null) {
                dialPanel.contactAdapter.notifyDataSetChanged();
            }
            dialPanel.contactManager.reload();
        } else if (intent.getAction().equals("add_handbb_record_action")) {
            CallRecord record = (CallRecord) intent.getExtras().getSerializable("RECORD");
            dialPanel.recordManager.addRecord(record);
        } else if (intent.getAction().equals("update_record_action")) {
            dialPanel.recordManager.reload();
            // After the reload, a contact is refreshed by CONTACT_ID when that value is nonzero.
            // Otherwise it is refreshed by the id found from PHONE and NAME, but only if both are
            // non-empty. getInt returns 0 when CONTACT_ID is absent, which falls through to the
            // name and phone branch.
            if (intent.getExtras() != null) {
                int contactId = intent.getExtras().getInt("CONTACT_ID");
                String name = intent.getExtras().getString("NAME");
                String phone = intent.getExtras().getString("PHONE");
                if (contactId != 0) {
                    dialPanel.contactManager.refreshContact(contactId);
                } else if (name != null && name.length() != 0 && phone != null && phone.length() != 0) {
                    dialPanel.contactManager.refreshContact(dialPanel.contactManager.findContactId(phone, name));
                }
            }
        } else if (intent.getAction().equals("keyBackEvent_action")) {
            MaxVoipDialPanel.handleBackKey(dialPanel);
        } else if ("keyBackEvent_cleanText".equals(intent.getAction())) {
            dialPanel.setInputText("");
        }
    }
}
