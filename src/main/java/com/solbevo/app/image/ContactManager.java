/*
 * Reads every phone row from the system contacts and merges rows that share a contact id into one
 * Contact holding all of its numbers. For each contact it derives pinyin initials, T9 digits and
 * an index letter. Contacts whose numbers include a stored friend's first number get that friend's
 * account as their userId. The list is then sorted, stored in the static field, and announced with
 * a local contact_loaded_action broadcast. The list is static, so the static getContact searches
 * whatever load last published, and that list is empty before the first load.
 */
package com.solbevo.app.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.solbevo.app.util.Contact;
import com.solbevo.app.util.T9Util;

import alvoVan.max.storage.ContactStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机通讯录：读取联系人及其号码、拼音和索引字母，按首字母排序
 */
public final class ContactManager {

	static List<Contact> contacts = new ArrayList<Contact>();
	private static ContactManager instance;
	private final Context context;

	private ContactManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactManager getInstance(Context context) {
		if (instance == null) {
			instance = new ContactManager(context);
		}
		return instance;
	}

	/**
	 * 读取通讯录，完成后发送 contact_loaded_action
	 */
	public void load() {
		// A LinkedHashMap keeps contacts in first-seen order while rows with the same contact id
		// are merged.
		Map<Integer, Contact> byId = new LinkedHashMap<Integer, Contact>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor skips the loop, which leaves an empty list.
		while (cursor != null && cursor.moveToNext()) {
			int id = cursor.getInt(0);
			Contact contact = byId.get(id);
			if (contact == null) {
				contact = new Contact();
				contact.id = id;
				contact.name = cursor.getString(1);
				contact.pinyinInitials = T9Util.toPinyinInitials(contact.name);
				if (contact.pinyinInitials != null) {
					contact.t9Digits = T9Util.toT9Digits(contact.pinyinInitials);
					// The index letter is the first character of the first initial. It is '#' when
					// the initials are empty or the name is all digits. When toPinyinInitials
					// returns null, neither t9Digits nor firstLetter is set.
					contact.firstLetter = contact.pinyinInitials.length > 0 && contact.pinyinInitials[0].length() > 0
							&& !T9Util.isNumeric(contact.name) ? contact.pinyinInitials[0].substring(0, 1) : "#";
				}
				byId.put(id, contact);
			}
			// Every phone row adds its number with spaces removed, so a contact with two numbers
			// ends up with two phone entries.
			contact.phones.add(T9Util.removeSpaces(cursor.getString(2)));
		}
		if (cursor != null) {
			cursor.close();
		}
		List<Contact> loaded = new ArrayList<Contact>(byId.values());
		// 已是用户的联系人(登录时取回，存于friend_tables)：按号码带上其用户id
		for (Contact friend : new ContactStore(context).loadFriends()) {
			for (Contact contact : loaded) {
				// Matches on the friend's first number only. Every local contact holding that
				// number is tagged, and a later friend overwrites an earlier friend's tag.
				if (!friend.phones.isEmpty() && contact.phones.contains(friend.phones.get(0))) {
					contact.userId = friend.account;
				}
			}
		}
		Collections.sort(loaded, new NameComparator(this));
		// Published only after sorting, so getContacts never returns a list that is still being
		// built.
		contacts = loaded;
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("contact_loaded_action"));
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Linear scan of the last loaded list; returns null when no contact has the id.
	 */
	public static Contact getContact(int id) {
		for (Contact contact : contacts) {
			if (contact.id == id) {
				return contact;
			}
		}
		return null;
	}
}
