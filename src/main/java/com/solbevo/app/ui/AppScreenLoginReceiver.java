/*
 * Reacts to the login-success broadcast by fetching a fresh app list on a new thread and resetting
 * the app screen's menu lists and views. The request delivers its result to appScreen.handler,
 * which appends to appItems. Clearing the lists here keeps earlier entries out of the rebuilt
 * grid.
 */
package com.solbevo.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.net.AppListRequest;

/**
 * Receiver for login success in AppScreen.
 */
final class AppScreenLoginReceiver extends BroadcastReceiver {

    AppScreenLoginReceiver(MaxAppScreen screen) {
        this.appScreen = screen;
    }

    private final MaxAppScreen appScreen;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("login_success_action")) {
                AppListRequest request = new AppListRequest(appScreen.handler, "1");
                Thread thread = new Thread(request);
                thread.start();
                appScreen.menuContainer.removeAllViews();
                appScreen.menuItems.clear();
                appScreen.appItems.clear();
                appScreen.reloadMenu();
            }
        }
    }
}
