/*
 * Handles the choice in the conversation delete dialog. The first item deletes the stored sms
 * records for the conversation's address, clears its unread count and notification, removes it
 * from the list and confirms.
 */
package com.solbevo.app.ui.activity;

import android.content.DialogInterface;

import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;

final class MessageDeleteDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    MessageDeleteDialogListener(MessageItemLongClickListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        case 0:
            // The dialog built by MessageItemLongClickListener has only this item, so 0 means
            // delete. It removes every record with this address and msg_type sms.
            SmsRecordDao.deleteWhere(new String[] {
                "address", "msg_type"
            }, new String[] {
                String.valueOf(parent.app.conversations.get(position).getAddress()), "sms"
            });
            // The record is read before removal so that its address can clear the unread count and
            // cancel the notification whose id is the address hash code.
            SmsRecord record = parent.app.conversations.get(position);
            MaxApplication.clearUnread(record.getAddress());
            parent.app.notificationManager.cancel(record.getAddress().hashCode());
            // position is the header-adjusted index from the long-click listener. The list entry
            // is removed after the database rows, and then the adapter redraws.
            parent.app.conversations.remove(position);
            parent.app.adapter.notifyDataSetChanged();
            new MessageDialog(parent.app, "\u5220\u9664\u6210\u529F");
            break;

        default:
            return;
        }
    }

    private final int position;
    final MessageItemLongClickListener parent;
}
