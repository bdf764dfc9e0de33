/*
 * Handles a tap on the notice popup's button by opening HBFillListApp with CHARGE_SELF set to
 * true, then hiding both the popup and the screen's touchOverlay.
 */
package com.solbevo.app.ui;

import android.os.Bundle;
import android.view.View;

import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.IntentUtil;

/**
 * 公告按钮点击：跳转到充值页面并关闭弹窗
 *
 */
final class ChargeButtonClickListener implements View.OnClickListener {
    final NoticeInflateListener parent;
    private final View view;

    ChargeButtonClickListener(NoticeInflateListener notinflatelistener, View notiView) {
        super();
        parent = notinflatelistener;
        view = notiView;
    }

    @Override
    public final void onClick(View view1) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHARGE_SELF", true);
        IntentUtil.startActivity(HBMainScreen.context, HBFillListApp.class, bundle);
        // The popup is set to GONE rather than removed, so HBMainScreenHandler can show the same
        // overlayView again for a later notice.
        view.setVisibility(View.GONE);
        parent.parent.screen.touchOverlay.setVisibility(View.GONE);
    }
}
