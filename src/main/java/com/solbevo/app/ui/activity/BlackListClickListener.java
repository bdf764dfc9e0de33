/*
 * Handles the blacklist footer buttons. The right button sends every selected account to a
 * background BlackListRequest that reports back through the app's handler, and the left button
 * closes the screen.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.BlackListRequest;

final class BlackListClickListener implements View.OnClickListener {
    final BlackListManagerApp app;

    BlackListClickListener(BlackListManagerApp app) {
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.footbar_right_btn:
                // With nothing selected, no request is sent and a prompt dialog is shown instead.
                if (app.accountMap.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Each map value becomes "account:<value>" joined by "|", so the values a and
                    // b give "account:a|account:b".
                    for (String name : app.accountMap.keySet()) {
                        if (sb.length() > 0) {
                            sb.append("|");
                        }
                        sb.append("account:" + app.accountMap.get(name));
                    }
                    app.progressDialog.show();
                    new Thread(new BlackListRequest(app.handler, sb.toString())).start();
                    return;
                }
                new MessageDialog(app.context, "请先选择将要移除黑名单的人！");
                return;
            case R.id.footbar_left_btn:
                app.finish();
                return;
            default:
                return;
        }
    }
}
