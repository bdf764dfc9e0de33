/*
 * Handles the choice in the header entry delete dialog. The first item deletes every msg-type
 * record whose type matches the view's tag, removes the view from the header layout, clears its
 * unread count, confirms and refreshes the total.
 */
package com.solbevo.app.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.MaxApplication;

final class MessageLongClickDeleteListener
    implements android.content.DialogInterface.OnClickListener
{

    MessageLongClickDeleteListener(MessageLongClickListener parent, View view)
    {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        case 0:
            SmsRecordDao.deleteWhere(new String[] {
                "type", "msg_type"
            }, new String[] {
                String.valueOf(view.getTag()), "msg"
            });
            // The view's tag must be a String, since it is cast for clearUnread. The same tag
            // selects both the database rows and the unread entry.
            parent.app.headerLayout.removeView(view);
            MaxApplication.clearUnread((String)view.getTag());
            new MessageDialog(parent.app, "\u5220\u9664\u6210\u529F");
            HBComMessageApp.updateUnreadCount(parent.app);
            break;

        default:
            // Any other choice does nothing.
            return;
        }
    }

    final MessageLongClickListener parent;
    private final View view;
}
