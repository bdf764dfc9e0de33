/*
 * Opens the friend list in chat mode when an account and password are stored, otherwise the
 * registration screen.
 */
package com.solbevo.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;

final class MessageFriendClickListener
    implements android.view.View.OnClickListener
{

    MessageFriendClickListener(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChat", true);
        // Only empty strings count as missing here. The isChat bundle is built first but is passed
        // only on the friend-list path.
        if(!"".equals(AccountStore.getAccount()) && !"".equals(AccountStore.getPassword()))
        {
            IntentUtil.startActivity(app.context, FreeFriendActivity.class, bundle);
            return;
        } else
        {
            IntentUtil.startActivity(app.context, UserRegisterApp.class, null);
            return;
        }
    }

    final HBComMessageApp app;
}
