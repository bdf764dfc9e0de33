/*
 * Click listener that closes the AccountApp activity it was built with, whatever view is tapped.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

final class AccountAppClickListener implements View.OnClickListener
{

    AccountAppClickListener(AccountApp account)
    {
        app = account;
    }

    @Override
    public final void onClick(View view)
    {
        app.finish();
    }

    final AccountApp app;
}
