/*
 * Opens the share screen against a local server Store that is cleared before each test. With a
 * registered account, the screen shows the invite title, text and link from the server and stays
 * open after a QQ share. With an empty account, it shows the server's error in a dialog and
 * finishes once that dialog is dismissed. Both tests wait for the answer through awaitResponse.
 */
package com.solbevo.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solbevo.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import alvoVan.max.db.account.AccountStore;
import localserver.LocalServers;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = LocalServers.start();
        store.clear();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), until keepOnDismiss is set, idling the
     * main looper each time. The final idle runs UI work queued after the flag. A timeout does not
     * fail here, so the assertions that follow fail instead.
     */
    private void awaitResponse(WXEntryActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.keepOnDismiss; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareScreenShowsTheServersTitleTextAndLink() throws Exception {
        store.register("13800000021", "pw");
        AccountStore.setAccount("13800000021");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        awaitResponse(activity);

        assertEquals("掌上宝免费电话", ((TextView) activity.findViewById(R.id.invite_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.invite_desc)).getText().toString().endsWith("邀请您一起用掌上宝"));
        assertTrue(((TextView) activity.findViewById(R.id.invite_link)).getText().toString().contains("/invite?u="));
        // The QQ share reports an error to its listener, and the screen stays open.
        activity.findViewById(R.id.invite_qq).performClick();
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void serverErrorIsShownAndClosesTheScreen() throws Exception {
        // An empty account number leads to the 账号错误 dialog, and dismissing it finishes the
        // activity.
        AccountStore.setAccount("");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        awaitResponse(activity);

        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("账号错误", ((TextView) message.findViewById(R.id.dialog_message)).getText().toString());
        message.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
