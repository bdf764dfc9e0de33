/*
 * Click listener that finishes the HBAccUpdatePwdApp screen on any tap.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class UpdatePwdCloseListener implements View.OnClickListener
{

    UpdatePwdCloseListener(HBAccUpdatePwdApp hbaccupdatepwdapp)
    {
        app = hbaccupdatepwdapp;
    }

    @Override
    public final void onClick(View view)
    {
        app.finish();
    }

    final HBAccUpdatePwdApp app;
}
