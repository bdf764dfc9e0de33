/*
 * Runnable that makes the inflated notice view visible; NoticeInflateListener posts it to the
 * view's queue, so it runs after onInflate returns.
 */
package com.solbevo.app.ui;

import android.view.View;

/**
 * 显示公告弹窗
 *
 */
final class ShowViewRunnable implements Runnable {
    final NoticeInflateListener parent;
    private final View view;

    ShowViewRunnable(NoticeInflateListener notiinflatelistener, View notiView) {
        super();
        parent = notiinflatelistener;
        view = notiView;
    }

    @Override
    public final void run() {
    	view.setVisibility(View.VISIBLE);
    }
}
