package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbevo.app.ui.view.MaxPushDialog;

import alvoVan.max.db.model.SmsRecord;

/**
 * Opens the conversation that was tapped.
 */
final class MessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view1, int i, long l)
    {
        // List positions include header rows. Example: with one header, position 3 maps to
        // conversations index 2.
        int j = i - app.listView.getHeaderViewsCount();
        if(app.conversations != null && app.conversations.size() != 0)
        {
            SmsRecord smsrecord = (SmsRecord)app.conversations.get(j);
            // Push entries open the push dialog with their packet. Other entries open a chat keyed
            // by address.
            if(smsrecord.isPushMessage())
            {
                Intent intent1 = new Intent();
                intent1.putExtra("PushPacket", ((SmsRecord)app.conversations.get(j)).getPushPacket());
                intent1.setClass(app, MaxPushDialog.class);
                app.startActivity(intent1);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(app, ChatActivity.class);
            intent.putExtra("ChatId", smsrecord.getAddress());
            intent.putExtra("name", smsrecord.getPerson());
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
