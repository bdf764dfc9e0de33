/*
 * Adapter that draws the HBComMessageApp conversation rows straight from its conversations list,
 * so any change to that list must be followed by notifyDataSetChanged, as the delete and broadcast
 * code do. Each row shows a name taken from the contact, the stored person or the address, the
 * smiley-parsed body, a relative time and an unread badge. A contact avatar URL starts an async
 * load keyed by row position, and MessageAdapterImageCallback later finds the row by that tag.
 */
package com.solbevo.app.ui.activity;

import android.content.Context;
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
    public final Object getItem(int position)
    {
        return app.conversations.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are positions, so they shift when an entry is removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // Recycled rows are reused; a new row is inflated without attaching it to the parent.
        if(view == null)
        {
            inflater = (LayoutInflater)app.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(2130903170, null, false);
        }
        if(view != null)
        {
            TextView nameView = (TextView)view.findViewById(2131362437);
            TextView bodyView = (TextView)view.findViewById(2131362439);
            RoundImageView avatarView = (RoundImageView)view.findViewById(2131362435);
            TextView unreadView = (TextView)view.findViewById(2131362436);
            TextView timeView = (TextView)view.findViewById(2131362438);
            SmsRecord record = app.conversations.get(position);
            // contact may be null for an unknown address, and every use below checks it first.
            Contact contact = ContactUtil.findContact(record.getAddress(), app);
            String person = record.getPerson();
            avatarView.setBackgroundResource(MaxApplication.getAvatarBackground());
            // Without a contact icon URL the default image is set; with one, the image arrives
            // later through the async load below.
            if(contact == null || contact.iconUrl == null || contact.iconUrl.equals(""))
            {
                avatarView.setRoundImageResource(2130837736);
            }
            // The name is the contact name, then the stored person, then the address; with no
            // contact and an empty person, the raw address is shown.
            if(contact != null && !TextUtils.isEmpty(contact.name))
            {
                nameView.setText(contact.name);
            } else
            {
                nameView.setText(TextUtils.isEmpty(person) ? record.getAddress() : person);
                // the built-in assistant account
                if(record != null && record.getAddress() != null && record.getAddress().equals("00000000"))
                {
                    nameView.setText("\u8D34\u5FC3\u5C0F\u79D8\u4E66");
                    avatarView.setRoundImageResource(2130837825);
                }
            }
            bodyView.setText(SmileyParser.getInstance(app.context).replaceSmileys(record.getBody()));
            // The stored date is parsed with the pattern yyyy-MM-dd HH:mm:ss before it is turned
            // into relative text.
            timeView.setText(CallRecordDao.formatRelativeTime(CallRecordDao.parseDate(record.getDate(), "yyyy-MM-dd HH:mm:ss")));
            // MessageAdapterImageCallback uses this position tag to find the row's avatar once the
            // image loads.
            avatarView.setTag(Integer.valueOf(position));
            if(contact != null && contact.iconUrl != null && !contact.iconUrl.equals(""))
            {
                // The position is the load key that is handed back to the callback as its tag.
                DrawableManager.getInstance().loadAsync(Integer.valueOf(position), contact.iconUrl, new MessageAdapterImageCallback(this));
            }
            // The count is read per address from the application, the same store that the delete
            // listeners clear.
            int unreadCount = MaxApplication.getUnreadCount(record.getAddress());
            // A count of 0 hides the badge. Example: 3 shows "3" and makes the badge visible.
            if(unreadCount == 0)
            {
                unreadView.setVisibility(View.GONE);
            } else
            {
                unreadView.setText(String.valueOf(unreadCount));
                unreadView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private LayoutInflater inflater;
    final HBComMessageApp app;
}
