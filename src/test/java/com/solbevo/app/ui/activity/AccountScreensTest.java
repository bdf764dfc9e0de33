/*
 * Robolectric tests of the account screens against the local servers. Before each test one account
 * is registered with a balance of 20 and VIP level 3, and it is logged in through AccountStore.
 * Afterwards the stored credentials are blanked. The tests cover nickname and QQ editing with
 * their input checks, balance, VIP level and an unpaid top-up, the about page, feedback, the
 * settings close button, and the network analysis screens. Server results arrive asynchronously,
 * so the tests wait for them with waitFor.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.MessageDialog;


import localserver.LocalServers;
import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Store store;
    private Store.Account account;

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the most recent dialog; this fails if no dialog has been shown or it
     * lacks a dialog_message view.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Before
    public void logIn() throws Exception {
        store = LocalServers.start();
        store.clear();
        account = store.register("13800000002", "pw5678");
        // With a balance of 20 the balance screen shows "20.00", and the unpaid top-up must leave
        // it at 20.
        account.balance = 20;
        account.vipLevel = 3;
        AccountStore.setAccount(account.userId);
        AccountStore.setPassword("pw5678");
        AccountStore.setUserId(account.userId);
        AccountStore.setLoginName(account.userId);
        AccountStore.setPhoneNumber(account.phone);
        MaxApplication.getInstance().setLoggedIn(true);
    }

    @After
    public void logOut() {
        AccountStore.setAccount("");
        AccountStore.setPassword("");
        AccountStore.setUserId("");
        AccountStore.setLoginName("");
        AccountStore.setPhoneNumber("");
        AccountStore.setNickname("");
    }

    @Test
    public void nicknameIsSentAndKept() throws Exception {
        final HBEditNameApp edit = Robolectric.buildActivity(HBEditNameApp.class).setup().get();
        // Saving with an empty name only shows a prompt.
        edit.findViewById(R.id.right1_text).performClick();
        assertEquals("请输入昵称", dialogText());
        ((EditText) edit.findViewById(R.id.setting_item_tv)).setText("小明");
        edit.findViewById(R.id.right1_text).performClick();
        // Polls until the screen finishes. The nickname must then be held by the server's account
        // and by AccountStore, and the profile-changed flag must be set.
        waitFor(edit::isFinishing);
        assertEquals("小明", account.nickname);
        assertEquals("小明", AccountStore.getNickname());
        assertTrue(MaxApplication.getInstance().isProfileChanged());
    }

    @Test
    public void qqNumberIsCheckedSentAndShown() throws Exception {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.info_qq_layout).performClick();
        // The QQ editor is started for a result, which is later fed back to the info screen.
        Intent start = shadowOf(info).getNextStartedActivityForResult().intent;
        final HBEditQQActivity edit = Robolectric.buildActivity(HBEditQQActivity.class, start).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.setting_item_tv);
        edit.findViewById(R.id.right1_text).performClick();
        // Empty input and four digits both get the same refusal; six digits, at least five, are
        // accepted.
        assertEquals("请输入至少五位的QQ号码", dialogText());
        input.setText("1234");
        edit.findViewById(R.id.right1_text).performClick();
        assertEquals("请输入至少五位的QQ号码", dialogText());
        input.setText("123456");
        edit.findViewById(R.id.right1_text).performClick();
        waitFor(edit::isFinishing);
        assertEquals("123456", account.qq);
        // The editor's result code and intent are handed back to the info screen by hand, which
        // then shows the new number.
        shadowOf(info).receiveResult(start, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("123456", text(info, R.id.info_qq_tv));
    }

    @Test
    public void balanceVipAndTopUpEndUnpaid() throws Exception {
        final HBQueryBalance balance = Robolectric.buildActivity(HBQueryBalance.class).setup().get();
        // Balance 20 is shown as "20.00"; level 3 is shown as "白金VIP3".
        waitFor(() -> "20.00".equals(text(balance, R.id.balance_leave_tv)));
        final MemberAccountApp vip = Robolectric.buildActivity(MemberAccountApp.class).setup().get();
        waitFor(() -> "白金VIP3".equals(text(vip, R.id.member_level_tv)));

        final HBFillListApp fill = Robolectric.buildActivity(HBFillListApp.class).setup().get();
        final LinearLayout items = (LinearLayout) fill.findViewById(R.id.fill_item_layout);
        // The top-up list gets four amount rows from the server; the row at index 2 is the 50元
        // one.
        waitFor(() -> items.getChildCount() == 4);
        items.getChildAt(2).performClick();
        assertEquals("50元", text(fill, R.id.fill_money_tv));
        // Paying ends with the "支付未完成" dialog, and the balance stays 20 within 0.001.
        fill.findViewById(R.id.fill_pay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && "支付未完成".equals(dialogText()));
        assertEquals(20.0, account.balance, 0.001);
    }

    @Test
    public void aboutShowsVersionAndOpensHelpTermsAndFeedback() throws Exception {
        HBAboutActivity about = Robolectric.buildActivity(HBAboutActivity.class).setup().get();
        // The about page shows "版本 1.0" and opens help by title, the terms by URL, and the
        // feedback screen.
        assertEquals("版本 1.0", text(about, R.id.about_version_tv));
        about.findViewById(R.id.about_help).performClick();
        assertEquals("帮助", shadowOf(about).getNextStartedActivity().getStringExtra("title"));
        about.findViewById(R.id.about_terms).performClick();
        assertEquals("http://127.0.0.1:18080/terms", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        about.findViewById(R.id.about_feedback).performClick();
        assertEquals(HBFeedBackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithItsReasonAndSettingsClose() throws Exception {
        final HBFeedBackActivity fb = Robolectric.buildActivity(HBFeedBackActivity.class).setup().get();
        ((EditText) fb.findViewById(R.id.content_et)).setText("声音断断续续");
        // The counter shows the content's length in characters: "声音断断续续" is six characters.
        assertEquals("6", text(fb, R.id.counter_tv));
        fb.findViewById(R.id.right1_text).performClick();
        // Sending without a reason type is refused with this prompt.
        assertEquals("请选择反馈类型", dialogText());
        ((LinearLayout) fb.findViewById(R.id.reason_layout)).getChildAt(2).performClick();
        fb.findViewById(R.id.right1_text).performClick();
        waitFor(fb::isFinishing);
        assertTrue(store.getEvents().toString(), store.getEvents().toString().contains("通话质量差|声音断断续续"));

        // The "title" extra is shown in center_text, and the left image layout closes the screen.
        AccountApp settings = Robolectric.buildActivity(AccountApp.class,
                new Intent().putExtra("title", "设置")).setup().get();
        assertEquals("设置", text(settings, R.id.center_text));
        settings.findViewById(R.id.left_img_layout).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void networkAnalysisRunsItsStepsAndOpensTheResult() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo is set both as the active network and for TYPE_WIFI, so
        // the result reads WIFI and CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        AccountApp settings = Robolectric.buildActivity(AccountApp.class).setup().get();
        settings.findViewById(R.id.setting_check_net).performClick();
        Intent start = shadowOf(settings).getNextStartedActivity();
        final AnalysisNetworkActivity check = Robolectric.buildActivity(AnalysisNetworkActivity.class, start).setup().get();
        check.findViewById(R.id.checknet_start_btn).performClick();
        // The running flag is set as soon as start is clicked.
        assertTrue(check.running);
        // peek leaves the intent in place; once the result screen has been started, progress must
        // read "100".
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals("100", text(check, R.id.checknet_progress_tv));
        Intent result = shadowOf(check).getNextStartedActivity();
        AnalysisNetworkResultActivity shown = Robolectric.buildActivity(AnalysisNetworkResultActivity.class, result).setup().get();
        assertTrue(text(shown, R.id.result_nettype).endsWith("-->WIFI"));
        assertEquals("CONNECTED", text(shown, R.id.result_netstate));
        // The IP address must not be the "--" placeholder.
        assertFalse("--".equals(text(shown, R.id.result_ipaddress)));
        shown.findViewById(R.id.result_finish_btn).performClick();
        assertTrue(shown.isFinishing());
        // the five letters after the host name's first dot are masked wherever they occur
        java.lang.reflect.Method mask = NetworkAnalyzer.class.getDeclaredMethod("maskDomain", String.class);
        mask.setAccessible(true);
        // The five letters after the first dot are e, x, a, m and p; each occurrence of them
        // becomes "*". This turns "example" into "*****l*" and "com" into "co*", while "www" stays
        // as it is.
        assertEquals("www.*****l*.co*", mask.invoke(null, "www.example.com"));
    }
}
