/*
 * Opens the tapped conversation: push records show MaxPushDialog with their packet, and all others
 * open ChatActivity for the record's address.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbevo.app.ui.view.MaxPushDialog;

import alvoVan.max.db.model.SmsRecord;

final class MessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Subtracts the list's header rows so the index fits conversations; for example, with one
        // header, position 3 reads conversations.get(2).
        int index = position - app.listView.getHeaderViewsCount();
        // A null or empty list ignores the tap.
        if(app.conversations != null && app.conversations.size() != 0)
        {
            SmsRecord record = app.conversations.get(index);
            if(record.isPushMessage())
            {
                Intent pushIntent = new Intent();
                pushIntent.putExtra("PushPacket", app.conversations.get(index).getPushPacket());
                pushIntent.setClass(app, MaxPushDialog.class);
                app.startActivity(pushIntent);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(app, ChatActivity.class);
            // The address is passed as ChatId and the stored person as name.
            intent.putExtra("ChatId", record.getAddress());
            intent.putExtra("name", record.getPerson());
            app.startActivity(intent);
            return;
        }
    }

    MessageItemClickListener(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    final HBComMessageApp app;
}
