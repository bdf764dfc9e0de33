package com.solbevo.app.util;

import android.widget.TextView;

final class AvatarCallback implements LoadCallback {

	final SearchAdapter adapter;
	
	AvatarCallback(SearchAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public final void onLoaded(int position, String location, String number) {
        String _location = (location == null) ? "" : location; //$NON-NLS-1$
        TextView tv = (TextView) adapter.listView.findViewWithTag(number + "area"); //$NON-NLS-1$
        if (tv != null) {
            tv.setText(_location);
        }
    }
    
}
