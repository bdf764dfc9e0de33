/*
 * Handles a tap on a push notification by lowering the unread count for the intent's type by one,
 * never below zero. It then opens the wrapped useIntent if one is attached.
 */
package alvoVan.max.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.project.im.MaxApplication;

final class MessageReceiver
    extends BroadcastReceiver
{
    MessageReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (MaxApplication.getUnreadCount(type) > 0) {
          MaxApplication.addUnreadCount(type, -1);
        }
        Intent useIntent = intent.getParcelableExtra("useIntent");
        if (useIntent != null) {
          MaxApplication.openIntent(context, useIntent);
        }
    }
}
