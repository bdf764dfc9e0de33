/*
 * Runs an ActionRequestTask with action "vipLevel" and the given remark on the AsyncTask
 * background thread, passing no handler for a result.
 */
package com.solbevo.app.ui.activity;

import android.os.AsyncTask;

import alvoVan.max.net.ActionRequestTask;

/**
 * 登录后在后台上报用户的VIP等级名称
 */
final class VipLevelTask extends AsyncTask<Void, Void, Void> {

    private final String remark;

    VipLevelTask(String remark) {
        this.remark = remark;
    }

    @Override
    protected Void doInBackground(Void... params) {
        new ActionRequestTask(null, "vipLevel", remark).run();
        return null;
    }
}
