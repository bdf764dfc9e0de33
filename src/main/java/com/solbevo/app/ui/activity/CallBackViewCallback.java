/*
 * Reacts to the callback-in-progress state by showing a view and setting the status text on
 * HBCallBackView.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.ui.view.CallbackStateListener;

final class CallBackViewCallback
    implements CallbackStateListener
{

    CallBackViewCallback(HBCallBackView hbcallbackview)
    {
        activity = hbcallbackview;
    }

    @Override
    public final void onCallbackInProgress()
    {
        activity.findViewById(2131362034).setVisibility(View.VISIBLE);
        activity.statusText.setText("\u7CFB\u7EDF\u6B63\u5728\u56DE\u62E8");
        if(activity.ringOn && activity.soundOn)
        {
            activity.playPromptSound();
            // The prompt plays only when both the ring and sound flags are set, and the
            // play_sound_switch setting is then saved as false.
            HBCommonApp.saveSetting(activity.context, "play_sound_switch", false);
        }
    }

    final HBCallBackView activity;
}
