/*
 * List adapter and click handler for the dial pad's call records: reload fetches every record from
 * CallRecordDao, addRecord puts a new record at index 0, and a tap dials the row's number and name
 * through CallUtil.
 */
package com.solbevo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.CallUtil;

import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.model.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘的通话记录，点一条即按选定方式回拨该号码
 */
public final class CallRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Context context;
	/**
	 * Starts empty, so the list shows nothing until reload; reload replaces the list object, so
	 * later addRecord calls add to the list the DAO returned.
	 */
	private List<CallRecord> records = new ArrayList<CallRecord>();

	public CallRecordAdapter(Context context) {
		this.context = context;
	}

	public void reload() {
		records = CallRecordDao.getAllRecords(context);
		notifyDataSetChanged();
	}

	/** 新的通话记录排在最前 */
	public void addRecord(CallRecord record) {
		records.add(0, record);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public CallRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when addRecord inserts at the top.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every text is set again to avoid showing old content.
		View v = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.callpanel_record_item, parent, false);
		CallRecord record = records.get(position);
		String name = record.getName();
		((TextView) v.findViewById(R.id.record_name)).setText(
				name == null || name.length() == 0 ? record.getPhone() : name);
		((TextView) v.findViewById(R.id.record_phone)).setText(record.getPhone());
		((TextView) v.findViewById(R.id.record_time)).setText(record.getDate());
		return v;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CallRecord record = records.get(position);
		CallUtil.dial(context, record.getPhone(), record.getName());
	}
}
