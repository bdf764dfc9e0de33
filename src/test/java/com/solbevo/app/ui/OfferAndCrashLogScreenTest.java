package com.solbevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.solbevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfferAndCrashLogScreenTest {

    @Test
    public void qihooOfferInstallStartsTheDownloadAndCloses() {
        Qihoo360Activity offer = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
        offer.findViewById(R.id.qihoo360_install).performClick();

        ShadowDownloadManager downloads = shadowOf(
                (DownloadManager) offer.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Qihoo360Activity.DOWMLOAD_URL360,
                shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(offer.isFinishing());

        Qihoo360Activity skipped = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
        skipped.findViewById(R.id.qihoo360_close).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void crashLogScreenShowsTheLogAndCloses() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "CrashLog.log"));
        out.write("java.lang.NullPointerException at HBMain".getBytes());
        out.close();

        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class).setup().get();
        assertEquals("java.lang.NullPointerException at HBMain",
                ((TextView) screen.findViewById(R.id.exception_msg)).getText().toString());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.exception_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
