/*
 * Runnable that calls registerListeners on the main screen; it holds no state besides that screen.
 */
package com.solbevo.app.ui;

/**
 * 
 * 此类描述的是：主界面刷新
 */
final class HBMainScreenRefreshRunnable implements Runnable {
    final HBMainScreen screen;

    HBMainScreenRefreshRunnable(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void run() {
    	//刷新页面
    	screen.registerListeners();
    }
}
