/*
 * Handler for forwarded push broadcasts: it reads the MessageItem in the Intent's "PushPacket"
 * extra and acts on its kind. Kind 2 opens MaxPushDialog in a new task. Kinds 4 and 5 join the
 * item text with AccountStore.domainSuffix and broadcast a call or a hangup, while other kinds and
 * a missing item do nothing.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.ui.view.MaxPushDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.message.MessageItem;

/**
 * 
 * 此类描述的是：推送消息handler，只处理flag=20001
 */
final class PushMessageHandler extends Handler {
    final HBMainScreen screen;

    PushMessageHandler(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void handleMessage(Message message) {
    	//这里只处理推送过来的广播，其他不做处理
        if (message.what != 20001)
            return;
        //获取服务器推过来的数据
        Intent intent = (Intent) message.obj;
        Bundle bundle = intent.getExtras();
        MessageItem messageItem = (MessageItem) bundle.getSerializable("PushPacket");
        if (messageItem != null) {
            int kind = messageItem.getKind(); 
            if (kind == 2) {
                Intent newIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK starts the dialog as its own task from this screen's
                // context.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("PushPacket", messageItem);
                newIntent.setClass(screen, MaxPushDialog.class);
                screen.startActivity(newIntent);
            } else {
                // For example, text "1001" becomes "1001" followed by domainSuffix; the value is
                // built for every kind other than 2 but used only for 4 and 5.
                String callerNumber = (new StringBuilder(String.valueOf(messageItem
                        .getText())))
                        .append(AccountStore.domainSuffix)
                        .toString();
                if (kind == 4) {
                    HBMainScreen.broadcastCallJid(callerNumber);
                }
                if (kind == 5) {
                    HBMainScreen.broadcastHangupJid(callerNumber);
                }
            }


        }
    }
}
