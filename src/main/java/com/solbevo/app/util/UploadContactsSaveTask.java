/*
 * execute clears upload_contact_table before saving the given contacts, so the new list replaces
 * earlier rows rather than adding to them.
 */
package com.solbevo.app.util;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.storage.ContactStore;

import java.util.List;

/**
 * 通讯录有变化时，把当前联系人记为已上传的通讯录(upload_contact_table)
 */
public final class UploadContactsSaveTask {

	private List<Contact> contacts;

	public UploadContactsSaveTask(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public final void execute() {
		ContactStore store = new ContactStore(MaxApplication.getInstance());
		store.clearTable("upload_contact_table");
		store.saveUploadContacts(contacts);
	}
}
