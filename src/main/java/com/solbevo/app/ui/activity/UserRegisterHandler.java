/*
 * Runs the registration screen's flow on the main thread: background requests, timers and click
 * listeners post message codes here, and each case updates the activity's fields, dialogs and
 * AccountStore. Registration results (4144) and SMS-key results (4896) store the account and start
 * a LoginRequest whose result is read in 4160, which opens the session, saves the login data and
 * broadcasts "login_success_action". Auto-registration starts at 102, which opens the dialog,
 * starts the countdown and sends the register request, and 38 reports the outcome and schedules
 * AutoRegisterDismissTask. Every message is also passed on to super.handleMessage.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solbevo.app.util.ConfigFile;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.LoginInfoSaver;
import com.solbevo.app.util.MessageDialog;
import com.solbevo.app.util.PhoneFormatter;
import com.solbevo.app.util.StringUtil;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.BalanceRequest;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.PushRegisterTask;
import alvoVan.max.net.RegisterRequest;
import alvoVan.max.net.SmsKeyRequest;
import alvoVan.max.project.im.MaxApplication;

/**
 * 处理注册流程中的消息。
 */
final class UserRegisterHandler extends Handler {

	final UserRegisterApp activity;
	
	UserRegisterHandler(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 35:
			
			DialogUtil.dismiss(activity.loadingDialog);

			activity.phoneInput.setVisibility(View.VISIBLE);
			activity.phoneInput.requestFocus();
			
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
			// msg.obj must be non-null here, because toString is called before the null check.
			String text = msg.obj.toString();
			
			if (text != null && !"".equals(text)) {
				new MessageDialog(activity.context, text);
			}
			break;
		case 38:
			if (activity.smsReceived) {
				activity.tipDialog.setMessageText("恭喜您，自动注册成功!");
			} else {
				activity.tipDialog.setMessageText("自动注册失败，请手动注册!");
			}
			// The countdown is stopped so its onFinish cannot reset the SMS state while the result
			// text is shown.
			activity.countDownTimer.cancel();
			// A new Handler on this thread delays AutoRegisterDismissTask by 2000 ms so the result
			// text stays visible.
			new Handler().postDelayed(new AutoRegisterDismissTask(this), 2000L);
			break;
		case 104:
			UserRegisterApp.resetState(activity);
			activity.initViews();
			break;
		case 4144:
			
			DialogUtil.dismiss(activity.loadingDialog);
			
			RegisterRequest registerResult = (RegisterRequest) msg.obj;
			if (registerResult.isSuccess()) {
				AccountStore.setUserId(registerResult.getUserId());
				AccountStore.setUserKey(registerResult.getUserKey());
				// Login runs on its own thread and reports back to this handler, which case 4160
				// reads, even though the activity finishes right after.
				Thread thread = new Thread(new LoginRequest(activity.handler, AccountStore.getAccount()));
				thread.start();
				activity.setResult(Activity.RESULT_OK, null);
				activity.finish();
			} else {
				Toast.makeText(activity.context, registerResult.getErrorMessage(registerResult.getResultCode()), Toast.LENGTH_LONG).show();
				// For result code -2 the user is sent to the login screen, and any typed number is
				// saved after formatting with PhoneFormatter.
				if (registerResult.getResultCode() == -2) {
					activity.finish();
					if (activity.phoneInput.getText().toString().length() > 0) {
						AccountStore.setPhoneNumber(PhoneFormatter.format(activity.phoneInput.getText().toString()));
					}
					Intent intent = new Intent(activity, UserLoginApp.class);
					activity.startActivity(intent);
				}
			}
			break;
		case 4160:
			LoginRequest loginRequest = (LoginRequest) msg.obj;
		
			// The balance request starts whether or not the login succeeded.
			Thread t = new Thread(new BalanceRequest(this));
			t.start();
			
			if(loginRequest.isSuccess()) {
				// Earlier login state is cleared before the new result is applied and a session is
				// started for the stored user id.
				MaxApplication.getInstance().clearLoginState();

				UserLoginApp.handleLoginResult(loginRequest);
				
				new LoginInfoSaver(activity.context).save(loginRequest.getUserKey());
				
				MaxApplication.getInstance().startSession(new Handler(), AccountStore.getUserId());
			
				ConfigFile.writeConfig(AccountStore.getUserId());
				
				LogUtil.info("UserRegisterApp login success");
				
				MaxApplication.getInstance().setNewsTask((PushRegisterTask) null);
				
				// 广播登录成功
				Intent intent = new Intent("login_success_action");
				LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
				
				MaxApplication.getInstance().onLoginSuccess();
			}
			break;
			
		case 4896:
			SmsKeyRequest data = (SmsKeyRequest) msg.obj;
			if (data.isSuccess()) {
				UserRegisterApp.dismissLoading(activity);
				// With both an id and a key, the saved key is cleared and a login is started with
				// them; with only an id, the countdown and dialog are closed and the user is sent
				// to the login screen.
				if (!"".equals(data.getUserId()) && !"".equals(data.getUserKey())) {
					AccountStore.setUserId(data.getUserId());
					AccountStore.setUserKey(data.getUserKey());
					if (StringUtil.isNotEmpty(data.getPhone())) {
						AccountStore.setPhoneNumber(data.getPhone());
					}
					SharedPreferences.Editor editor = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE).edit();
					editor.putString("last_sms_key", "");
					editor.commit();
					UserRegisterApp.resetSmsState(activity);
					new Thread(new LoginRequest(activity.handler, data.getUserId(), 2, data.getUserKey())).start();
				} else if (!"".equals(data.getUserId())) {
					AccountStore.setUserId(data.getUserId());
					if (StringUtil.isNotEmpty(data.getPhone())) {
						AccountStore.setPhoneNumber(data.getPhone());
					}
					activity.countDownTimer.cancel();
					DialogUtil.dismiss(activity.tipDialog);
					new MessageDialog(activity.context, "您已是掌上宝用户，欢迎回来");
					activity.context.startActivity(new Intent(activity.context, UserLoginApp.class));
					activity.finish();
				}
				// Runs for every successful result, even when both the id and the key are empty,
				// and stores whatever account and password AccountStore now holds.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.context).edit();
				editor.putString("acc", AccountStore.getAccount());
				editor.putString("pwd", AccountStore.getPassword());
				editor.commit();
			} else if (activity.smsSendCount <= 4) {
				activity.smsSendCount++;
				UserRegisterApp.sendRegisterRequest(activity);
			} else {
				SharedPreferences sharedPreferences = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("last_sms_key", "");
				editor.commit();
			}
			break;
		case 37:
			activity.phoneInput.setVisibility(View.VISIBLE);
			activity.phoneInput.requestFocus();
			
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			break;
		case 102:
			DialogUtil.dismiss(activity.loadingDialog);

			activity.tipDialog = DialogUtil.showProgressDialog(activity.context, "");
			activity.tipDialog.setCancelable(false);
			// The countdown starts whether or not the SMS entrance check passes.
			activity.countDownTimer.start();
			
			if (activity.checkSmsEntrance()) {
				LogUtil.debug("register", "register");
				activity.smsSendCount = 1;
				UserRegisterApp.sendRegisterRequest(activity);
			} else {
				LogUtil.debug("!register", "!register");
				UserRegisterApp.resetSmsState(activity);
			}

			break;
		case 103:
			activity.loadingDialog.dismiss();
			activity.showCodeSent();
			break;
		case 36:
			try {
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			UserRegisterApp.restoreInput(activity);
			break;
		case 39:
			// A ready client counts as success: "call_reg_success_action" is broadcast and
			// RESULT_OK is set without finishing here; otherwise the screen is reset and its views
			// are rebuilt.
			if (activity.imReady) {
				Intent intent = new Intent("call_reg_success_action");
				LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
				activity.setResult(Activity.RESULT_OK, null);
			} else {
				UserRegisterApp.resetState(activity);
				activity.initViews();
				activity.imReady = false;
			}

			// The IM callback is unregistered in both branches, so a later onReady can no longer
			// reach this activity.
			if (activity.imClient != null) {
				MaxApplication.getInstance().unregisterCallback(activity.imClient);
				activity.imClient = null;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
