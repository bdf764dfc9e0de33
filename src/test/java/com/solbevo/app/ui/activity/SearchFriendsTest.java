/*
 * Runs the search-friends screen against a cleared local server Store that holds one registered
 * account with a nickname. An input that is not a mobile number is refused with a dialog. The
 * registered number is then searched, confirmed and stored as a friend. Finally the friend list in
 * chat mode is built to check that the saved friend opens a chat under its user id.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.Contact;

import alvoVan.max.storage.ContactStore;

import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendsTest {

    @Test
    public void notAMobileNumberIsRefusedAndAFoundFriendIsAdded() throws Exception {
        LocalServers.start();
        Store.get().clear();
        Store.Account found = Store.get().register("13900000077", "x");
        found.nickname = "老李";
        SearchFriendsActivity screen = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();

        // Five digits fail the mobile number check. A message dialog appears and the screen's own
        // dialog field stays null.
        screen.editText.setText("12345");
        screen.findViewById(R.id.app_title_right).performClick();
        assertEquals("请输入正确的手机号码", message(ShadowDialog.getLatestDialog()));
        assertNull(screen.dialog);

        screen.editText.setText("13900000077");
        screen.findViewById(R.id.app_title_right).performClick();
        // The search answer arrives asynchronously. The loop idles the main looper every 20 ms
        // until the latest dialog's message starts with 找到, and fails after 5 seconds. At first
        // the refusal dialog above is the latest one, and its message keeps the loop going.
        long deadline = System.currentTimeMillis() + 5000;
        while (!message(ShadowDialog.getLatestDialog()).startsWith("找到")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no search result");
            }
        }
        assertEquals("找到 老李，加为好友？", message(ShadowDialog.getLatestDialog()));
        // OK adds the friend, and idling runs any main-thread work queued by the click before the
        // store is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored friend holds the found account's user id as account and its nickname as name.
        List<Contact> friends = new ContactStore(screen).loadFriends();
        assertEquals(1, friends.size());
        assertEquals(found.userId, friends.get(0).account);
        assertEquals("老李", friends.get(0).name);

        // the friend list in chat mode opens the chat with the friend's user id
        FreeFriendActivity list = Robolectric.buildActivity(FreeFriendActivity.class,
                new Intent().putExtra("isChat", true)).setup().get();
        ListView view = list.findViewById(R.id.friend_list);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(found.userId, chat.getStringExtra("ChatId"));
    }

    /**
     * Works only for dialogs that contain the dialog_message view; any other dialog throws a
     * NullPointerException.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }
}
