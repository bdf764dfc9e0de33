/*
 * Reacts to the network state code sent in arg1 by asking the main screen to reconnect or sync.
 * State 2 is ignored. State 1 reconnects only if the mobile network reports CONNECTED. Every other
 * value reconnects unconditionally.
 */
package com.solbevo.app.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.common.device.DeviceInfo;

/**
 * Handler for network state changes.
 */
final class NetworkStateHandler extends Handler {

    NetworkStateHandler(HBMainScreen screen) {
        this.mainScreen = screen;
    }

    private final HBMainScreen mainScreen;

    private void handleNetworkState(int state) {
        LogUtil.debug("当前处于什么网络状态====>" + state);
        
        switch (state) {
            case 1:
                // When DeviceInfo.check() is true, state 1 is skipped before the mobile network is
                // queried.
                if (DeviceInfo.check()) return;
                NetworkInfo networkInfo = mainScreen.getMobileNetworkInfo();
                NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                LogUtil.debug("未知网络状态====>" + detailedState + " || " + NetworkInfo.DetailedState.CONNECTED);
                if (detailedState != null && detailedState.equals(NetworkInfo.DetailedState.CONNECTED)) {
                    mainScreen.reconnectOrSync();
                }
                break;
            case 2:
                break;
            default:
                mainScreen.reconnectOrSync();
                break;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        handleNetworkState(message.arg1);
        super.handleMessage(message);
    }
}
