/*
 * Handles a tap on one contact row. In single-select mode it puts the bound contact into the
 * caller's intent as the serializable "CONTACT" extra, sets RESULT_OK and finishes. In
 * multi-select mode it toggles the contact tagged on the clicked view, allowing at most three
 * selections and showing a dialog once that limit is reached.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevo.app.util.Contact;
import com.solbevo.app.util.MessageDialog;

/**
 * 联系人条目点击：单选时返回所选联系人，多选时切换选中状态。
 */
final class ContactItemClickListener implements View.OnClickListener {
	
	final ContactListAdapter adapter;
	private final Contact contact;
	
	ContactItemClickListener(ContactListAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent;
		if (!adapter.activity.multiSelect) {
			intent = adapter.activity.getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("CONTACT", contact);
			intent.putExtras(bundle);
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		} else {
			// Reads the contact from the view's tag rather than the constructor's field;
			// ContactListAdapter sets both to the same object for each row.
			int contactId = ((Contact) v.getTag()).id;		
			if (adapter.isSelected(contactId)) {
				// 移除选中联系人
				adapter.activity.selectedContacts.remove(contactId);
				adapter.activity.refreshSelection();
				adapter.notifyDataSetChanged();				
			} else if (adapter.activity.selectedContacts.size() < 3) {
				AddressBookApp.addSelectedContact(adapter.activity, (Contact) v.getTag());
			} else {
				new MessageDialog(adapter.activity, "最多支持3个联系人通话");
			}
		}
	}
}
