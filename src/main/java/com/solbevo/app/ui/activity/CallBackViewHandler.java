/*
 * Main-thread handler for HBCallBackView that handles the callback request result and the two
 * buttons of the recharge dialog. Message 4544 carries a CallBackRequest in obj and a result code
 * in arg1. Code 0 reports acceptance and records the call, -2 cancels the pending timeout and
 * offers a recharge, and any other code shows the server message and closes the screen. Messages 1
 * and 2 match the two ids given to showConfirmDialog, and both dismiss the dialog stored in
 * progressDialog before finishing.
 */
package com.solbevo.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.CallBackRequest;

final class CallBackViewHandler extends Handler
{

    CallBackViewHandler(HBCallBackView hbcallbackview)
    {
        activity = hbcallbackview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            DialogUtil.dismiss(activity.progressDialog);
            // A non-null, non-empty account opens HBFillListApp with CHARGE_SELF true; otherwise
            // the registration screen opens. The screen finishes either way.
            if(AccountStore.getAccount() != null && !"".equals(AccountStore.getAccount()))
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("CHARGE_SELF", true);
                IntentUtil.startActivity(activity.context, HBFillListApp.class, bundle);
            } else
            {
                IntentUtil.startActivity(activity.context, UserRegisterApp.class, null);
            }
            activity.finish();
            break;

        case 2:
            DialogUtil.dismiss(activity.progressDialog);
            activity.finish();
            break;

        case 4544:
            CallBackRequest response = (CallBackRequest)message.obj;
            int resultCode = message.arg1;
            if(resultCode == 0)
            {
                activity.onCallbackAccepted();
                // In outgoing mode only the outgoing record with its tag is stored, and the break
                // skips the plain record. Otherwise a call record is added with both flags false
                // and a time of 0.
                if(activity.recordOutgoing)
                {
                    CallRecordDao.addOutgoingRecord(activity.phoneNumber, activity.recordTag);
                    break;
                }
                CallRecordDao.addCallRecord(activity.context, activity.phoneNumber, false, false, 0L);
            } else
            if(resultCode == -2)
            {
                // balance too low: offer a recharge
                if(!activity.finished)
                {
                    // Removing timeoutTask first keeps it from running while the dialog is shown.
                    // The new dialog replaces progressDialog, so messages 1 and 2 dismiss this
                    // one.
                    activity.handler.removeCallbacks(activity.timeoutTask);
                    activity.progressDialog = DialogUtil.showConfirmDialog(activity.context, activity.handler, "\u63d0\u793a", "\u60a8\u7684\u4f59\u989d\u5df2\u4e0d\u8db3\uff0c\u7acb\u5373\u5145\u503c\u4f18\u60e0\u591a\uff0c\u5145\u5f97\u591a\u9001\u66f4\u591a\uff0c\u9a6c\u4e0a\u5145\u503c\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", 1, 2);
                    activity.showRecharge();
                }
            } else
            {
                // The message dialog appears only while the screen is not yet finished, but
                // finish() is called in either case.
                if(!activity.finished)
                {
                    new MessageDialog(activity.context, response.getResultMessage());
                }
                activity.finish();
            }
            break;

        default:
            break;
        }
    }

    final HBCallBackView activity;
}
