/*
 * Adapter over a caller-supplied list of operator query replies, oldest first: addMessage appends
 * a new reply at the end, addMessages prepends an older batch, and both redraw.
 */
package com.solbevo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.db.storage.CxllMessage;

import java.util.List;

/**
 * 运营商查询回复列表，由旧到新
 */
public class CxllAdapter extends BaseAdapter {

	private final Context context;
	private final List<CxllMessage> messages;

	public CxllAdapter(Context context, List<CxllMessage> messages) {
		this.context = context;
		// The list reference is kept, not copied, so changes made here are seen by the caller;
		// changes made outside need notifyDataSetChanged.
		this.messages = messages;
	}

	public void addMessage(CxllMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	/** 更早的记录加在前面 */
	public void addMessages(List<CxllMessage> older) {
		// Adding at 0 keeps the batch's own order, e.g. [c] plus [a, b] gives [a, b, c].
		messages.addAll(0, older);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.cxll_item_layout, parent, false);
		CxllMessage message = messages.get(position);
		((TextView) view.findViewById(R.id.cxll_time)).setText(message.getTime());
		((TextView) view.findViewById(R.id.cxll_content)).setText(message.getContent());
		return view;
	}
}
