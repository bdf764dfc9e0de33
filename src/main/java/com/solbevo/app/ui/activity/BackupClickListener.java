/*
 * Handles the contact-backup screen's buttons. Uploads and count queries run on new threads and
 * report back through the activity's backupHandler.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.image.ContactManager;
import com.solbevo.app.util.ContactBackupTask;

import alvoVan.max.net.ContactCountRequest;

/**
 * 通讯录备份界面的点击：返回、备份到服务器、查云端联系人数、关闭进度框
 */
final class BackupClickListener implements View.OnClickListener {

	final ContactsBackUpApp app;

	BackupClickListener(ContactsBackUpApp app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img_layout:
			app.finish();
			break;
		case R.id.backup_upload:
			ContactsBackUpApp.showProgressDialog(app, "正在备份通讯录...");
			// Each tap builds a new task from the current contact list and stores it on the
			// activity before its thread starts.
			app.backupTask = new ContactBackupTask(app.backupHandler,
					ContactManager.getInstance(app).getContacts());
			new Thread(app.backupTask).start();
			break;
		case R.id.backup_query:
			// The status line shows 正在查询... until BackupHandler replaces it with the count or an
			// error.
			app.statusView.setText("正在查询...");
			new Thread(new ContactCountRequest(app.backupHandler)).start();
			break;
		case R.id.backup_dialog_ok:
			app.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
