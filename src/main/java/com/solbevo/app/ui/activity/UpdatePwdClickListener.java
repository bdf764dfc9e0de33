/*
 * Validates the new password fields on the update screen and starts a ChangePasswordRequest on a
 * background thread with the activity's handler.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.ChangePasswordRequest;

final class UpdatePwdClickListener implements android.view.View.OnClickListener
{
    UpdatePwdClickListener(HBAccUpdatePwdApp hbaccupdatepwdapp)
    {
        app = hbaccupdatepwdapp;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case 2131362242: 
            // Checks run in order: an empty new password first, then a mismatch with the
            // confirmation. Only when both pass is the request sent.
            if(app.newPasswordInput.getText().toString().equals(""))
            {
                new MessageDialog(app.context, "\u8F93\u5165\u7684\u65B0\u5BC6\u7801\u4E3A\u7A7A\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165\u3002");
            } else
            if(!app.newPasswordInput.getText().toString().equals(app.confirmInput.getText().toString()))
            {
                new MessageDialog(app.context, "\u60A8\u8F93\u5165\u7684\u4FEE\u6539\u5BC6\u7801\u4E0D\u4E00\u81F4\uFF0C\u8BF7\u6838\u5BF9\u540E\u518D\u4FEE\u6539\u3002");
            } else
            {
                // The progress dialog is stored in loadingDialog so that UpdatePwdHandler can
                // dismiss it when a result is handled.
                app.loadingDialog = DialogUtil.showProgressDialog(app, app.getResources().getString(2131427449));
                // The request runs on its own thread with app.handler, whose 4768 case reads the
                // result as a ChangePasswordRequest.
                new Thread(new ChangePasswordRequest(app.handler, app.newPasswordInput.getText().toString())).start();
            }
            break;

        default:
            break;
        }
    }

    final HBAccUpdatePwdApp app;
}
