/*
 * BroadcastReceiver that wraps each received Intent in a Message and sends it to the main screen's
 * callHandler.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 
 * 此类描述的是：主页面接收器broadcaster，推送广播接收
 */
final class HBMainScreenReceiver extends BroadcastReceiver {
    final HBMainScreen screen;

    HBMainScreenReceiver(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    // 将广播转发给callHandler
    @Override
    public final void onReceive(Context context, Intent intent) {
    	Message msg = new Message();
        // A missing "flag" extra defaults to 20001, the only code PushMessageHandler processes.
        msg.what = intent.getIntExtra("flag", 20001);
        msg.obj = intent;
        screen.callHandler.sendMessage(msg);
    }
}
