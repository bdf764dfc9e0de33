/*
 * Turns IM broadcasts into messages for the main screen's reconnectHandler. IM_ACTION broadcasts
 * forward their integer flag as the message code, with the whole intent attached. Receive
 * broadcasts carry one or more JSON packets separated by NUL characters. A successful ack marks
 * the socket as logged in and posts 10003. A push with a voice field goes to a VoiceMessageTask
 * that posts to the same handler, and a text push is posted as message 11.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.solbevo.app.bean.TextMessage;
import com.solbevo.app.bean.VoiceMessage;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.VoiceMessageTask;

import alvoVan.max.packet.message.AckMessage;
import alvoVan.max.packet.message.PushMessageParser;
import alvoVan.max.packet.socket.SocketConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver for IM messages and connection events.
 */
final class ImMessageReceiver extends BroadcastReceiver {

    ImMessageReceiver(HBMainScreen screen) {
        this.mainScreen = screen;
    }

    private final HBMainScreen mainScreen;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (action.equals("IM_ACTION")) {
            Message msg = new Message();
            // A missing flag extra gives message code 0.
            msg.what = intent.getIntExtra("flag", 0);
            LogUtil.debug("通讯录消息" + msg.what);
            msg.obj = intent;
            mainScreen.reconnectHandler.sendMessage(msg);
        } else if (action.equals("com.bon.depressedchat.MSG_RECEIVE_ACTION")) {
            String messageStr = intent.getStringExtra("MSG_EXTRA");
            // The extra is split on NUL so that several packets delivered together are handled one
            // by one.
            String[] messages = messageStr.split("\0");
            for (String msgItem : messages) {
                LogUtil.info("receiveMsg:" + msgItem.trim());
                // A packet that fails to parse, or that lacks TYPE, is logged and skipped without
                // stopping the remaining packets.
                try {
                    JSONObject jsonObject = new JSONObject(msgItem.trim());
                    String type = jsonObject.getString("TYPE");
                    LogUtil.info("messageType：" + type);
                    if ("ack".equals(type)) {
                        if (new AckMessage(jsonObject).isSuccess()) {
                            SocketConnection.getInstance().setLoggedIn(true);
                            mainScreen.reconnectHandler.sendEmptyMessage(10003);
                        }
                    } else if ("push.message".equals(type)) {
                        PushMessageParser messageParser = new PushMessageParser(jsonObject);
                        // A non-empty voice field takes priority; text is used only when voice is
                        // null or empty.
                        if (!TextUtils.isEmpty(messageParser.getVoice())) {
                            // Voice message
                            VoiceMessage voiceMessage = new VoiceMessage(messageParser.getSender(), messageParser.getVoice());
                            VoiceMessageTask task = new VoiceMessageTask(mainScreen.reconnectHandler, voiceMessage);
                            task.start();
                        } else {
                            // Text message
                            TextMessage textMessage = new TextMessage(messageParser.getSender(), messageParser.getText());
                            // Sent with what 11 and the TextMessage as obj; the receiving handler
                            // casts obj back to that type.
                            mainScreen.reconnectHandler.obtainMessage(11, textMessage).sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
