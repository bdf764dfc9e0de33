/*
 * Change-password screen that keeps the new and confirm inputs, a loading dialog and an
 * UpdatePwdHandler as package-private state. Submit goes to UpdatePwdClickListener and the back
 * area to UpdatePwdCloseListener.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;

/**
 * 功能描述:修改密码
 */
public class HBAccUpdatePwdApp extends Activity {

	HBAccUpdatePwdApp context;
	/** 新密码 */
	EditText newPasswordInput;
	/** 确认新密码 */
	EditText confirmInput;
	CustomDialog loadingDialog;
	Handler handler = new UpdatePwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_updatepwd);
		// Self reference for the helper classes that take this activity.
		context = this;
		newPasswordInput = (EditText) findViewById(R.id.new_pwd);
		confirmInput = (EditText) findViewById(R.id.confirm_pwd);
		findViewById(R.id.right1_text).setOnClickListener(new UpdatePwdClickListener(this));
		findViewById(R.id.left_img_layout).setOnClickListener(new UpdatePwdCloseListener(this));
	}
}
