/*
 * Shows the message screen: a list of stored SMS conversations, with a header above it built from
 * IM messages that carry a link URL. onCreate registers one local broadcast receiver for the
 * IM_ACTION and PUSH_ACTION broadcasts and wires the title bar and list listeners. It also loads
 * conversations before it creates the adapter. Each onResume rebuilds the header rows, re-reads
 * the conversations and notifies the adapter, while refresh rebuilds only the header. The static
 * current field gives other code a way to reach the live screen, and updateUnreadCount sets the
 * bottom-bar badge from the application's total unread count.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.ui.view.RoundImageView;

import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;

import java.util.Date;
import java.util.List;

/**
 * 信息页
 */
public class HBComMessageApp extends Activity {
    /**
     * Holds the most recently created instance and is reachable without a reference to it.
     * onDestroy resets it when it still holds that instance.
     */
    public static HBComMessageApp current;
    MessageListAdapter adapter;
    ListView listView;
    /**
     * Each loadMessages call replaces this with a new list, while clearMessages empties the
     * current list in place.
     */
    List<SmsRecord> conversations;
    Context context;
    LinearLayout headerLayout;

    /**
     * IM messages fetched for the header rows; every loadHeaderRows call reassigns it.
     */
    private List<MessageItem> messages;

    MaxApplication app;
    NotificationManager notificationManager;
    /**
     * One receiver instance, registered under two filters in onCreate and removed once in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new MessageBroadcastReceiver(this);

    private AdapterView.OnItemClickListener itemClickListener =
            new MessageItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_com_massage_app);
        current = this;
        context = this;
        app = (MaxApplication) getApplication();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same receiver is registered once per action, so broadcasts of either action reach
        // it.
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("IM_ACTION"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(receiver, new IntentFilter("PUSH_ACTION"));

        ((TextView) findViewById(R.id.center_text)).setText("信息");
        listView = (ListView) findViewById(R.id.message_list);
        findViewById(R.id.left_img_layout).setVisibility(View.VISIBLE);
        ImageView right_img = (ImageView) findViewById(R.id.right2_img);
        right_img.setVisibility(View.VISIBLE);
        findViewById(R.id.right1_img).setVisibility(View.GONE);
        right_img.setOnClickListener(new MessageFriendClickListener(this));

        loadMessages();
        adapter = new MessageListAdapter(HBComMessageApp.this);
        headerLayout = new LinearLayout(HBComMessageApp.this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter because ListView on older platform versions
        // rejects headers added after an adapter is set. It stays an empty vertical container
        // until loadHeaderRows fills it in onResume.
        listView.addHeaderView(headerLayout);
        listView.setAdapter(adapter);
        listView.requestFocus();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // One unregister call removes the receiver from both filters it was registered under.
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(receiver);
        // The static reference is cleared only if no newer instance has replaced it, so destroying
        // an older screen leaves the live one reachable.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // This runs on every return to the screen, so header rows and unread badges are rebuilt
        // from storage each time rather than kept in sync.
        loadHeaderRows();
        loadMessages();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Rebuilds the header from scratch: it removes all old rows, then inflates one row per IM
     * message whose link URL is non-empty. Messages with a null or empty link URL get no row. For
     * example, three messages where only the second has a link produce one header row, tagged with
     * that message's key.
     */
    private void loadHeaderRows() {
        messages = SmsRecordDao.getImMessages();
        headerLayout.removeAllViews();

        for (int i = 0; i < messages.size(); i++) {
            final MessageItem mi = messages.get(i);
            if (mi.getLinkUrl() != null && !mi.getLinkUrl().equals("")) {
                String jid = mi.getKey();
                View convertView = LayoutInflater.from(HBComMessageApp.this).inflate(R.layout.msg_list, null, false);
                // 未读
                TextView unreadCount_tv = (TextView) convertView.findViewById(R.id.plug_count_newsview);
                // The badge is shown only for a positive count; zero or a negative count hides it
                // entirely.
                int unreadCount = MaxApplication.getUnreadCount(jid);
                if (unreadCount > 0) {
                    unreadCount_tv.setVisibility(View.VISIBLE);
                    unreadCount_tv.setText(unreadCount + "");
                } else {
                    unreadCount_tv.setVisibility(View.GONE);
                }

                TextView title_tv = (TextView) convertView.findViewById(R.id.pulg_title_newsview);
                TextView summary_tv = (TextView) convertView.findViewById(R.id.plug_summary_newsview);
                RoundImageView image_iv = (RoundImageView) convertView.findViewById(R.id.plug_logo_newsview);
                TextView time_tv = (TextView) convertView.findViewById(R.id.plug_time_newsview);
                if (mi.getHint() != null && !"".equals(mi.getHint())) {
                    // The view tag equals the load key: the hint plus the loop index, so hint
                    // "a.png" at index 2 gives "a.png2". The same image URL at two positions
                    // therefore gets two distinct keys.
                    image_iv.setTag(mi.getHint() + i);
                    DrawableManager.getInstance().loadAsync(mi.getHint() + i, mi.getHint(),
                            new MessageImageLoadCallback(this));
                }

                title_tv.setText(mi.getTitle());

                //内容
                if (mi != null) {
                    summary_tv.setText(mi.getSummary());
                    Date datetime = mi.getSendTime();
                    time_tv.setText(CallRecordDao.formatRelativeTime(datetime));
                }
                // 设置Tag
                convertView.setTag(jid + "");
                convertView.setOnClickListener(new MessageNewsClickListener(this));
                convertView.setOnLongClickListener(new MessageLongClickListener(this));
                headerLayout.addView(convertView);
            }
        }
    }

    /**
     * Reassigns conversations with a fresh list from the DAO. Callers must call
     * notifyDataSetChanged themselves, as onResume does.
     */
    final void loadMessages() {
        conversations = SmsRecordDao.getSmsConversations(context);
    }

    /**
     * Empties the in-memory conversations list in place and redraws; this method makes no DAO
     * call.
     */
    public final void clearMessages() {
        conversations.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds only the header rows and leaves the conversation list and the adapter as they are.
     */
    public final void refresh() {
        loadHeaderRows();
    }

    // 更新底部标签上的未读消息数，超过99显示"99+"
    static void updateUnreadCount(HBComMessageApp activity) {
        // Examples: a count of 0 hides the badge, 7 shows "7" and 150 shows "99+".
        int unreadCount = MaxApplication.getTotalUnreadCount();
        if (unreadCount <= 0) {
            activity.app.bottomBar.unreadBadge.setVisibility(View.GONE);
        } else {
            if (unreadCount > 99) {
                MaxApplication.getInstance().bottomBar.unreadBadge.setText("99+");
            } else {
                MaxApplication.getInstance().bottomBar.unreadBadge.setText(unreadCount + "");
            }
            activity.app.bottomBar.unreadBadge.setVisibility(View.VISIBLE);
        }
    }
}
