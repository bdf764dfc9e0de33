/*
 * Dials the number of the adapter item at a fixed position. The item is looked up when the click
 * happens, and the searcher's context is passed to CallUtil.dial.
 */
package com.solbevo.app.util;

import android.view.View;

final class DialClickListener implements View.OnClickListener {

	final SearchAdapter adapter;
    private final int position;

    DialClickListener(SearchAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View arg0) {
        CallUtil.dial(adapter.searcher.appContext, adapter.getItem(position).number);
    }
}
