/*
 * Wraps a list of T9 search items; getItems returns that same list, not a copy.
 */
package com.solbevo.app.util;

import java.util.ArrayList;

/**
 * T9搜索的结果
 */
public final class SearchResult {

	private final ArrayList<SearchItem> items;

	public SearchResult(ArrayList<SearchItem> items) {
		this.items = items;
	}

	public ArrayList<SearchItem> getItems() {
		return items;
	}
}
