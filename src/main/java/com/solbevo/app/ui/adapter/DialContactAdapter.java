/*
 * Dial pad contact list that reads ContactManager's list on every call rather than holding its
 * own, shows each contact's first number, and dials that number on tap.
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
import com.solbevo.app.image.ContactManager;
import com.solbevo.app.util.CallUtil;
import com.solbevo.app.util.Contact;

import java.util.List;

/**
 * 拨号盘的联系人列表，点一个即按选定方式拨他的第一个号码
 */
public final class DialContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Context context;

	public DialContactAdapter(Context context) {
		this.context = context;
	}

	private List<Contact> contacts() {
		return ContactManager.getInstance(context).getContacts();
	}

	@Override
	public int getCount() {
		List<Contact> list = contacts();
		// A null list from ContactManager counts as no contacts.
		return list == null ? 0 : list.size();
	}

	@Override
	public Contact getItem(int position) {
		// Each row refetches the shared list, so its size must match what getCount returned.
		return contacts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.callpanel_contact_layout, parent, false);
		Contact contact = getItem(position);
		((TextView) v.findViewById(R.id.dial_contact_name)).setText(contact.name);
		((TextView) v.findViewById(R.id.dial_contact_phone)).setText(
				contact.phones.isEmpty() ? "" : contact.phones.get(0));
		return v;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = getItem(position);
		// Tapping a contact without numbers does nothing.
		if (!contact.phones.isEmpty()) {
			CallUtil.dial(context, contact.phones.get(0), contact.name);
		}
	}
}
