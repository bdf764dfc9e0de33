/*
 * Receiver that refreshes HBComMessageApp when an IM_ACTION or PUSH_ACTION broadcast arrives. It
 * reloads the messages, updates the unread count and, if the adapter exists, redraws the list.
 */
package com.solbevo.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageBroadcastReceiver extends BroadcastReceiver
{

    MessageBroadcastReceiver(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if("IM_ACTION".equals(intent.getAction()) || "PUSH_ACTION".equals(intent.getAction()))
        {
            app.loadMessages();
            HBComMessageApp.updateUnreadCount(app);
            // When the adapter is not set yet, only the data and the count are refreshed.
            if(app.adapter != null)
            {
                app.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    final HBComMessageApp app;
}
