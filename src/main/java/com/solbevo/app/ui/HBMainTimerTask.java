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
     * Posted to the main thread by HBMain after the splash delay.
     */
    @Override
    public final void run() {
    	main.recordLaunchAndOpen();
    }
}
