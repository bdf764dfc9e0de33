/*
 * Handles the search screen's back, clear and search buttons. A search checks the trimmed input
 * with isPhoneNumber, then shows a progress dialog and runs an AccountRequest that replies to the
 * activity's handler.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.AccountRequest;

/**
 * 搜好友的按钮：返回、搜索（只搜手机号）、清除输入
 */
final class SearchFriendsClickListener implements View.OnClickListener {

	private final SearchFriendsActivity activity;

	SearchFriendsClickListener(SearchFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.app_title_left) {
			activity.finish();
		} else if (id == R.id.clear_acc_btn) {
			activity.editText.setText("");
		} else if (id == R.id.app_title_right) {
			String account = activity.editText.getText().toString().trim();
			if (!SearchFriendsActivity.isPhoneNumber(account)) {
				new MessageDialog(activity, "请输入正确的手机号码");
				return;
			}
			// Kept on the activity so SearchFriendsHandler can dismiss it when the reply comes.
			activity.dialog = DialogUtil.showProgressDialog(activity, "正在搜索，请稍后...");
			new Thread(new AccountRequest(account, activity.handler)).start();
		}
	}
}
