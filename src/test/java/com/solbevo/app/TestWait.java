package com.solbevo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waiting in the tests for what the app's threads and the local servers do. */
public final class TestWait {

    /** Runs the main looper's due work until the condition holds (10 s at the most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ZERO);
    }

    /** The same, the main looper's clock moving on 100 ms a round, for the app's delayed posts. */
    public static void waitForAdvancingClock(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ofMillis(100));
    }

    private static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
