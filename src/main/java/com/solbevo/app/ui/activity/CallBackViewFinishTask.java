/*
 * Runnable that finishes HBCallBackView unless its finished flag is already set, so a late run
 * does not finish the screen a second time.
 */
package com.solbevo.app.ui.activity;

final class CallBackViewFinishTask implements Runnable
{

    CallBackViewFinishTask(HBCallBackView hbcallbackview)
    {
        activity = hbcallbackview;
    }

    @Override
    public final void run()
    {
        if(!activity.finished)
        {
            activity.finish();
        }
    }

    final HBCallBackView activity;
}
