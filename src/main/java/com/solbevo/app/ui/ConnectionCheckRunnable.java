/*
 * Runnable that asks the main screen to reconnect by sending message 10011 to reconnectHandler.
 */
package com.solbevo.app.ui;

import alvoVan.max.packet.socket.SocketConnection;

/**
 * 
 * 此类描述的是：检查socket连接，未连接时请求重连
 */
final class ConnectionCheckRunnable implements Runnable {
    final HBMainScreen screen;

    ConnectionCheckRunnable(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void run() {
        // The message is sent only when the socket is not logged in and no stop has been
        // requested, so a requested stop is not undone here.
        if (!SocketConnection.getInstance().isLoggedIn() && !SocketConnection.getInstance().isStopRequested()) {
            screen.reconnectHandler.sendEmptyMessage(10011);// 链接socket
        }
    }
}
