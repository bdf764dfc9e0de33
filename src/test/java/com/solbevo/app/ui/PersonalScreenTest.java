/*
 * Robolectric tests of the personal centre screen, run against the local servers. Before each test
 * the store is emptied, one account is registered and given a balance of 12.5, a present amount of
 * 3 and VIP level 2. Its credentials are then written into AccountStore and the app is marked
 * logged in. After each test the AccountStore fields are blanked. The tests build PersonalScreen
 * and check the shown values, the activities that clicks start, the avatar upload, the
 * wallpaper-dependent layout, and the update and news entries. Values the server supplies arrive
 * asynchronously, so the tests wait for them with TestWait.waitFor.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.util.MessageDialog;


import localserver.LocalServers;
import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreenTest {

    /**
     * The server answers from this store, so the fields set on its Account objects in logIn are
     * what the screens receive.
     */
    private Store store;
    private Store.Account account;

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void logIn() throws Exception {
        store = LocalServers.start();
        // start runs before every test, and clearing removes accounts, avatars and news left by an
        // earlier test.
        store.clear();
        // The password registered here must match the one written into AccountStore below.
        account = store.register("13800000001", "pw1234");
        account.balance = 12.5;
        account.presentMoney = 3;
        account.vipLevel = 2;
        // The login screen is bypassed; all five AccountStore values are set from the registered
        // account so the app's requests identify it.
        AccountStore.setAccount(account.userId);
        AccountStore.setPassword("pw1234");
        AccountStore.setUserId(account.userId);
        AccountStore.setLoginName(account.userId);
        AccountStore.setPhoneNumber(account.phone);
        MaxApplication.getInstance().setLoggedIn(true);
        // No version info by default; only the update test sets one.
        MaxApplication.getInstance().setVersionInfo(null);
    }

    @After
    public void logOut() {
        // Empty strings rather than nulls. The nickname is blanked as well, since the app may have
        // stored one during a test.
        AccountStore.setAccount("");
        AccountStore.setPassword("");
        AccountStore.setUserId("");
        AccountStore.setLoginName("");
        AccountStore.setPhoneNumber("");
        AccountStore.setNickname("");
    }

    @Test
    public void loggedInScreenShowsAccountBalanceAndVipLevel() throws Exception {
        final PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        assertEquals("个人中心", text(screen, R.id.tv_title));
        assertEquals(account.userId, text(screen, R.id.login_id_tv));
        // The balance comes from the server after the screen is built, hence the wait; 12.5 is
        // shown with two decimals as "12.50", and 3 as "3.00".
        waitFor(() -> "12.50".equals(text(screen, R.id.stats_left_text)));
        assertEquals("3.00", text(screen, R.id.stats_right_text));
        // Level 2 is shown as "黄金VIP2" and is also stored in AccountStore as the string "2".
        assertEquals("黄金VIP2", text(screen, R.id.login_level_tv));
        assertEquals("2", AccountStore.getLevel());
        // the first start after login shows the password hint once
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutScreenAsksForLoginOnEveryProfileClick() {
        // Set before the activity is built so that its setup already sees the logged-out state.
        MaxApplication.getInstance().setLoggedIn(false);
        PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        assertEquals("未登录", text(screen, R.id.login_nickname_tv));
        screen.findViewById(R.id.btn_user_login).performClick();
        // The login button and the balance layout both lead to UserLoginApp while logged out.
        assertEquals("com.solbevo.app.ui.activity.UserLoginApp",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.balance_layout).performClick();
        assertEquals("com.solbevo.app.ui.activity.UserLoginApp",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileViewsOpenTheScreensOfTheirCases() {
        PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        // The two arrays run in parallel: the view at index i must start the activity whose simple
        // name is at index i. The leading "." in the endsWith check stops a longer class name from
        // matching.
        int[] views = { R.id.login_profile_layout, R.id.login_nickname_tv, R.id.account_itor, R.id.balance_layout };
        String[] opened = { "PersonalInfoActivity", "HBEditNameApp", "HBFillListApp", "HBQueryBalance" };
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            assertTrue(opened[i], shadowOf(screen).getNextStartedActivity().getComponent().getClassName()
                    .endsWith("." + opened[i]));
        }
    }

    @Test
    public void croppedAvatarIsUploadedAsJpegAndShown() throws Exception {
        // The pick-and-crop flow runs with external storage reported as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<PersonalScreen> controller = Robolectric.buildActivity(PersonalScreen.class).setup();
        PersonalScreen screen = controller.get();
        screen.findViewById(R.id.login_avatar_icon).performClick();
        // The avatar click opens the dialog held in passwordDialog; its library entry starts a
        // GET_CONTENT pick for a result.
        screen.passwordDialog.findViewById(R.id.select_from_lib).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.GET_CONTENT", pick.getAction());
        // Returning a picked image URI makes the screen start a CROP request, also for a result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The crop result carries a 16x16 bitmap in the "data" extra, which the screen uploads.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> store.getAvatar(account.userId) != null);
        byte[] image = store.getAvatar(account.userId);
        // The bytes FF D8 are the JPEG start-of-image marker, so the stored avatar was encoded as
        // JPEG.
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // A pause and resume make the screen refresh, after which the avatar view must hold a
        // drawable.
        controller.pause().resume();
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.login_avatar_icon)).getDrawable());
    }

    @Test
    public void wallpaperStyleShowsOneOfTheTwoProfileLines() throws Exception {
        ActivityController<PersonalScreen> controller = Robolectric.buildActivity(PersonalScreen.class).setup();
        PersonalScreen screen = controller.get();
        // Private fields are set through reflection: a non-null background drawable and the
        // application's changed flag.
        setField(PersonalScreen.class, screen, "backgroundDrawable", new android.graphics.drawable.ColorDrawable(0));
        setField(MaxApplication.class, MaxApplication.getInstance(), "backgroundChanged", true);
        try {
            // With the wallpaper enabled, resume shows login_mainview and hides unlogin_mainview;
            // with it disabled, the reverse holds.
            setField(MaxApplication.class, MaxApplication.getInstance(), "backgroundEnabled", true);
            controller.pause().resume();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.login_mainview).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.unlogin_mainview).getVisibility());

            setField(MaxApplication.class, MaxApplication.getInstance(), "backgroundEnabled", false);
            controller.pause().resume();
            assertEquals(View.GONE, screen.findViewById(R.id.login_mainview).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.unlogin_mainview).getVisibility());
        } finally {
            // The MaxApplication instance outlives this test, so both flags are reset even if an
            // assertion failed.
            setField(MaxApplication.class, MaxApplication.getInstance(), "backgroundChanged", false);
            setField(MaxApplication.class, MaxApplication.getInstance(), "backgroundEnabled", false);
        }
    }

    // 壁纸开关在应用里没有setter，测试直接设字段
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared by that exact class, which is why the class
        // is passed apart from the target.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        // Needed to write private fields.
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void updateAndNewsEntriesOpenTheInnerWebPage() throws Exception {
        // News at version 3. After the news click, the saved "active_news_version" must read "3".
        store.setNews(account.userId, "http://127.0.0.1:18080/news", 3, "");
        // With version info set, the update entry opens the inner web page with the version page
        // in "url" and the apk address in "durl".
        MaxApplication.getInstance().setVersionInfo(new MaxApplication.VersionInfo("新版本", "http://127.0.0.1:18080/app.apk"));
        PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();

        // Menu entries are found by their tag text.
        screen.settingsMenu.findViewWithTag("软件更新").performClick();
        Intent update = shadowOf(screen).getNextStartedActivity();
        assertEquals(HBMyInnerWebView.class.getName(), update.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/version", update.getStringExtra("url"));
        assertEquals("http://127.0.0.1:18080/app.apk", update.getStringExtra("durl"));
        HBMyInnerWebView page = Robolectric.buildActivity(HBMyInnerWebView.class, update).setup().get();
        assertEquals("http://127.0.0.1:18080/version", shadowOf((android.webkit.WebView) page.findViewById(R.id.inner_webview)).getLastLoadedUrl());

        // A second click on the same entry shows a MessageDialog.
        screen.settingsMenu.findViewWithTag("软件更新").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // The news task is fetched from the server asynchronously; the badge check waits for it.
        waitFor(() -> MaxApplication.getInstance().getNewsTask() != null);
        View news = screen.activityMenu.findViewWithTag("活动资讯");
        // The tv_number badge is visible before the click and gone after it, and the click starts
        // a page at the news address with an acinfo query.
        assertEquals(View.VISIBLE, news.findViewById(R.id.tv_number).getVisibility());
        news.performClick();
        String url = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/news?acinfo="));
        assertEquals(View.GONE, news.findViewById(R.id.tv_number).getVisibility());
        assertEquals("3", com.solbevo.app.ui.activity.HBCommonApp.loadSetting(screen, "active_news_version", "0"));
    }
}
