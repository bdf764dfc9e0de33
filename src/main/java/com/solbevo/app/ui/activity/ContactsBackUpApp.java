/*
 * Offers backup, restore and clear actions for the address book. onCreate shows the account's
 * phone number and the local contact count, sends all three option rows to one shared click
 * listener, and starts a background ContactCountRequest whose result arrives through
 * backupHandler. showProgressDialog builds a dialog and stores its views in fields so the listener
 * and handler can update them later.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.image.ContactManager;
import com.solbevo.app.util.ContactBackupTask;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ContactCountRequest;

public class ContactsBackUpApp extends Activity
{
	
	 Button okButton;
	 ImageView avatarView;
	 TextView countView;
	 TextView numberView;
	 private TextView phoneView;
	 Dialog progressDialog;
	 int progress;
	 static int maxCount=260;
	 TextView nameView;
	 TextView statusView;
	 LinearLayout progressLayout;
	 ContactBackupTask backupTask;
	 TextView titleText;
	 private LinearLayout backupLayout;
	 private LinearLayout restoreLayout;
	private LinearLayout clearLayout;
	 View.OnClickListener clickListener = new BackupClickListener(this);
	 Handler backupHandler = new BackupHandler(this);

	/**
	 * Each call replaces the dialog and the view fields it sets, which stay null until the first
	 * call. The dialog cannot be dismissed with back, so code must close it. Its OK button uses
	 * the same click listener as the option rows.
	 */
	static void showProgressDialog(ContactsBackUpApp app, String title)
	{
		app.progressDialog = new Dialog(app, android.R.style.Theme_Translucent_NoTitleBar);
		View view = LayoutInflater.from(app).inflate(2130903074, null);
		app.titleText = (TextView) view.findViewById(2131361976);
		app.titleText.setText(title);
		app.nameView = (TextView) view.findViewById(2131361979);
		app.progressLayout = (LinearLayout) view.findViewById(2131361977);
		app.numberView = (TextView) view.findViewById(2131361980);
		app.avatarView = (ImageView) view.findViewById(2131361978);
		app.okButton = (Button) view.findViewById(2131361981);
		app.okButton.setOnClickListener(app.clickListener);
		app.progressDialog.setContentView(view);
		app.progressDialog.setCancelable(false);
		app.progressDialog.show();
	}
	
	 /**
	  * Returns 0 when the contact manager has no list.
	  */
	 final int getContactCount()
	{
		int cnt = 0;
		if (ContactManager.getInstance(this).getContacts() != null) {
			cnt = ContactManager.getInstance(this).getContacts().size();
		}
		return cnt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903104);
		
		TextView titleView = (TextView)findViewById(2131362052);
		titleView.setText("通讯录备份");
		
		backupLayout=(LinearLayout)findViewById(2131362729);
		restoreLayout=(LinearLayout)findViewById(2131362149);
		clearLayout=(LinearLayout)findViewById(2131362152);
		
		phoneView=(TextView)findViewById(2131361810);
		phoneView.setText(AccountStore.getPhoneNumber());
		countView=(TextView)findViewById(2131362155);
		countView.setText(getContactCount()+"");
		statusView=(TextView)findViewById(2131362156);
		
		backupLayout.setOnClickListener(clickListener);
		restoreLayout.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		
		// The count request runs on a plain thread and reports back through backupHandler.
		new Thread(new ContactCountRequest(backupHandler)).start();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
