/*
 * Robolectric tests of two screens that close themselves. The offer screen's install button queues
 * one DownloadManager request for DOWNLOAD_URL_360 and finishes. Its close button finishes without
 * adding a request. The crash tests throw an uncaught exception first on a plain thread and then
 * inside a HandlerThread's looper. They expect each crash to start ExceptionActivity, which shows
 * the logged stack trace and finishes on its close button. The helper pops one started intent per
 * call, so the two crashes must be checked in the order they were thrown.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.TextView;

import com.solbevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OfferAndCrashLogScreenTest {

    @Test
    public void qihooOfferInstallStartsTheDownloadAndCloses() {
        Qihoo360Activity offer = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
        // The click alone must enqueue the download and finish the activity; the assertions below
        // check both.
        offer.findViewById(R.id.qihoo360_install).performClick();

        ShadowDownloadManager downloads = shadowOf(
                (DownloadManager) offer.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, so a repeated enqueue on a single click would fail here.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Qihoo360Activity.DOWNLOAD_URL_360,
                shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(offer.isFinishing());

        // A second, fresh activity is needed because the first one is already finishing.
        Qihoo360Activity skipped = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
        skipped.findViewById(R.id.qihoo360_close).performClick();
        assertTrue(skipped.isFinishing());
        // The count is read again through the first activity's manager and must still be one, so
        // closing queues nothing.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void uncaughtExceptionsOnAppThreadsAreLoggedAndShownByTheCrashLogScreen() throws Exception {
        // The thread has no handler of its own; the test relies on process-wide uncaught-exception
        // handling to log the trace and start ExceptionActivity.
        Thread worker = new Thread(() -> { throw new IllegalStateException("worker broke"); });
        worker.start();
        // Joining makes sure the crash has been handled before the started intent is read.
        worker.join();
        showsAndCloses("java.lang.IllegalStateException: worker broke");

        HandlerThread looper = new HandlerThread("app looper");
        looper.start();
        // The exception escapes the looper and ends the thread, so the join returns; the 8000 ms
        // bound keeps a hang from blocking the test.
        new Handler(looper.getLooper()).post(() -> { throw new NullPointerException("looper broke"); });
        looper.join(8000);
        showsAndCloses("java.lang.NullPointerException: looper broke");
    }

    private static void showsAndCloses(String trace) {
        // The log file's length is compared with the shown text, so the screen must show the
        // file's whole contents.
        File log = new File(Environment.getExternalStorageDirectory(), "handbb/CrashLog.log");
        // getNextStartedActivity removes the intent it returns, so the second call sees the second
        // crash's start and not the first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
        String shown = ((TextView) screen.findViewById(R.id.exception_msg)).getText().toString();
        // The text must begin with "Type: message", contain a tab-indented "at" frame line and be
        // exactly as long as the log file.
        assertTrue(shown, shown.startsWith(trace) && shown.contains("\tat ") && shown.length() == log.length());
        screen.findViewById(R.id.exception_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
