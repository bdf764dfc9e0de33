/*
 * Handles message code 100 for the contact picker by recording one chosen phone number of a
 * contact as a selection and refreshing the list; all other codes are ignored.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.Contact;

/**
 * 处理联系人号码选择消息。
 */
final class AddressBookHandler extends Handler {
	
	final AddressBookApp activity;
	
	AddressBookHandler(AddressBookApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
				final Contact contact = (Contact) msg.obj;
				final int phoneIndex = msg.arg1;
				Contact subContact = new Contact();
				subContact.name = contact.name;
				// arg1 must be a valid index into the contact's phones, because get throws
				// otherwise.
				subContact.phones.add(contact.phones.get(phoneIndex));
				// The map is keyed by contact id, so choosing another number of the same contact
				// replaces the earlier choice.
				activity.selectedContacts.put(contact.id, subContact);
				activity.refreshSelection();
				activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
