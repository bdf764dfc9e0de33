package com.solbevo.app.ui;

import java.util.TimerTask;

// 定时回调HBMain
final class HBMainTimerTask extends TimerTask {
    final HBMain main;

    HBMainTimerTask(HBMain hbmain) {
        super();
        main = hbmain;
    }

    /**
     * Runs on the Timer's background thread, not the UI thread.
     */
    @Override
    public final void run() {
    	main.recordLaunchAndOpen();
    }
}
