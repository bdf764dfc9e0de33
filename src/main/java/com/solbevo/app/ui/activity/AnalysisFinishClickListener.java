/*
 * Closes the analysis screen when its view is clicked.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class AnalysisFinishClickListener implements View.OnClickListener {
    final AnalysisNetworkActivity activity;

    AnalysisFinishClickListener(AnalysisNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
