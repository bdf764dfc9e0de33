/*
 * Dispatches clicks on the registration screen by view id: back, the two register buttons, the
 * terms checkbox, the terms page and the switch to the login screen. Both register buttons show a
 * dialog and do nothing more while sendEnabled is false, and the read_licence case toggles that
 * flag.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solbevo.app.R;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.MessageDialog;
import alvoVan.max.project.im.MaxApplication;

/**
 * 点击事件监听器。
 */
final class UserRegisterClickListener implements View.OnClickListener {

	final UserRegisterApp activity;
	
	UserRegisterClickListener(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_back:
			activity.finish();
			break;
		case R.id.reg_btn1:
			if (!activity.sendEnabled) {
				new MessageDialog(activity.context, "请阅读并同意服务条款，才能继续注册！");
				return;
			}

			if (!ConnectionUtil.getInstance(activity.context).isNetworkUnavailable()) {
				UserRegisterApp.startRegistration(activity);
			}
			break;
		case R.id.reg_btn2:
			if (!activity.sendEnabled) {
				new MessageDialog(activity.context, "请阅读并同意服务条款，才能继续注册！");
				return;
			}

			if(activity.smsMode) {
				// smsRequested is set before the request, so repeated taps do not start a second
				// request; nothing in this listener sets it back to false.
				if (!ConnectionUtil.getInstance(activity.context).isNetworkUnavailable() && !activity.smsRequested) {
					activity.smsRequested = true;
					
					UserRegisterApp.requestSmsCode(activity);
					new SmsWaitTask(this).start();
				}
			}else {
				// Outside SMS mode, message 102 makes the handler open the progress dialog, start
				// the countdown and begin auto-registration.
				activity.handler.sendEmptyMessage(102);
			}
			
			break;
		case R.id.read_licence:
			activity.sendEnabled = !activity.sendEnabled;
			((ImageView) v).setImageResource(activity.sendEnabled ? R.drawable.register_sel: R.drawable.register_normal);
			break;
		case R.id.terms_of_service:
			Intent intent = new Intent(activity.context, HBMyInnerWebView.class);
			intent.putExtra("title", "服务条款");
			intent.putExtra("url", MaxApplication.getInstance().getString(R.string.SERVICE_URL));

			activity.startActivity(intent);
			break;
		case R.id.pre_step:
			Intent intentLogin = new Intent(activity.context, UserLoginApp.class);
			// 0x9001 is the request code that the login screen's result carries back to the
			// activity.
			activity.startActivityForResult(intentLogin, 0x9001);
			break;
		default:
			break;
		}
	}
}
