/*
 * Handles a tap on the notice popup's text exactly as the button does: it opens the charge list
 * with CHARGE_SELF true and closes the popup.
 */
package com.solbevo.app.ui;

import android.os.Bundle;
import android.view.View;

import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.IntentUtil;

/**
 * 公告文字点击：跳转到充值页面并关闭弹窗
 *
 */
final class ChargeTextClickListener implements View.OnClickListener {
    final NoticeInflateListener parent;
    private final View view;

    ChargeTextClickListener(NoticeInflateListener notinflatelistener, View notiView) {
        super();
        parent = notinflatelistener;
        view = notiView;
    }

    @Override
    public final void onClick(View view1) {
    	Bundle bundle = new Bundle();
        bundle.putBoolean("CHARGE_SELF", true);
        IntentUtil.startActivity(HBMainScreen.context, HBFillListApp.class, bundle);
        view.setVisibility(View.GONE);
        // parent.parent.screen walks from NoticeInflateListener to HBMainScreenHandler to
        // HBMainScreen to reach the shared touch overlay.
        parent.parent.screen.touchOverlay.setVisibility(View.GONE);
    }
}
