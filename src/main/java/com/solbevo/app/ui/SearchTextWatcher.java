/*
 * Drives the dial panel's contact search as text changes. Non-empty text filters panel.contactList
 * through a SearchAdapter that is created on first use. Empty text shows the default view, hides
 * the result list and drops the adapter.
 */
package com.solbevo.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solbevo.app.ui.adapter.SearchAdapter;

final class SearchTextWatcher implements TextWatcher {

	final MaxVoipDialPanel panel;

	SearchTextWatcher(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			// The adapter is created once per run of non-empty text and reused for later
			// characters.
			if (panel.searchAdapter == null) {
				panel.searchAdapter = new SearchAdapter(panel.context, panel.contactList, false, panel.searchCallback, 16);
				panel.searchListView.setAdapter(panel.searchAdapter);
			}
			panel.searchAdapter.getFilter().filter(s);
		} else {
			panel.defaultView.setVisibility(View.VISIBLE);
			panel.searchListView.setVisibility(View.GONE);
			// Setting the adapter to null means the next character typed builds a fresh adapter
			// over the panel's current contact list.
			panel.searchListView.setAdapter(null);
			panel.searchAdapter = null;
		}
	}

}
