/*
 * Handles replies posted to the login screen's handler, dismissing the loading dialog first. On
 * login success it clears the old login state, applies the result, saves the user key and sets
 * RESULT_OK, then either asks the user to bind a phone or closes. Password-recovery and binding
 * results are shown in dialogs or a toast, and 103 dismisses the tip dialog.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.LoginInfoSaver;
import com.solbevo.app.util.MessageDialog;
import com.solbevo.app.util.ToastHelper;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ApiRequest;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.project.im.MaxApplication;

/**
 * 登录界面的请求结果
 */
final class LoginHandler extends Handler {

	final UserLoginApp app;

	LoginHandler(UserLoginApp app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4160: // 登录
			DialogUtil.dismiss(app.loadingDialog);
			LoginRequest task = (LoginRequest) msg.obj;
			if (task.isSuccess()) {
				MaxApplication.getInstance().clearLoginState();
				UserLoginApp.handleLoginResult(task);
				new LoginInfoSaver(app).save(task.getUserKey());
				// Set before any finish, so the caller still gets OK when the bind dialog keeps
				// the screen open.
				app.setResult(Activity.RESULT_OK);
				// 账号没有绑定手机号时请用户绑定
				if ("".equals(AccountStore.getPhoneNumber())) {
					UserLoginApp.showBindPhoneDialog(app);
				} else {
					app.finish();
				}
			} else {
				new MessageDialog(app, task.getResultMessage());
			}
			break;
		case 4624: // 找回密码
			DialogUtil.dismiss(app.loadingDialog);
			new MessageDialog(app, ((ApiRequest) msg.obj).getResultMessage()).setTitleText("找回密码");
			break;
		case 4608: // 绑定手机号
			DialogUtil.dismiss(app.loadingDialog);
			ApiRequest bind = (ApiRequest) msg.obj;
			if (bind.isSuccess()) {
				new ToastHelper(app, bind.getResultMessage());
				app.finish();
			} else {
				new MessageDialog(app, bind.getResultMessage());
			}
			break;
		case 103: // 老用户提示框的确定
			DialogUtil.dismiss(app.tipDialog);
			break;
		default:
			break;
		}
	}
}
