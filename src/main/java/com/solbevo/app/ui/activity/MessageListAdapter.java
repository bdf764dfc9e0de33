package com.solbevo.app.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.ui.view.RoundImageView;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.ContactUtil;
import com.solbevo.app.util.SmileyParser;

import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;

/**
 * Adapter over app.conversations. Item ids are list positions.
 */
public final class MessageListAdapter extends BaseAdapter
{

    public MessageListAdapter(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final int getCount()
    {
        return app.conversations.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return app.conversations.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are reused. The inflater is only fetched when a new row is inflated.
        if(view == null)
        {
            inflater = (LayoutInflater)app.context.getSystemService("layout_inflater");
            view = inflater.inflate(2130903170, null, false);
        }
        if(view != null)
        {
            TextView textview = (TextView)view.findViewById(2131362437);
            TextView textview1 = (TextView)view.findViewById(2131362439);
            RoundImageView roundimageview = (RoundImageView)view.findViewById(2131362435);
            TextView textview2 = (TextView)view.findViewById(2131362436);
            TextView textview3 = (TextView)view.findViewById(2131362438);
            SmsRecord smsrecord = (SmsRecord)app.conversations.get(i);
            Contact contact = ContactUtil.findContact(smsrecord.getAddress(), app);
            String s = smsrecord.getDisplayName();
            MaxApplication.getInstance();
            roundimageview.setBackgroundResource(MaxApplication.getAvatarBackground());
            // The placeholder is shown when there is no contact or no avatar URL. Otherwise the
            // avatar loads asynchronously below.
            if(contact == null || contact.iconUrl == null || contact.iconUrl.equals(""))
            {
                roundimageview.setRoundImageResource(2130837736);
            }
            // Name priority: contact name, then record display name, then address.
            if(contact != null && !TextUtils.isEmpty(contact.name))
            {
                textview.setText(contact.name);
            } else
            {
                textview.setText(TextUtils.isEmpty(s) ? smsrecord.getAddress() : s);
                // the built-in assistant account
                if(smsrecord != null && smsrecord.getAddress() != null && smsrecord.getAddress().equals("00000000"))
                {
                    textview.setText("\u8D34\u5FC3\u5C0F\u79D8\u4E66");
                    roundimageview.setRoundImageResource(2130837825);
                }
            }
            textview1.setText(SmileyParser.getInstance(app.context).replaceSmileys(smsrecord.getBody()));
            // Dates must be in "yyyy-MM-dd HH:mm:ss" format to parse.
            textview3.setText(CallRecordDao.formatRelativeTime(CallRecordDao.parseDate(smsrecord.getDate(), "yyyy-MM-dd HH:mm:ss")));
            // The position is set as the tag before the load starts, so the callback can find the
            // row. A recycled row gets its new position here.
            roundimageview.setTag(Integer.valueOf(i));
            if(contact != null && contact.iconUrl != null && !contact.iconUrl.equals(""))
            {
                DrawableManager.getInstance().loadAsync(Integer.valueOf(i), contact.iconUrl, new MessageAdapterImageCallback(this));
            }
            int j = MaxApplication.getUnreadCount(smsrecord.getAddress());
            // A count of 0 hides the badge (8 is GONE). Example: 3 shows "3" and makes the badge
            // visible (0).
            if(j == 0)
            {
                textview2.setVisibility(8);
            } else
            {
                textview2.setText((new StringBuilder(String.valueOf(j))).toString());
                textview2.setVisibility(0);
            }
        }
        return view;
    }

    private LayoutInflater inflater;
    final HBComMessageApp app;
}
