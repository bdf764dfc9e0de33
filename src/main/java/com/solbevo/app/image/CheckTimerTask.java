package com.solbevo.app.image;

import com.solbevo.app.util.ImageTask;

import alvoVan.max.contact.sync.ContactChangeChecker;

import java.util.TimerTask;

final class CheckTimerTask extends TimerTask {
	CheckTimerTask(ContactManager contactManager) {
		super();
	}

	@Override
	public final void run() {
		if (ContactChangeChecker.countChanges(ContactManager.contacts) != 0) {
			ImageTask imageTask = new ImageTask(ContactManager.contacts);
			imageTask.execute();
		}
	}
}
