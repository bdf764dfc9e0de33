/*
 * Clears focus from the contact search input whenever the list's scroll state changes, which
 * together with AddressBookFocusListener also disables that input; position updates in onScroll
 * are ignored.
 */
package com.solbevo.app.ui.activity;

import android.widget.AbsListView;

/**
 * 滚动时清除搜索框焦点。
 */
final class AddressBookScrollListener implements AbsListView.OnScrollListener {

	final AddressBookApp activity;

	AddressBookScrollListener(AddressBookApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.searchInput.hasFocus()) {
			activity.searchInput.clearFocus();
		}
	}

}
