package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.R;

/**
 * Applies analysis progress to the screen on the activity's main-thread handler. Message 1 carries
 * a percentage from ProgressPoller and updates the text. At 100 it also stops the spinner and
 * opens the result screen with every finding that NetworkAnalyzer collected. Message 2 starts the
 * scanning animation.
 */
final class AnalysisUpdateHandler extends Handler {
    final AnalysisNetworkActivity activity;

    AnalysisUpdateHandler(AnalysisNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressText.setText(msg.obj.toString());
            // The payload is an Integer, so its string form "100" is the completion signal, and it
            // arrives through the poller or through the failure path in NetworkAnalyzer.
            if (msg.obj.toString().equals("100")) {
                activity.progressImage.clearAnimation();
                activity.progressImage.setImageResource(R.drawable.finished);
                // Clearing the analyzer reference means a second 100 message will not run this
                // removal again, but it still starts another result activity.
                if (activity.analyzer != null) {
                    activity.handler.removeCallbacks(activity.analyzer);
                    activity.analyzer = null;
                }
                Intent intent = new Intent(activity, AnalysisNetworkResultActivity.class);
                // Fields that a stage never reached, or that ProgressPoller cleared after losing
                // the network, go into the bundle as null.
                Bundle b = new Bundle();
                b.putString("_ipaddress", activity.localIp);
                b.putString("_simtype", activity.simType);
                b.putString("_nettype", activity.netType);
                b.putString("_netstate", activity.netState);
                b.putString("_serveraddress", activity.serverAddress);
                b.putString("_dnsaddress", activity.dnsAddress);
                b.putString("_serverdomain", activity.serverDomain);
                b.putString("_connserver", activity.connServerUrl);
                b.putString("_openwangye", activity.openWangyeUrl);
                b.putString("_conncallserver", activity.connCallServerUrl);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        } else if (msg.what == 2) {
            activity.progressImage.setImageResource(R.drawable.scan_bkground);
            activity.progressImage.startAnimation(activity.rotateAnimation);
        }
    }
}
