/*
 * Copies the dialog's number into the login account field, then calls bindPhone, which reads that
 * field.
 */
package com.solbevo.app.ui.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 绑定手机号对话框的“绑定”按钮
 */
final class BindPhoneClickListener implements View.OnClickListener {

	final UserLoginApp app;
	final EditText input;

	BindPhoneClickListener(UserLoginApp app, EditText input) {
		this.app = app;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		// bindPhone读的是账号输入框
		app.accountInput.setText(input.getText().toString());
		UserLoginApp.bindPhone(app);
	}
}
