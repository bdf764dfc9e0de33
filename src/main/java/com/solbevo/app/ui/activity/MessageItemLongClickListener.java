package com.solbevo.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Offers deletion of a conversation on long press.
 */
final class MessageItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        int index = position - app.listView.getHeaderViewsCount();
        // Position 0 gets no dialog and leaves the event unconsumed. The dialog branch consumes it,
        // so releasing the press does not also open the chat.
        if(position == 0)
        {
            return false;
        } else
        {
            (new AlertDialog.Builder(app)).setTitle("\u5220\u9664\u4FE1\u606F").setItems(new String[] {
                "\u5220\u9664"
            }, new MessageDeleteDialogListener(this, index)).show();
            return true;
        }
    }

    MessageItemLongClickListener(HBComMessageApp hbcommessageapp)
    {
        app = hbcommessageapp;
    }

    final HBComMessageApp app;
}
