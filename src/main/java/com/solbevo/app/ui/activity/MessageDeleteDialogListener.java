package com.solbevo.app.ui.activity;

import android.content.DialogInterface;

import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;

/**
 * Deletes the conversation chosen in the long-press dialog.
 */
final class MessageDeleteDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    MessageDeleteDialogListener(MessageItemLongClickListener messageitemlongclicklistener, int i)
    {
        parent = messageitemlongclicklistener;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Index 0 is the only entry, "delete". Any other index does nothing.
        switch(i)
        {
        case 0:
            // Only rows whose msg_type is "sms" for this address are deleted. Header entries use
            // "msg".
            SmsRecordDao.deleteWhere(new String[] {
                "address", "msg_type"
            }, new String[] {
                (new StringBuilder(String.valueOf(((SmsRecord)parent.app.conversations.get(position)).getAddress()))).toString(), "sms"
            });
            SmsRecord smsrecord = (SmsRecord)parent.app.conversations.get(position);
            MaxApplication.clearUnread(smsrecord.getAddress());
            // The notification id is the address hashCode, so it must match the id used when
            // posting.
            parent.app.notificationManager.cancel(smsrecord.getAddress().hashCode());
            // The record was read before this line; removing it first would shift later items into
            // this position.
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
