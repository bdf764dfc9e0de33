/*
 * Counts the differences between the device contacts and the last uploaded set by matching
 * name-and-number keys.
 */
package alvoVan.max.contact.sync;

import com.solbevo.app.util.Contact;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.storage.ContactStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 比较本机通讯录与上次上传的通讯录(upload_contact_table)
 */
public final class ContactChangeChecker {

	/**
	 * @return 新增、删除或改过的号码(姓名+号码)个数，0为没有变化
	 */
	public static int countChanges(List<Contact> contacts) {
		Set<String> uploaded = new HashSet<String>();
		for (Contact contact : new ContactStore(MaxApplication.getInstance()).loadUploadContacts()) {
			// Only the first phone of each uploaded contact forms a key.
			uploaded.add(contact.name + "\t" + contact.phones.get(0));
		}
		int changes = 0;
		for (Contact contact : contacts) {
			for (String phone : contact.phones) {
				if (!uploaded.remove(contact.name + "\t" + phone)) {
					changes++;
				}
			}
		}
		// Unmatched current pairs count as additions and leftovers as deletions; uploaded {A 1, B
		// 2} against current A with 1 and 3 gives 1 + 1 = 2.
		return changes + uploaded.size();
	}
}
