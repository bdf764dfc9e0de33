/*
 * Drives IM login retries and incoming chat messages on the main screen. Message 10013 performs
 * the IM login. Messages 10001 and 10011 cancel any pending 10013 and queue a new one, either at
 * once or after nextReconnectDelay, while 10003 cancels it without queueing another. Incoming text
 * (11) and voice (12) messages are saved as chat records. They are then passed to the chat
 * listener when a chat is open. Otherwise a notification is shown, the unread count rises, and the
 * SMS tab is refreshed if it is on screen.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.bean.TextMessage;
import com.solbevo.app.bean.VoiceMessage;
import com.solbevo.app.ui.activity.ChatActivity;
import com.solbevo.app.ui.activity.HBComMessageApp;
import com.solbevo.app.util.ContactUtil;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.MessageUtil;

import alvoVan.max.project.im.MaxApplication;

/**
 * Handler for the main screen's IM and login messages.
 */
final class MainScreenHandler extends Handler {

    MainScreenHandler(HBMainScreen screen) {
        this.mainScreen = screen;
    }

    private final HBMainScreen mainScreen;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 10001:
                // Removing any pending 10013 first means these cases never leave two login
                // attempts queued at once.
                removeMessages(10013);
                mainScreen.loginInProgress = false;
                mainScreen.refreshUnreadBadge();
                sendEmptyMessage(10013);
                break;
            case 10003:
                removeMessages(10013);
                mainScreen.loginInProgress = false;
                mainScreen.refreshUnreadBadge();
                break;
            case 10006:
                LogUtil.debug("IM好友聊天框打开");
                Intent intent = (Intent) message.obj;
                String jid = intent.getStringExtra("jid");
                // Cancels the notification whose id is the hash code of the chat's jid.
                MessageUtil.cancelNotification(mainScreen, jid.hashCode());
                break;
            case 10011:
                removeMessages(10013);
                mainScreen.refreshUnreadBadge();
                sendEmptyMessageDelayed(10013, mainScreen.nextReconnectDelay());
                break;
            case 10013:
                mainScreen.loginIm();
                break;
            case 11:
                TextMessage textMessage = (TextMessage) message.obj;
                String from = textMessage.getFrom();
                String sms = textMessage.getBody();
                // The sender address is converted to a phone number, which is then used for the
                // contact lookup, the saved record and the unread count.
                String number = MessageUtil.toPhoneNumber(from);
                String name = ContactUtil.getContactName(number, HBMainScreen.context);
                String msId = ChatActivity.saveChatMessage(mainScreen, number, sms, ChatActivity.freeSmsSender, "1");
                LogUtil.info("保存ok");
                // Inside a chat, the message goes to the chat listener with the saved record id,
                // and no notification or unread increment happens.
                if (HBMainScreen.app.isInChat()) {
                    MaxApplication.getInstance().getChatListener().onTextMessage(textMessage, msId);
                } else {
                    MessageUtil.showNotification(mainScreen, number, sms, name);
                    // The SMS list is refreshed only if it is the activity currently shown,
                    // compared with equals.
                    if (mainScreen.getCurrentActivity() != null
                            && mainScreen.getLocalActivityManager().getActivity("sms") != null
                            && mainScreen.getLocalActivityManager().getActivity("sms").equals(mainScreen.getCurrentActivity())) {
                        ((HBComMessageApp) mainScreen.getLocalActivityManager().getActivity("sms")).refresh();
                    }
                    MaxApplication.addUnreadCount(number, 1);
                }
                break;
            case 12:
                VoiceMessage voiceMessage = (VoiceMessage) message.obj;
                String voiceFrom = voiceMessage.getFrom();
                // getDuration is divided by 1000 and truncated to whole seconds, with a floor of
                // one: 450 gives 0, which becomes 1, and 2700 gives 2.
                int time = voiceMessage.getDuration() / 1000;
                if (time == 0) {
                    time = 1;
                }
                String voiceName = ContactUtil.getContactName(MessageUtil.toPhoneNumber(voiceFrom), HBMainScreen.context);
                // The saved body is the seconds followed by an apostrophe, for example "2'", and
                // the source is voiceSmsSender prefixed to the file path.
                String durationText = new StringBuilder(String.valueOf(time)).append("'").toString();
                String voiceSource = new StringBuilder(String.valueOf(ChatActivity.voiceSmsSender)).append(voiceMessage.getFilePath()).toString();
                msId = ChatActivity.saveChatMessage(HBMainScreen.context, MessageUtil.toPhoneNumber(voiceMessage.getFrom()), durationText, voiceSource, "1");
                if (HBMainScreen.app.isInChat()) {
                    MaxApplication.getInstance().getChatListener().onVoiceMessage(voiceMessage, msId);
                } else {
                    MessageUtil.showNotification(mainScreen, MessageUtil.toPhoneNumber(voiceFrom), "语音消息", voiceName);
                    if (mainScreen.getCurrentActivity() != null
                            && mainScreen.getLocalActivityManager().getActivity("sms") != null
                            && mainScreen.getLocalActivityManager().getActivity("sms").equals(mainScreen.getCurrentActivity())) {
                        ((HBComMessageApp) mainScreen.getLocalActivityManager().getActivity("sms")).refresh();
                    }
                    MaxApplication.addUnreadCount(MessageUtil.toPhoneNumber(voiceFrom), 1);
                }
                break;
        }
    }
}
