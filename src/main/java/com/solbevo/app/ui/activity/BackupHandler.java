/*
 * Applies backup results on the handler's thread. Message 4432 writes the cloud contact count, or
 * the error, to the status line. Message 4448 shows the backup result and swaps the progress area
 * for the OK button.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import alvoVan.max.net.ContactCountRequest;
import alvoVan.max.net.ApiRequest;

/**
 * 云端联系人数(4432)和备份结果(4448)
 */
final class BackupHandler extends Handler {

	final ContactsBackUpApp app;

	BackupHandler(ContactsBackUpApp app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4432:
			ContactCountRequest count = (ContactCountRequest) msg.obj;
			app.statusView.setText(count.isSuccess() ? "云端已备份" + count.getTotal() + "个联系人"
					: count.getResultMessage());
			break;
		case 4448:
			ApiRequest backup = (ApiRequest) msg.obj;
			app.titleText.setText(backup.getResultMessage());
			app.progressLayout.setVisibility(View.GONE);
			app.okButton.setVisibility(View.VISIBLE);
			// After a successful backup, a new count query starts with this handler as its target,
			// so the status line refreshes through 4432.
			if (backup.isSuccess()) {
				new Thread(new ContactCountRequest(this)).start();
			}
			break;
		default:
			break;
		}
	}
}
