package com.solbevo.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.model.AccountStore;
import alvoVan.max.net.NetResponse;

/**
 * Handles call-back results and the recharge prompt's answers.
 */
final class CallBackViewHandler extends Handler
{

    CallBackViewHandler(HBCallBackView hbcallbackview)
    {
        view = hbcallbackview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        // 1 and 2 are the codes given to showConfirmDialog in the -2 branch below.
        case 1:
            DialogUtil.dismissDialog(view.progressDialog);
            // A null or empty account goes to registration instead of recharge. The screen closes
            // in both cases.
            if(AccountStore.getAccount() != null && !"".equals(AccountStore.getAccount()))
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("CHARGE_SELF", true);
                IntentUtil.openActivity(view.context, HBFillListApp.class, bundle);
            } else
            {
                IntentUtil.openActivity(view.context, UserRegisterApp.class, null);
            }
            view.finish();
            break;

        case 2:
            DialogUtil.dismissDialog(view.progressDialog);
            view.finish();
            break;

        case 4544:
            NetResponse netresponse = (NetResponse)message.obj;
            // arg1 carries the result code: 0 means success, -2 means low balance, and any other
            // value is an error.
            int j = message.arg1;
            if(j == 0)
            {
                HBCallBackView.access$800(view);
                if(view.recordOutgoing)
                {
                    Context context1 = view.context;
                    CallRecordDao.addOutgoingRecord(view.phoneNumber, view.recordTag);
                    // The break skips addCallRecord, so only one record is written per call.
                    break;
                }
                CallRecordDao.addCallRecord(view.context, view.phoneNumber, false, false, 0L);
            } else
            if(j == -2)
            {
                // balance too low: offer a recharge
                if(!view.finished)
                {
                    // Removes the timeout so the screen stays open while the prompt waits for an
                    // answer.
                    view.handler.removeCallbacks(view.timeoutTask);
                    // Stored in progressDialog so cases 1 and 2 dismiss this prompt.
                    view.progressDialog = DialogUtil.showConfirmDialog(view.context, view.handler, "\u63d0\u793a", "\u60a8\u7684\u4f59\u989d\u5df2\u4e0d\u8db3\uff0c\u7acb\u5373\u5145\u503c\u4f18\u60e0\u591a\uff0c\u5145\u5f97\u591a\u9001\u66f4\u591a\uff0c\u9a6c\u4e0a\u5145\u503c\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", 1, 2);
                    view.showRecharge();
                }
            } else
            {
                // The finished check avoids opening a dialog on a closing screen. The screen is
                // closed either way.
                if(!view.finished)
                {
                    new MessageDialog(view.context, netresponse.getResultMessage());
                }
                view.finish();
            }
            break;

        default:
            break;
        }
    }

    final HBCallBackView view;
}
