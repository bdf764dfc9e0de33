package com.solbevo.app.image;

import com.solbevo.app.util.UploadContactsSaveTask;

import alvoVan.max.contact.sync.ContactChangeChecker;

import java.util.TimerTask;

final class CheckTimerTask extends TimerTask {
	CheckTimerTask(ContactManager contactManager) {
		super();
	}

	@Override
	public final void run() {
		if (ContactChangeChecker.countChanges(ContactManager.contacts) != 0) {
			new UploadContactsSaveTask(ContactManager.contacts).execute();
		}
	}
}
