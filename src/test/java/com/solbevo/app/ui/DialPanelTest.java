/*
 * Drives MaxVoipDialPanel, the call tab, with two test contacts loaded in setUp. Typing through
 * the keypad buttons filters the contacts by T9 letters or by number, the mode dialog stores a
 * call mode in preferences and in MaxApplication.callMode, and a dial with the saved mode starts
 * HBCallBackView. The callback and blacklist tests first sign an account in on the local servers
 * through signIn, which clears the store, and then check both the screens and the server's record
 * of the request. Each test opens the panel through openPanel, which waits until the background
 * contact load has both contacts.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.BlackListManagerApp;
import com.solbevo.app.ui.activity.HBCallBackView;
import com.solbevo.app.ui.fill.HBFillListApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.project.im.MaxApplication;
import localserver.LocalServers;
import localserver.Store;

import java.util.ArrayList;
import java.util.List;

/** The "call" tab: T9 search, call mode, and the dial going the chosen way. */
@RunWith(RobolectricTestRunner.class)
public class DialPanelTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sets the static call mode to a known starting value before any panel reads it; the mode
        // test expects saving a different choice to turn it into 274.
        MaxApplication.callMode = 273;
        // Two contacts whose names and numbers the search assertions rely on.
        TestContacts.load(app, "张三", "13800138000", "李四", "13912345678");
    }

    private MaxVoipDialPanel openPanel() throws Exception {
        MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
        // Contacts load in the background; waiting for exactly two makes later searches run over
        // the full list.
        waitFor(() -> panel.contactList.size() == 2);
        return panel;
    }

    private static void type(MaxVoipDialPanel panel, String digits) {
        // Buttons indexed by digit, so c - '0' picks the key; a character outside 0 to 9 would
        // index outside the array.
        int[] keys = { R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3, R.id.dial_key_4,
                R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9 };
        for (char c : digits.toCharArray()) {
            panel.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Names the search adapter currently shows, in adapter order.
     */
    private static List<String> shown(MaxVoipDialPanel panel) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < panel.searchAdapter.getCount(); i++) {
            names.add(panel.searchAdapter.getItem(i).name);
        }
        return names;
    }

    @Test
    public void digitsFilterByT9LettersAndNumberAndClearingShowsTheCallLog() throws Exception {
        MaxVoipDialPanel panel = openPanel();
        // 张三 = Zhang San: Z on 9, S on 7
        type(panel, "97");
        // Search results update asynchronously, so wait for the visible list with a single match;
        // the search list then replaces the call log view.
        waitFor(() -> panel.searchListView.getVisibility() == View.VISIBLE && shown(panel).size() == 1);
        assertEquals("张三", shown(panel).get(0));
        assertEquals(View.GONE, panel.defaultView.getVisibility());

        // Input is emptied directly so the next digits start a fresh search, here a number prefix
        // that only the second contact has.
        panel.setInputText("");
        type(panel, "1391");
        waitFor(() -> shown(panel).size() == 1 && "李四".equals(shown(panel).get(0)));

        // the clear key empties the input and the call log comes back
        panel.findViewById(R.id.dial_clear).performLongClick();
        // dialInput is static on the panel class; a long click on the clear key empties it in one
        // go.
        assertEquals("", MaxVoipDialPanel.dialInput.getText().toString());
        assertEquals(View.VISIBLE, panel.defaultView.getVisibility());
        assertEquals(View.GONE, panel.searchListView.getVisibility());
    }

    @Test
    public void savedCallModeIsUsedByTheNextDial() throws Exception {
        MaxVoipDialPanel panel = openPanel();
        // The mode button opens a dialog; choosing g_a must select it and unselect g, and save
        // closes the dialog.
        panel.findViewById(R.id.dial_mode_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.call_mode_g_a).performClick();
        assertTrue(dialog.findViewById(R.id.call_mode_g_a).isSelected());
        assertFalse(dialog.findViewById(R.id.call_mode_g).isSelected());
        dialog.findViewById(R.id.call_mode_save).performClick();
        assertFalse(dialog.isShowing());
        // Save writes the mode to the default preferences under call_mode and to the static
        // MaxApplication.callMode, and relabels the mode button.
        assertEquals(274, PreferenceManager.getDefaultSharedPreferences(app).getInt("call_mode", 0));
        assertEquals(274, MaxApplication.callMode);
        assertEquals("回拨", ((TextView) panel.findViewById(R.id.dial_mode_btn)).getText().toString());

        type(panel, "13800138000");
        // With the saved mode the call key starts HBCallBackView with the typed number as PHONE.
        panel.findViewById(R.id.dial_call).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals("com.solbevo.app.ui.activity.HBCallBackView", started.getComponent().getClassName());
        assertEquals("13800138000", started.getStringExtra("PHONE"));
    }

    /**
     * Starts the local servers, clears the store and registers a fresh account with the given
     * balance, then saves its user id and password as the app's login so the screens' requests run
     * as that account.
     */
    private static Store.Account signIn(double balance) throws Exception {
        LocalServers.start();
        Store.get().clear();
        Store.Account account = Store.get().register("13900000009", "pw");
        account.balance = balance;
        AccountStore.setAccount(account.userId);
        AccountStore.setPassword("pw");
        return account;
    }

    @Test
    public void callBackRequestSuccessWritesACallRecordIntoTheLog() throws Exception {
        Store.Account account = signIn(10);
        MaxVoipDialPanel panel = openPanel();
        // HBCallBackView sends the callback request as soon as it is set up.
        HBCallBackView callBack = Robolectric.buildActivity(HBCallBackView.class,
                new Intent().putExtra("PHONE", "13800138000").putExtra("NAME", "张三")).setup().get();
        TextView status = (TextView) callBack.findViewById(R.id.callback_status);
        // Wait for the accepted status text; the server store then holds an event naming the user
        // id and the number.
        waitFor(() -> status.getText().toString().startsWith("回拨请求已受理"));
        assertTrue(Store.get().getEvents().contains("callback:" + account.userId + ":13800138000"));
        // the record reaches the call log on the dial tab
        waitFor(() -> panel.recordManager.getCount() == 1);
        assertEquals("13800138000", panel.recordManager.getItem(0).getPhone());
        assertEquals("张三", CallRecordDao.getAllRecords(app).get(0).getName());
    }

    @Test
    public void callBackWithLowBalanceOffersTheTopUp() throws Exception {
        // A zero balance makes the callback screen offer a top-up dialog instead of placing the
        // request.
        signIn(0);
        HBCallBackView callBack = Robolectric.buildActivity(HBCallBackView.class,
                new Intent().putExtra("PHONE", "13800138000")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The click's follow-up runs on the main looper, so it is drained before reading the
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(callBack).getNextStartedActivity();
        assertEquals(HBFillListApp.class.getName(), next.getComponent().getClassName());
        // The top-up list opens with CHARGE_SELF set, the callback screen finishes, and no call
        // record is written.
        assertTrue(next.getBooleanExtra("CHARGE_SELF", false));
        assertTrue(callBack.isFinishing());
        assertTrue(CallRecordDao.getAllRecords(app).isEmpty());
    }

    @Test
    public void blackListFromTheDialTabListsTheServersAndRemovesTheTickedAccounts() throws Exception {
        Store.Account account = signIn(0);
        // Three blocked ids on the server account; the list is expected to show them in this
        // order.
        account.blackList.add("20000001");
        account.blackList.add("20000002");
        account.blackList.add("20000003");
        MaxVoipDialPanel panel = openPanel();
        panel.findViewById(R.id.dial_black_list).performClick();
        // The blacklist button's start intent is used to build the blacklist screen directly.
        BlackListManagerApp screen = Robolectric.buildActivity(BlackListManagerApp.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.black_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("20000002", list.getAdapter().getItem(1));
        // No dialog exists before any action; removing with nothing ticked shows a prompt instead.
        assertEquals(null, ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.footbar_right_btn).performClick();
        assertEquals("请先选择将要移除黑名单的人！", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());

        // Ticks the first and third rows; removal leaves only the middle id on the server and in
        // the list, and the dialog reports how many were removed.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        screen.findViewById(R.id.footbar_right_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[20000002]", account.blackList.toString());
        assertEquals("20000002", list.getAdapter().getItem(0));
        assertEquals("已移除2个黑名单用户", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
    }
}
