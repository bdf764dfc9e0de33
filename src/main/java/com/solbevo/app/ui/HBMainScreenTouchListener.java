/*
 * Touch listener for the main screen that hides the notice popup and its touchOverlay when the
 * popup is showing.
 */
package com.solbevo.app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 此类描述的是：主界面touch监听
 */
final class HBMainScreenTouchListener implements View.OnTouchListener {
    final HBMainScreen screen;

    HBMainScreenTouchListener(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // close the overlay if it is on showing
    	//判断弹窗是否存在，存在隐藏掉
        if (screen.overlayView != null && screen.overlayView.isShown()) {
        	screen.overlayView.setVisibility(View.GONE);
        	screen.touchOverlay.setVisibility(View.GONE);
        }
        // Returns true for every event, so the touch is consumed even when there is nothing to
        // hide.
        return true;
    }
}
