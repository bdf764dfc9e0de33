/*
 * Drives two screens under Robolectric: the free-trial countdown and the contacts backup. The
 * countdown is checked against a registration time set on the application. The test then changes
 * that time and advances the main looper one second to see the screen redraw. The backup runs
 * against the local servers with a signed-in account and two loaded contacts. It polls with
 * waitFor because its status text changes only after the server replies.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.os.Looper;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.TestContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;
import localserver.LocalServers;
import localserver.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactToolsTest {

    /**
     * Reads a TextView's current text as a String; an id that is missing or not a TextView makes
     * the cast or call throw.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countDownShowsTheFreeTimeLeftAndTicks() {
        // registered one day and one hour ago: six days less one hour are left of the free week
        long now = System.currentTimeMillis() / 1000;
        // Worked numbers: registering at now minus 90000 s leaves 604800 − 90000 = 514800 s of the
        // week, which is 5 days 23 hours. Hence the main line reads "5天", and the sub-line starts
        // 23:00 or 22:59 depending on whether a second ticked over.
        MaxApplication.setRegisterTime(now - 86400 - 3600);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();

        assertEquals("5天", text(screen, R.id.count_down_main));
        String sub = text(screen, R.id.count_down_sub);
        assertTrue(sub, sub.startsWith("22:59:") || sub.startsWith("23:00:"));
        // Expiry is registration plus seven days: now − 3600 − 86400 + 7·86400 equals now − 3600 +
        // 6·86400, formatted as a local calendar date.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now - 3600 + 6 * 86400) * 1000));
        assertEquals(expiry + "到期", text(screen, R.id.count_down_date));

        // the manager ticks the screen every second
        MaxApplication.setRegisterTime(now - 86400 * 2 - 60);
        // Moving registration two days and a minute back, then idling one second, lets the
        // periodic tick recompute. That leaves 7 days − 2 days − 60 s = 4 days 23:59, so the main
        // line drops to "4天" and the sub-line differs from the first reading.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("4天", text(screen, R.id.count_down_main));
        assertNotEquals(sub, text(screen, R.id.count_down_sub));

        screen.findViewById(R.id.count_down_close).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Starts the local servers, wipes their store, registers one account and writes its id,
     * password and phone into AccountStore so the screen behaves as signed in.
     */
    private static Store.Account signIn() throws Exception {
        LocalServers.start();
        Store.get().clear();
        Store.Account account = Store.get().register("13900000009", "pw");
        AccountStore.setAccount(account.userId);
        AccountStore.setPassword("pw");
        AccountStore.setPhoneNumber("13900000009");
        return account;
    }

    @Test
    public void backupUploadsTheContactsAndShowsTheServersCount() throws Exception {
        Store.Account account = signIn();
        TestContacts.load(RuntimeEnvironment.getApplication(), "张三", "13800138000", "李四", "13912345678");
        ContactsBackUpApp screen = Robolectric.buildActivity(ContactsBackUpApp.class).setup().get();
        assertEquals("13900000009", text(screen, R.id.backup_phone));
        assertEquals("2", text(screen, R.id.backup_local_count));
        // The first status line comes from a server query, so the test waits until it reports zero
        // contacts backed up before uploading.
        waitFor(() -> "云端已备份0个联系人".equals(text(screen, R.id.backup_status)));

        screen.findViewById(R.id.backup_upload).performClick();
        waitFor(() -> "云端已备份2个联系人".equals(text(screen, R.id.backup_status)));
        assertEquals("成功备份2个联系人", screen.titleText.getText().toString());
        // Checks the server side as well: the store holds exactly the two uploaded contacts for
        // this user.
        assertEquals(2, Store.get().getBackup(account.userId).size());
        // Confirming the result dialog must also have closed the progress dialog.
        screen.okButton.performClick();
        assertFalse(screen.progressDialog.isShowing());
    }
}
