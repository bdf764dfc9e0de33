/*
 * Tests the balance-query screen. It sends a query SMS to the carrier, reads the reply from the
 * SMS inbox, stores it through CxllRecordDao and lists it. Each test starts the local servers with
 * one registered account and points CxllRecordDao's static database at a fresh SqlStore. The
 * shadow SIM state is set before the activity is built, because the no-SIM alert already shows
 * right after setup. Inbox contents are faked with a RoboCursor, and the screen is woken by a
 * content-change notification.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CxllRecordDao;
import alvoVan.max.db.storage.CxllMessage;
import localserver.LocalServers;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CxllQueryTest {

    private static final String PHONE = "13800000041";
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        Store store = LocalServers.start();
        store.clear();
        store.register(PHONE, "pw");
        AccountStore.setAccount(PHONE);
        // CxllRecordDao keeps the store it made for the first test's application; give it this one's
        java.lang.reflect.Field records = CxllRecordDao.class.getDeclaredField("dbHelper");
        records.setAccessible(true);
        records.set(null, new alvoVan.max.storage.SqlStore());
        telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void querySmsGoesToTheCarrierAndItsReplyIsStoredAndListed() throws Exception {
        // The operator name is filled in asynchronously from the SIM operator set here, so the
        // test waits for it before checking it.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46000");
        final HBCxllActivity activity = Robolectric.buildActivity(HBCxllActivity.class).setup().get();
        waitFor(() -> activity.operatorName != null);
        assertEquals("中国移动", activity.operatorName);

        // Tapping send starts an SMS compose intent rather than sending directly: SENDTO to the
        // carrier's query number, with the query code as the body.
        activity.findViewById(R.id.send_content).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("YE", sms.getStringExtra("sms_body"));

        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("address", "body", "date"));
        // The fake reply is dated one second ahead of now, so it is later than the query just
        // sent.
        inbox.setResults(new Object[][] { { "10086", "您的余额为10.00元", System.currentTimeMillis() + 1000 } });
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
        // Notifying the sms root URI is what makes the screen re-read the inbox. The wait holds
        // until the reply is the list's single row, after which it must also be the DAO's only
        // record.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        final ListView list = (ListView) activity.findViewById(R.id.cxll_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, CxllRecordDao.count());
        assertEquals("您的余额为10.00元", CxllRecordDao.query("id", 1).get(0).getContent());
    }

    @Test
    public void scrollingToTheTopLoadsTheOlderRepliesTenAtATime() {
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Twenty-five stored replies let paging be checked over two full pages of ten and one
        // partial page of five.
        for (int i = 0; i < 25; i++) {
            CxllMessage m = new CxllMessage();
            m.setContent("回复" + i);
            CxllRecordDao.insert(m);
        }
        HBCxllActivity activity = Robolectric.buildActivity(HBCxllActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cxll_list);
        // Each pass checks that the top item is reply 25 − shown (15, then 5, then 0). It then
        // simulates the list resting at its top: a scroll with first position 0, then an idle
        // state. Running the main looper lets the next older page be added.
        for (int shown : new int[] { 10, 20, 25 }) {
            assertEquals(shown, list.getAdapter().getCount());
            assertEquals("回复" + (25 - shown), ((CxllMessage) list.getAdapter().getItem(0)).getContent());
            activity.onScroll(list, 0, 1, shown);
            activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With all 25 loaded, the last scroll to the top adds nothing.
        assertEquals(25, list.getAdapter().getCount());
    }

    @Test
    public void withoutASimTheAlertShows() {
        // With the SIM absent, setup alone raises the alert; its message says the free query SMS
        // could not be sent and asks to check that a SIM card is inserted.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Robolectric.buildActivity(HBCxllActivity.class).setup();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("免费查询短信发送失败，请检测是否插入SIM卡！！！", message.getText().toString());
    }
}
