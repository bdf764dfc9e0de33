/*
 * Vertical list of numbered text rows. The setters only store the items, size and color. Nothing
 * changes on screen until refresh throws away the old rows and builds one TextView per item.
 */
package com.solbevo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 逐条显示一组文字，每条前加序号
 */
public class TextListView extends LinearLayout {

	private String[] items = new String[0];
	private int textSize = 14;
	/**
	 * Stays 0 until set, and color 0 is fully transparent.
	 */
	private int textColor;

	public TextListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setItemTextSize(int size) {
		textSize = size;
	}

	public void setItemTextColor(int color) {
		textColor = color;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void refresh() {
		removeAllViews();
		// Numbering starts at 1, so the items {"a","b"} show as "1. a" and "2. b".
		for (int i = 0; i < items.length; i++) {
			TextView text = new TextView(getContext());
			text.setTextSize(textSize);
			text.setTextColor(textColor);
			text.setText((i + 1) + ". " + items[i]);
			addView(text);
		}
	}
}
