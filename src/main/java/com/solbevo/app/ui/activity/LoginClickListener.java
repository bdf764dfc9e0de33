/*
 * Routes login-screen clicks by view id: login to UserLoginApp.doLogin, forgot-password to a
 * GetPasswordRequest that replies to app.handler, register to the registration screen before
 * closing login, and the title's left button to finish.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.PhoneFormatter;
import com.solbevo.app.util.ToastHelper;

import alvoVan.max.net.GetPasswordRequest;

/**
 * 登录界面的点击：登录、忘记密码、注册、返回
 */
final class LoginClickListener implements View.OnClickListener {

	final UserLoginApp app;

	LoginClickListener(UserLoginApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			UserLoginApp.doLogin(app);
			break;
		case R.id.forget_pwd:
			// 密码以短信发到账号输入框中的手机号
			String phone = PhoneFormatter.format(app.accountInput.getText().toString());
			// The formatted number must be exactly 11 characters; when the network check reports
			// unavailable, nothing more is done here.
			if (phone.length() != 11) {
				new ToastHelper(app, "请在账号栏输入您绑定的手机号码");
			} else if (!ConnectionUtil.getInstance(app).isNetworkUnavailable()) {
				// Stored on the app so LoginHandler can dismiss it when the reply arrives.
				app.loadingDialog = DialogUtil.showProgressDialog(app, "正在处理,请稍候...");
				new Thread(new GetPasswordRequest(app.handler, phone)).start();
			}
			break;
		case R.id.reg_user:
			IntentUtil.startActivity(app, UserRegisterApp.class, null);
			app.finish();
			break;
		case R.id.app_title_left:
			app.finish();
			break;
		default:
			break;
		}
	}
}
