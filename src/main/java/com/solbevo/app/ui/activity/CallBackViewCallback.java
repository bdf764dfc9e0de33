package com.solbevo.app.ui.activity;

import com.solbevo.app.ui.view.CallbackStateListener;

final class CallBackViewCallback
    implements CallbackStateListener
{

    CallBackViewCallback(HBCallBackView hbcallbackview)
    {
        view = hbcallbackview;
    }

    @Override
    public final void onCallbackInProgress()
    {
        // Visibility 0 is VISIBLE.
        view.findViewById(2131362034).setVisibility(0);
        view.statusText.setText("\u7CFB\u7EDF\u6B63\u5728\u56DE\u62E8");
        // The sound step runs only when both flags are set. It then saves play_sound_switch as
        // false.
        if(view.ringOn && view.soundOn)
        {
            view.playPromptSound();
            HBCommonApp.saveSetting(view.context, "play_sound_switch", false);
        }
    }

    final HBCallBackView view;
}
