package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solbevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alvoVan.max.project.im.MaxApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactToolsTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countDownShowsTheFreeTimeLeftAndTicks() {
        // registered one day and one hour ago: six days less one hour are left of the free week
        long now = System.currentTimeMillis() / 1000;
        MaxApplication.setRegisterTime(now - 86400 - 3600);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();

        assertEquals("5天", text(screen, R.id.count_down_main));
        String sub = text(screen, R.id.count_down_sub);
        assertTrue(sub, sub.startsWith("22:59:") || sub.startsWith("23:00:"));
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now - 3600 + 6 * 86400) * 1000));
        assertEquals(expiry + "到期", text(screen, R.id.count_down_date));

        // the manager ticks the screen every second
        MaxApplication.setRegisterTime(now - 86400 * 2 - 60);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("4天", text(screen, R.id.count_down_main));
        assertNotEquals(sub, text(screen, R.id.count_down_sub));

        screen.findViewById(R.id.count_down_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
