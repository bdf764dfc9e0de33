/*
 * Touch listener for the notice popup that returns true for every event, so touches on the popup
 * are consumed and never reach the views behind it.
 */
package com.solbevo.app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截公告弹窗上的触摸事件
 *
 */
final class ConsumeTouchListener implements View.OnTouchListener {
    final NoticeInflateListener parent;

    ConsumeTouchListener(NoticeInflateListener notinflatelistener) {
        super();
        parent = notinflatelistener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
