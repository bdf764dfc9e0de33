/*
 * Drives the messages tab under Robolectric against the app's own storage. setUp writes one chat
 * conversation with an unread count of 2 and one stored news item, installs a bottom bar on the
 * application, then builds the tab. The tests read header rows from tab.headerLayout and
 * conversation rows from tab.adapter, act on them with clicks, long clicks and dialog item 0, and
 * check the started intents, the database and the unread counts in MaxApplication. The push test
 * adds a local server and VoipService, and the last test builds the push dialog on its own.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.MaxMainBottom;
import com.solbevo.app.ui.view.MaxPushDialog;
import com.solbevo.app.util.SmileyParser;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;
import alvoVan.max.voip.VoipService;
import localserver.LocalServers;
import localserver.Store;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "信息" tab: conversations and the news/system header rows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    /**
     * Built anew in setUp, and rebuilt in the push test after the poll so that it reads the stored
     * pushes.
     */
    private HBComMessageApp tab;
    private ListView list;
    /**
     * Text of the first smiley, appended to the saved message so that the row must render it as an
     * image.
     */
    private String smiley;
    /**
     * The conversation partner's id, offset by 50000000 from the current user so it stays apart
     * from the ids the counter hands out.
     */
    private String peer;
    // the storage keeps one database for the test run: each test is another user
    private static int user = 20000000;

    @Before
    public void setUp() {
        // Pre-incremented, so the first test runs as user 20000001 with peer 70000001, and the
        // second as 20000002 with peer 70000002.
        AccountStore.userId = String.valueOf(++user);
        peer = String.valueOf(user + 50000000);
        smiley = SmileyParser.getInstance(RuntimeEnvironment.getApplication()).getSmileys().get(0).getText();
        // Saved through the free SMS sender, this gives the tab exactly one conversation to list.
        ChatActivity.saveChatMessage(RuntimeEnvironment.getApplication(), peer, "你好" + smiley,
                ChatActivity.freeSmsSender, "1");
        // Sets the count that the row must show as "2".
        MaxApplication.addUnreadCount(peer, 2);
        MessageItem news = new MessageItem();
        news.setKey("news");
        news.setLinkUrl("http://127.0.0.1:18080/news");
        news.setTitle("掌上新闻");
        news.setSummary("今日要闻");
        news.setText("今日要闻全文");
        news.setSendTime(new Date());
        // Stored as an IM message keyed "news". It becomes header row 0, with its title and
        // summary on the row and its full text on the news page.
        SmsRecordDao.insertImMessage(news);
        // the tab bar of the main screen, whose badge shows the total
        MaxMainBottom bar = new MaxMainBottom(RuntimeEnvironment.getApplication(), null);
        bar.unreadBadge = new TextView(RuntimeEnvironment.getApplication());
        // Installed before the activity is built, so a bar with a badge view is already in place
        // when the tab is set up.
        MaxApplication.getInstance().setBottomBar(bar);
        // setup() runs create, start and resume, so the lists are filled before any step of the
        // test.
        tab = Robolectric.buildActivity(HBComMessageApp.class).setup().get();
        list = tab.findViewById(R.id.message_list);
    }

    @Test
    public void listsConversationsWithNameTextTimeAndUnreadAndTheHeaderRows() {
        assertEquals("信息", ((TextView) tab.findViewById(R.id.center_text)).getText().toString());
        View header = tab.headerLayout.getChildAt(0);
        assertEquals("掌上新闻", text(header, R.id.pulg_title_newsview));
        assertEquals("今日要闻", text(header, R.id.plug_summary_newsview));

        // The news item is a header row and not an adapter entry, so the adapter holds only the
        // conversation.
        assertEquals(1, tab.adapter.getCount());
        // A null convertView makes the adapter inflate a fresh row from its current data.
        View row = tab.adapter.getView(0, null, list);
        assertEquals(peer, text(row, R.id.pulg_title_newsview));
        // The summary is a Spanned: the smiley keeps its characters in toString and gains a single
        // ImageSpan over them.
        Spanned body = (Spanned) ((TextView) row.findViewById(R.id.plug_summary_newsview)).getText();
        assertEquals("你好" + smiley, body.toString());
        assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);
        assertTrue(text(row, R.id.plug_time_newsview).length() > 0);
        assertEquals("2", text(row, R.id.plug_count_newsview));

        // List position 1 is passed for the row the adapter built at index 0. The started intent
        // names ChatActivity with the peer as ChatId.
        list.performItemClick(row, 1, 0);
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, chat.getStringExtra("ChatId"));
    }

    @Test
    public void deleteAConversationAndAHeaderRowOpenANewsCategory() {
        // the long press is taken, so its release opens no chat behind the dialog
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        // Item 0 of the long-press dialog deletes the conversation. It leaves the adapter and the
        // stored conversations, and the peer's unread count drops from 2 to 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, tab.adapter.getCount());
        assertEquals(0, SmsRecordDao.getSmsConversations(tab).size());
        assertEquals(0, MaxApplication.getUnreadCount(peer));

        View header = tab.headerLayout.getChildAt(0);
        // The header click's intent is reused to build the news page, whose first item shows the
        // stored full text.
        header.performClick();
        Intent news = shadowOf(tab).getNextStartedActivity();
        assertEquals(HBNewsActivity.class.getName(), news.getComponent().getClassName());
        HBNewsActivity page = Robolectric.buildActivity(HBNewsActivity.class, news).setup().get();
        ListView items = page.findViewById(R.id.news_list);
        assertEquals("今日要闻全文", text(items.getAdapter().getView(0, null, items), R.id.news_item_text));

        // performLongClick returns true when the long click is consumed. Item 0 of its dialog
        // removes the row and every stored IM message.
        assertTrue(header.performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, tab.headerLayout.getChildCount());
        assertEquals(0, SmsRecordDao.getImMessages().size());
    }

    @Test
    public void pushPollStoresEachMessageAsAHeaderRowThatALaterPollKeeps() throws Exception {
        // The shared Store is cleared so that only the account and pushes below exist on the
        // server.
        Store store = LocalServers.start();
        store.clear();
        Store.Account account = store.register("13800000018", "pw");
        AccountStore.userId = account.userId;
        AccountStore.setPhoneNumber("13800000018");
        // Both types are reset so that the counts of 1 checked below come from this poll alone.
        MaxApplication.clearUnread("news");
        MaxApplication.clearUnread("sys");
        // The title and summary of each push reach its header row, and the full text is stored.
        store.queuePush(account.userId, "news", "show", "掌上新闻", "新闻全文", "http://127.0.0.1:18080/news", "今日要闻");
        store.queuePush(account.userId, "sys", "show", "系统消息", "维护全文", "http://127.0.0.1:18080/sys", "今晚维护");
        // Only create() is run. The service is destroyed after the second poll.
        ServiceController<VoipService> service = Robolectric.buildService(VoipService.class).create();
        // The explicit package keeps the poll broadcast inside the app. The same intent is sent
        // again later.
        Intent poll = new Intent("pushnews").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(poll);
        // The poll finishes asynchronously, so the test waits until the sys push has raised its
        // unread count to 1.
        waitFor(() -> MaxApplication.getUnreadCount("sys") == 1);

        // A new tab reads the stored pushes as header rows, which are found by their type tags.
        tab = Robolectric.buildActivity(HBComMessageApp.class).setup().get();
        assertEquals(2, tab.headerLayout.getChildCount());
        View news = tab.headerLayout.findViewWithTag("news");
        View sys = tab.headerLayout.findViewWithTag("sys");
        assertEquals("掌上新闻", text(news, R.id.pulg_title_newsview));
        assertEquals("今日要闻", text(news, R.id.plug_summary_newsview));
        assertEquals("今晚维护", text(sys, R.id.plug_summary_newsview));
        assertEquals("刚刚", text(sys, R.id.plug_time_newsview));
        assertEquals("1", text(news, R.id.plug_count_newsview));
        assertEquals("1", text(sys, R.id.plug_count_newsview));

        // Opening the news row clears its unread count. Deleting the sys row through item 0 of its
        // long-press dialog clears that count too.
        news.performClick();
        assertEquals(HBNewsActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MaxApplication.getUnreadCount("news"));
        sys.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, MaxApplication.getUnreadCount("sys"));

        // The reference is kept so that the wait below can tell, by identity, that the second poll
        // assigned a new list. A poll that only changed the old list in place would never end the
        // wait.
        List<MessageItem> first = MaxApplication.getInstance().pushMessages;
        RuntimeEnvironment.getApplication().sendBroadcast(poll);
        waitFor(() -> MaxApplication.getInstance().pushMessages != first);
        service.destroy();
        // After refresh only one header row remains, so the sys row deleted above does not come
        // back from the second poll.
        tab.refresh();
        assertEquals(1, tab.headerLayout.getChildCount());
        assertEquals("新闻全文", SmsRecordDao.getImMessagesByType("news").get(0).getText());
    }

    @Test
    public void aPushMessageOpensInItsDialog() {
        MessageItem push = new MessageItem();
        push.setTitle("充值优惠");
        push.setText("今天充值送话费");
        // The MessageItem travels as the PushPacket extra, and the dialog shows its title and
        // text.
        MaxPushDialog dialog = Robolectric.buildActivity(MaxPushDialog.class,
                new Intent().putExtra("PushPacket", push)).setup().get();
        assertEquals("充值优惠", text(dialog.getWindow().getDecorView(), R.id.push_title));
        assertEquals("今天充值送话费", text(dialog.getWindow().getDecorView(), R.id.push_content));
        dialog.findViewById(R.id.push_ok).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * An id missing from parent leaves findViewById null, so getText throws a
     * NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
