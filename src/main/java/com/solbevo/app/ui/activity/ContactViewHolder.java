/*
 * Caches the views of one inflated contact row so ContactListAdapter.getView can rebind a recycled
 * row without looking up its views again.
 */
package com.solbevo.app.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {
	
	final ContactListAdapter adapter;
	
	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView avatarView;
	public TextView matchView;
	public TextView nameView;
	public LinearLayout itemLayout;
	public ImageView checkBox;
}
