/*
 * Click listener that finishes the HBCallBackView screen on any tap of the view it is attached to.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class CallBackViewClickListener
    implements android.view.View.OnClickListener
{

    CallBackViewClickListener(HBCallBackView hbcallbackview)
    {
        activity = hbcallbackview;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }

    final HBCallBackView activity;
}
