package com.solbevo.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Offers deletion of a header entry on long press. The event is consumed, so releasing the press
 * does not also open the entry.
 */
final class MessageLongClickListener
    implements android.view.View.OnLongClickListener
{

    MessageLongClickListener(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        (new AlertDialog.Builder(app)).setTitle("\u4FE1\u606F").setItems(new String[] {
            "\u5220\u9664"
        }, new MessageLongClickDeleteListener(this, view)).show();
        return true;
    }

    final HBComMessageApp app;
}
