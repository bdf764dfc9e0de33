/*
 * Writes a looked-up location into the list's TextView tagged with the number plus "area". The
 * view is found by tag, so the text lands only if some row still carries that tag. A null location
 * clears the text.
 */
package com.solbevo.app.util;

import android.widget.TextView;

final class LocationViewCallback implements LoadCallback {

	final SearchAdapter adapter;
	
	LocationViewCallback(SearchAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public final void onLoaded(int position, String location, String number) {
        String text = (location == null) ? "" : location; //$NON-NLS-1$
        TextView tv = (TextView) adapter.listView.findViewWithTag(number + "area"); //$NON-NLS-1$
        if (tv != null) {
            tv.setText(text);
        }
    }
    
}
