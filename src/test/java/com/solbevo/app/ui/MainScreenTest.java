/*
 * Tests the splash HBMain and the main screen HBMainScreen under Robolectric: the splash's timed
 * hand-off, the tab bar and the intents that choose a tab, the unread badge, the update check
 * after login, the daily sign-in popup, the back key, the server notice overlay and the offer
 * opened when a certain package is installed. Several tests use the local servers and the shared
 * Store. setUp first resets the process-wide broadcast manager and the static unread counts.
 * currentTab reads the selection from the bottom bar's tagged tabs, and logIn goes through the
 * real login screen, then pauses and resumes the main screen so it acts on the new account.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.UserLoginApp;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.SessionStore;
import alvoVan.max.net.NewsPicRequest;
import alvoVan.max.project.im.MaxApplication;

import localserver.LocalServers;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MaxApplication app;

    @Before
    public void setUp() {
        // Android 15's ActivityThread asks the SDK sandbox about each activity an ActivityGroup
        // embeds, which Robolectric does not answer: the sandbox flags are off, as on older phones.
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
                new com.android.sdksandbox.flags.CustomFeatureFlags((name, value) -> false));
        // Receivers of the screens of earlier tests stay on the process-wide local broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(MaxApplication.class, "unreadCounts")).clear();
        app = (MaxApplication) RuntimeEnvironment.getApplication();
        MaxApplication.firstLaunch = true;
    }

    /**
     * Returns the tag of the first selected tab among the four, or null if none is selected.
     */
    private static String currentTab(HBMainScreen screen) {
        for (String key : new String[] { "call", "sms", "app", "personal" }) {
            if (screen.bottomBar.findViewWithTag(key).isSelected()) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void splashCountsTheLaunchAndOpensTheCallTab() {
        // The splash must show the index background and start nothing before its delay has run.
        HBMain splash = Robolectric.buildActivity(HBMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(R.drawable.index_bg,
                shadowOf(splash.findViewById(R.id.main_screen_bg).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 1.5 s of looper time the splash starts the main screen, finishes, and has counted
        // one launch.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HBMainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("1", SessionStore.getLaunchCount());

        // The splash's intent opens the main screen on the call tab, whose embedded activity is
        // the dial panel.
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class, next).setup().get();
        assertEquals("call", currentTab(screen));
        assertTrue(screen.getLocalActivityManager().getActivity("call") instanceof MaxVoipDialPanel);
    }

    @Test
    public void telLaunchKeepsTheNumberAndSelectsTheCallTab() {
        // The main screen is moved to sms first, so the later switch back shows that the tel
        // launch chose the tab.
        ActivityController<HBMainScreen> main = Robolectric.buildActivity(HBMainScreen.class).setup();
        main.get().bottomBar.findViewWithTag("sms").performClick();
        assertEquals("sms", currentTab(main.get()));

        // A tel: launch on the splash stores the number with letters turned into keypad digits and
        // the dash dropped: C and A are on 2, L on 5, so 555-CALL becomes 5552255.
        Robolectric.buildActivity(HBMain.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tel:555-CALL"))).setup();
        assertEquals("5552255", app.intentNumber);
        // A plain intent to the running main screen then selects the call tab for the stored
        // number.
        main.newIntent(new Intent(app, HBMainScreen.class));
        assertEquals("call", currentTab(main.get()));
    }

    @Test
    public void tabsSwitchOnTheBarAndTheIntentAndTheBadgeCountsUnread() {
        ActivityController<HBMainScreen> main = Robolectric.buildActivity(HBMainScreen.class).setup();
        HBMainScreen screen = main.get();
        screen.bottomBar.findViewWithTag("personal").performClick();
        assertEquals("personal", currentTab(screen));
        // INTENT_GO_CHANNEL in a new intent selects the named tab.
        main.newIntent(new Intent().putExtra("INTENT_GO_CHANNEL", "sms"));
        assertEquals("sms", currentTab(screen));

        TextView badge = screen.bottomBar.unreadBadge;
        // The badge sums unread counts over all senders and is refreshed on resume or by
        // refreshUnreadBadge; a total of 3 + 97 = 100 shows as 99+, and a total of zero hides it.
        assertEquals(View.GONE, badge.getVisibility());
        MaxApplication.addUnreadCount("13800000002", 3);
        main.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        MaxApplication.addUnreadCount("13800000003", 97);
        screen.refreshUnreadBadge();
        assertEquals("99+", badge.getText().toString());
        MaxApplication.addUnreadCount("13800000002", -3);
        MaxApplication.addUnreadCount("13800000003", -97);
        screen.refreshUnreadBadge();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Logs in on the login screen, as a user does, and comes back to the main screen. */
    private static void logIn(ActivityController<HBMainScreen> main, String account, String password) throws Exception {
        // The login screen is built on its own; its click sends the login off the main thread.
        UserLoginApp login = Robolectric.buildActivity(UserLoginApp.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Polls up to 200 rounds of 25 ms, about 5 s, draining the main looper each round, until
        // the login screen finishes.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());
        // Pausing and resuming makes the main screen act on the new login, which is where the
        // update check runs.
        main.pause().resume();
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogOnceAfterLoginAndDownloads() throws Exception {
        Store store = LocalServers.start();
        store.clear();
        store.register("13800000041", "secret41");
        // No saved login, so the main screen starts logged out and only the logIn calls below sign
        // in.
        AccountStore.setAccount("");
        AccountStore.setPassword("");
        ActivityController<HBMainScreen> main = Robolectric.buildActivity(HBMainScreen.class).setup();
        HBMainScreen screen = main.get();
        View tabDot = screen.bottomBar.findViewWithTag("personal").findViewById(R.id.tab_dot);

        // the server's newest version is the app's own: nothing is offered
        store.setNewestVersion(AccountStore.getVersionId(), "", "");
        // With the server's newest version equal to the app's own, no dialog is created and the
        // personal tab's dot stays hidden.
        logIn(main, "13800000041", "secret41");
        assertNull(screen.updateDialog);
        assertEquals(View.GONE, tabDot.getVisibility());

        // A newer version with notes and an apk url: the next login shows the dialog with those
        // notes and shows the dot on the personal tab.
        store.setNewestVersion("608290001", "修复了来电显示的问题", "http://127.0.0.1:18080/download/handbb.apk");
        logIn(main, "13800000041", "secret41");
        Dialog dialog = screen.updateDialog;
        assertTrue(dialog.isShowing());
        assertEquals("修复了来电显示的问题",
                ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());
        assertEquals(View.VISIBLE, tabDot.getVisibility());
        // Another resume must not raise a second dialog: the latest dialog is still the same one.
        main.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Download closes the dialog and queues a DownloadManager request for the apk url, titled
        // with the app name.
        dialog.findViewById(R.id.download_btn).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager.Request request = shadowOf((DownloadManager) app
                .getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("http://127.0.0.1:18080/download/handbb.apk", shadowOf(request).getUri().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(request).getTitle());

        // The personal tab's software update entry shows its update mark as well.
        screen.bottomBar.findViewWithTag("personal").performClick();
        PersonalScreen personal = (PersonalScreen) screen.getLocalActivityManager().getActivity("personal");
        assertEquals(View.VISIBLE, personal.settingsMenu.findViewWithTag("软件更新")
                .findViewById(R.id.update_tv).getVisibility());
        // Clears the store so the newer version does not carry into later tests.
        store.clear();
    }

    @Test
    public void dailySignPopupShowsOnceAndGoesAway() {
        // Today's date in the yyyyMMdd form in which the app keeps an account's last login, under
        // the account number followed by loginTime.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        AccountStore.setAccount("13800000001");
        // Seeds the stored sign text and state together with today's login, so the first focus
        // change shows this text in the popup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("signTime", "签到成功 +5分钟")
                .putString("signState", "0").putString("13800000001loginTime", today).commit();
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();

        screen.onWindowFocusChanged(true);
        PopupWindow popup = screen.signPopup;
        assertTrue(popup.isShowing());
        assertEquals("签到成功 +5分钟",
                ((TextView) popup.getContentView().findViewById(R.id.textinfo)).getText().toString());
        // The popup is gone within 2 s of looper time; a second focus change keeps the same popup
        // object.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());

        screen.onWindowFocusChanged(true);
        assertSame(popup, screen.signPopup);
    }

    @Test
    public void backAsksOnceThenCloses() {
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
        // Each back press is a down event sent to the main screen: after the input is cleared and
        // the keypad hidden, the third press only warns with a toast and the fourth finishes.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // the call tab's input is cleared first, then its keypad hidden
        MaxVoipDialPanel.dialInput.setText("138");
        screen.dispatchKeyEvent(back);
        // Clearing the input is posted, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MaxVoipDialPanel.dialInput.getText().toString());
        screen.dispatchKeyEvent(back);
        assertEquals(View.GONE, MaxVoipDialPanel.dialPanelView.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticeOverlayShowsTheServersNoticeAndGoesAwayOnTouch() throws Exception {
        LocalServers.start();
        Store.Account account = Store.get().register("13800000031", "secret31");
        // Notice text padded with spaces; the overlay shows it trimmed.
        Store.get().setNotice(account.userId, "  充值满100送20元话费  ");
        AccountStore.setAccount("13800000031");
        app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().clear().commit();
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();

        // Runs the notice request on the test thread with the screen's handler; its result arrives
        // as a posted message, hence the idle that follows.
        new NewsPicRequest(screen.messageHandler).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.touchOverlay.getVisibility());
        assertTrue(screen.overlayView.isShown());
        assertEquals("充值满100送20元话费",
                ((TextView) screen.overlayView.findViewById(R.id.notice_text)).getText().toString());

        // A touch down on the overlay hides it together with the notice view.
        screen.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, screen.touchOverlay.getVisibility());
        assertFalse(screen.overlayView.isShown());
    }

    @Test
    public void mainScreenOpensTheQihooOfferWhen360IsInstalled() {
        // Installs a package with that name so the main screen finds it; the screen may start
        // several activities, so intents are read until the offer activity turns up or none are
        // left, and one must be found.
        android.content.pm.PackageInfo qihoo = new android.content.pm.PackageInfo();
        qihoo.packageName = "com.qihoo.appstore";
        shadowOf(app.getPackageManager()).installPackage(qihoo);
        HBMainScreen screen = Robolectric.buildActivity(HBMainScreen.class).setup().get();
        Intent started;
        do {
            started = shadowOf(screen).getNextStartedActivity();
        } while (started != null && !Qihoo360Activity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }
}
