/*
 * Finds a local contact by scanning ContactManager's list in order. It returns the first contact
 * whose userId equals the formatted number, or any of whose phones formats to that same value.
 * getContactName falls back to the raw number when nothing matches.
 */
package com.solbevo.app.util;

import android.content.Context;

import com.solbevo.app.image.ContactManager;

/**
 * 按号码或用户id查找本机联系人
 */
public final class ContactUtil {

	/**
	 * @return 号码或用户id相同的联系人，没有时为 null
	 */
	public static Contact findContact(String number, Context context) {
		String phone = PhoneFormatter.format(number);
		for (Contact contact : ContactManager.getInstance(context).getContacts()) {
			if (phone.equals(contact.userId)) {
				return contact;
			}
			for (String p : contact.phones) {
				if (PhoneFormatter.format(p).equals(phone)) {
					return contact;
				}
			}
		}
		return null;
	}

	/**
	 * @return 联系人姓名，不在通讯录中时为号码本身
	 */
	public static String getContactName(String number, Context context) {
		Contact contact = findContact(number, context);
		return contact == null ? number : contact.name;
	}
}
