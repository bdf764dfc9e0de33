/*
 * Closes the result screen when its view is clicked.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class ResultFinishClickListener implements View.OnClickListener {
    final AnalysisNetworkResultActivity activity;

    ResultFinishClickListener(AnalysisNetworkResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
