/*
 * Opens a news category from the message header. It hides the tapped entry's badge and clears its
 * unread count, and for the busi category it also marks the business messages read. It then
 * updates the total unread count and starts HBNewsActivity with the tag as type.
 */
package com.solbevo.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;

import java.util.List;

final class MessageNewsClickListener
    implements android.view.View.OnClickListener
{

    MessageNewsClickListener(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final void onClick(View view)
    {
        // Hides the unread badge. The tag must be a String naming the category.
        view.findViewById(2131362436).setVisibility(View.GONE);
        MaxApplication.clearUnread((String)view.getTag());
        // The tag must be non-null here, since equals is called on it.
        if(view.getTag().equals("busi"))
        {
            List<MessageItem> list = SmsRecordDao.getBusinessMessages();
            for(int i = 0; i < list.size(); i++)
            {
                MessageItem item = list.get(i);
                // Each business item is marked read by its level value turned into a string.
                SmsRecordDao.markAsRead(String.valueOf(item.getLevel()));
            }

        }
        // The total is refreshed after the marking, so it already reflects these reads when the
        // news screen opens.
        HBComMessageApp.updateUnreadCount(app);
        Bundle bundle = new Bundle();
        bundle.putString("type", (String)view.getTag());
        IntentUtil.startActivity(app, HBNewsActivity.class, bundle);
    }

    final HBComMessageApp app;
}
