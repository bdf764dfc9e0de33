/*
 * Main-thread handler for the password screen. It dismisses the loading dialog and shows the
 * result message of a password lookup (4624) or a password change (4768). A successful change
 * stores the new password in AccountStore and default shared preferences, then closes the screen.
 */
package com.solbevo.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ChangePasswordRequest;
import alvoVan.max.net.GetPasswordRequest;
import alvoVan.max.project.im.MaxApplication;

final class UpdatePwdHandler extends Handler
{
    UpdatePwdHandler(HBAccUpdatePwdApp hbaccupdatepwdapp)
    {
        app = hbaccupdatepwdapp;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 4624:
            // Both cases dismiss loadingDialog first, the dialog stored before the request
            // started.
            DialogUtil.dismiss(app.loadingDialog);
            GetPasswordRequest getRequest = (GetPasswordRequest)message.obj;
            new MessageDialog(app.context, getRequest.getResultMessage()).setTitleText("\u627E\u56DE\u5BC6\u7801");
            break;

        case 4768:
            DialogUtil.dismiss(app.loadingDialog);
            ChangePasswordRequest changeRequest = (ChangePasswordRequest)message.obj;
            if(changeRequest.isSuccess())
            {
                // On success the new password is read again from the input field, so that field
                // must still hold the submitted value when the result arrives.
                AccountStore.setPassword(app.newPasswordInput.getText().toString());
                new MessageDialog(app.context, changeRequest.getResultMessage());
                // The account and password are also saved as acc and pwd, and commit writes them
                // synchronously before the screen finishes.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).edit();
                editor.putString("acc", AccountStore.getAccount());
                editor.putString("pwd", AccountStore.getPassword());
                editor.commit();
                app.finish();
            } else
            {
                new MessageDialog(app.context, changeRequest.getResultMessage());
            }
            break;

        default:
            break;
        }
        // Every message is also passed to the base Handler after the switch.
        super.handleMessage(message);
    }

    final HBAccUpdatePwdApp app;
}
