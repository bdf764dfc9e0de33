/*
 * Inflate callback for the notice ViewStub: it stores the inflated view on the main screen, fills
 * in the notice text and wires the touch consumer and both charge listeners. It carries the notice
 * text from HBMainScreenHandler into the new view.
 */
package com.solbevo.app.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.solbevo.app.R;

/**
 * 公告弹窗布局加载监听
 *
 */
final class NoticeInflateListener implements ViewStub.OnInflateListener {
    final HBMainScreenHandler parent;
    private final String text;

    NoticeInflateListener(HBMainScreenHandler hbmainscreenhandler, String notiText) {
        super();
        parent = hbmainscreenhandler;
        text = notiText;
    }

    @Override
    final public void onInflate(ViewStub viewstub, View notiView) {
        // Stored so that HBMainScreenHandler can show this view again later, since the stub
        // inflates only once.
        parent.screen.overlayView = notiView; //引入的布局对像
        notiView.setOnTouchListener(new ConsumeTouchListener(this));

        // set view visible so that it will be shown by animation
        notiView.post(new ShowViewRunnable(this, notiView));

        TextView notiTextView = (TextView) notiView.findViewById(R.id.notice_text);
        // Leading and trailing whitespace in the server message is trimmed before display.
        notiTextView.setText(text.trim());

        TextView notiButton = (TextView) notiView.findViewById(R.id.notice_button);
        
        notiTextView.setOnClickListener(new ChargeTextClickListener(this, notiView)); //跳转到充值页面
        notiButton.setOnClickListener(new ChargeButtonClickListener(this, notiView)); //跳转到充值页面
    }
}
