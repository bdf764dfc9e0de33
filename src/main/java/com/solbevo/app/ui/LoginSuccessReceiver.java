/*
 * Handles the login-success broadcast on the main screen. It switches account, checks for updates,
 * and tells the embedded dial panel about the login if that panel exists. It then starts a
 * registration time request whose result goes to mainScreen.messageHandler.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.net.RegTimeRequest;

/**
 * Receiver for login success broadcasts.
 */
final class LoginSuccessReceiver extends BroadcastReceiver {

    LoginSuccessReceiver(HBMainScreen screen) {
        this.mainScreen = screen;
    }

    private final HBMainScreen mainScreen;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if ("login_success_action".equals(action)) {
            mainScreen.switchAccount();
            mainScreen.checkUpdate();
            
            // The call panel is notified only when a current activity exists and an activity with
            // id "call" exists in the local activity manager; that activity is cast to
            // MaxVoipDialPanel.
            if (mainScreen.getCurrentActivity() != null && mainScreen.getLocalActivityManager().getActivity("call") != null) {
                ((MaxVoipDialPanel) mainScreen.getLocalActivityManager().getActivity("call")).onLoginSuccess();
            }
            
            Thread regTimeThread = new Thread(new RegTimeRequest(mainScreen.messageHandler));
            regTimeThread.start();
        }
    }
}
