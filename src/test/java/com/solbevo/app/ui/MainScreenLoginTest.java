/*
 * Checks how HBMainScreen starts depending on the saved login. With no saved account it opens
 * registration; with one it logs in over HTTP against the local servers and then on the IM socket.
 * An incoming IM frame from another account raises a notification and an unread count. setUp
 * resets process-wide state that earlier screens leave behind, and the login waits move the main
 * looper's clock forward, since the app posts delayed work.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitForAdvancingClock;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.UserRegisterApp;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.packet.socket.SocketConnection;
import alvoVan.max.project.im.MaxApplication;
import localserver.LocalServers;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MainScreenLoginTest {

    private MaxApplication app;

    @Before
    public void setUp() {
        // Turns off the SDK sandbox feature flags, as MainScreenTest does, so the tab activities
        // the main screen embeds can start under Robolectric.
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
                new com.android.sdksandbox.flags.CustomFeatureFlags((name, value) -> false));
        // Receivers of the screens of earlier tests stay on the process-wide local broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(MaxApplication.class, "unreadCounts")).clear();
        app = (MaxApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutSavedAccountTheRegisterScreenOpens() {
        // An empty account and password count as no saved login.
        AccountStore.setAccount("");
        AccountStore.setPassword("");
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
        assertEquals(UserRegisterApp.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInOverHttpThenTheImSocket() throws Exception {
        LocalServers.start();
        Store.Account account = Store.get().register("13800000011", "secret11");
        // One earlier sign-in day is on record, so today's sign-in brings the count to two.
        account.signDays.add("2015-06-01");
        AccountStore.setAccount("13800000011");
        AccountStore.setPassword("secret11");
        // Counted in a one-element array because the anonymous receiver can only change the
        // contents of a final variable.
        final int[] loginBroadcasts = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginBroadcasts[0]++;
            }
        }, new IntentFilter("login_success_action"));

        final HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
        // Login runs in stages through delayed posts, so wait with the clock moving until the app
        // reports being logged in, and later until the socket has logged in too.
        waitForAdvancingClock(() -> app.isLoggedIn());
        assertEquals(account.userId, AccountStore.getUserId());
        assertTrue(loginBroadcasts[0] > 0);
        waitForAdvancingClock(() -> SocketConnection.getInstance().isLoggedIn());

        // the logins of the day sign in once: the popup shows the account's sign-in text
        screen.onWindowFocusChanged(true);
        assertEquals("签到成功，累计签到2天", signText(screen));
        // Switching to a second account with no sign-in history and resyncing must run the daily
        // sign-in again for it, so its count starts at one.
        Store.get().register("13800000012", "secret12");
        AccountStore.setAccount("13800000012");
        AccountStore.setPassword("secret12");
        screen.syncUserData();
        // The switch is complete once the stored phone number is the new account's.
        waitForAdvancingClock(() -> "13800000012".equals(AccountStore.getPhoneNumber()));
        screen.onWindowFocusChanged(true);
        assertEquals("签到成功，累计签到1天", signText(screen));
    }

    private static String signText(HBMainScreen screen) {
        return ((TextView) screen.signPopup.getContentView().findViewById(R.id.textinfo)).getText().toString();
    }

    @Test
    public void imMessageFromAnotherAccountNotifiesAndCountsUnread() throws Exception {
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An IM frame as the socket layer broadcasts it: a push message from another account whose
        // body is JSON inside a string, ending in a NUL character.
        Intent frame = new Intent("com.bon.depressedchat.MSG_RECEIVE_ACTION").putExtra("MSG_EXTRA",
                "{\"TYPE\":\"push.message\",\"PARM\":{\"FROM\":\"13800000022" + AccountStore.domainSuffix
                        + "\",\"TAG\":\"\",\"TYPE\":\"\",\"BODY\":\"{\\\"msgTxt\\\":\\\"晚上一起吃饭\\\"}\"}}\0");
        LocalBroadcastManager.getInstance(app).sendBroadcast(frame);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is keyed by the hashCode of the sender's number and shows the message
        // text; the sender's unread count becomes one.
        assertEquals("晚上一起吃饭", shadowOf(shadowOf(nm).getNotification("13800000022".hashCode()))
                .getContentText().toString());
        assertEquals(1, MaxApplication.getUnreadCount("13800000022"));
    }
}
