/*
 * Counts the analysis percentage for one stage on its own thread, while NetworkAnalyzer pauses. It
 * starts at the activity's progressStage, adds one every 40 ms until progressEnd, and posts each
 * value as message 1 to the activity handler. If the active network disappears it clears the
 * collected results and jumps to 100, which ends both this thread and the analyzer loop.
 */
package com.solbevo.app.ui.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ProgressPoller implements Runnable {
    final NetworkAnalyzer analyzer;

    ProgressPoller(NetworkAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public final void run() {
        // Counts from the step's start to its end, reporting every value to the handler.
        analyzer.progress = analyzer.activity.progressStage;
        while (true) {
            try {
                // If the sleep is interrupted the step simply runs early.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            NetworkInfo networkInfo = ((ConnectivityManager) analyzer.activity.getSystemService("connectivity")).getActiveNetworkInfo();
            // Losing the network at any stage sets every finding to null except netState, so the
            // result screen shows only that the network is unavailable.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                analyzer.activity.netType = null;
                analyzer.activity.netState = "网络不可用";
                analyzer.activity.serverAddress = null;
                analyzer.activity.dnsAddress = null;
                analyzer.activity.serverDomain = null;
                analyzer.activity.connServerUrl = null;
                analyzer.activity.openWangyeUrl = null;
                analyzer.activity.connCallServerUrl = null;
                analyzer.progress = 100;
            }
            // The value is sent before the end checks, so a stage from 0 to 20 reports all 21
            // values, 0 through 20.
            analyzer.activity.handler.obtainMessage(1, Integer.valueOf(analyzer.progress)).sendToTarget();
            // Reaching 100 or the run being stopped ends the thread without moving on.
            if (analyzer.progress == 100 || !analyzer.activity.running) {
                return;
            }
            if (analyzer.progress != analyzer.activity.progressEnd) {
                analyzer.progress++;
            } else {
                analyzer.activity.handler.removeCallbacks(analyzer.updater);
                return;
            }
        }
    }
}
