/*
 * Hides the photo panel and opens AddressBookApp for a result with request code 0. No MULTI extra
 * is passed, so the picker runs in single mode.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 更多面板里的"名片"：从通讯录选一个联系人，结果在 onActivityResult 里填进输入框
 */
final class ContactPanelClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	ContactPanelClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPanel.setVisibility(View.GONE);
		activity.startActivityForResult(new Intent(activity, AddressBookApp.class), 0);
	}
}
