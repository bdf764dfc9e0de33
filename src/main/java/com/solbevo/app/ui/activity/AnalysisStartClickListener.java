/*
 * Starts one network analysis run when clicked: it marks the activity as running, asks the handler
 * to start the spinner, and launches a NetworkAnalyzer on a new thread.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class AnalysisStartClickListener implements View.OnClickListener {
    final AnalysisNetworkActivity activity;

    AnalysisStartClickListener(AnalysisNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The started flag is never cleared here, so later clicks on the same activity do nothing.
        if (!activity.started) {
            activity.running = true;
            activity.started = true;
            // Message 2 makes AnalysisUpdateHandler switch to the scan image and start the
            // rotation.
            activity.handler.obtainMessage(2).sendToTarget();
            activity.analyzer = new NetworkAnalyzer(activity);
            new Thread(activity.analyzer).start();
        }
    }
}
