/*
 * Holds the name, number, location and call views of one T9 result row, together with the
 * SearchAdapter passed in.
 */
package com.solbevo.app.util;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * T9搜索结果一行的视图
 */
final class ViewHolder {

	final SearchAdapter adapter;
	TextView nameView;
	TextView numberView;
	TextView locationView;
	LinearLayout callLayout;

	ViewHolder(SearchAdapter adapter) {
		this.adapter = adapter;
	}
}
