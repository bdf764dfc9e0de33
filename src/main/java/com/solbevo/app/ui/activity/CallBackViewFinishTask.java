package com.solbevo.app.ui.activity;

/**
 * Closes the callback screen. The finished check avoids a second finish().
 */
final class CallBackViewFinishTask implements Runnable
{

    CallBackViewFinishTask(HBCallBackView hbcallbackview)
    {
        view = hbcallbackview;
    }

    @Override
    public final void run()
    {
        if(!view.finished)
        {
            view.finish();
        }
    }

    final HBCallBackView view;
}
