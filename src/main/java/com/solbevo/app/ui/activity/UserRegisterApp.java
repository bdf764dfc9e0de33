/*
 * Registration screen with two paths. Phone registration runs RegisterRequest on a new thread. SMS
 * registration sends a stored random key to a fixed number so the server can open an account.
 * onCreate wires the click and text listeners, registers imClient with MaxApplication, and
 * schedules SmsHintTask once after one second and SmsKeyReaderTask every five seconds on one
 * Timer; onDestroy cancels the timers and unregisters. Results come back through handler, and the
 * static helpers reset the flags and dialogs between attempts.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.PhoneFormatter;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.RegisterRequest;
import alvoVan.max.project.im.ClientCallback;
import alvoVan.max.project.im.MaxApplication;

import java.util.Timer;
import java.util.UUID;

/**
 * 功能描述:注册。手机号注册，或一键注册：发一条带注册码的短信给服务器，
 * 服务器收到后开户，本界面查询到账号后登录。
 */
public class UserRegisterApp extends Activity {

	/** 正在显示的注册界面 */
	public static UserRegisterApp activeInstance;

	Context context;
	/**
	 * Field initializers run before onCreate, so handler, countDownTimer and imClient exist before
	 * any listener or task uses them.
	 */
	Handler handler = new UserRegisterHandler(this);
	/** 手机号输入框 */
	EditText phoneInput;
	CustomDialog loadingDialog;
	/** 自动注册倒计时提示框 */
	CustomDialog tipDialog;
	CountDownTimer countDownTimer = new CodeCountDownTimer(this);
	/** 自动注册已完成 */
	boolean smsReceived;
	/** 已登录 */
	boolean imReady;
	/** 短信注册方式 */
	boolean smsMode;
	/** 已同意服务条款 */
	boolean sendEnabled = true;
	/** 注册短信已发出 */
	boolean smsRequested;
	/** 注册短信发送次数 */
	int smsSendCount;
	/** 倒计时的次数 */
	int tickCount;
	ClientCallback imClient = new UserRegisterCallback(this);

	/**
	 * One Timer thread runs both scheduled tasks; onDestroy cancels it.
	 */
	private final Timer timer = new Timer();

	/** 登录完成：自动注册成功 */
	static void onSmsReceived(UserRegisterApp a) {
		a.smsReceived = true;
		a.imReady = true;
		if (a.tipDialog != null) {
			// 38 is sent only while tipDialog is set; without it, only the flags change.
			a.handler.sendEmptyMessage(38);
		}
	}

	/** 手机号注册 */
	static void startRegistration(UserRegisterApp a) {
		// The raw input is normalized by PhoneFormatter before the request is sent.
		String phone = PhoneFormatter.format(a.phoneInput.getText().toString());
		a.loadingDialog = DialogUtil.showProgressDialog(a.context, "正在注册，请稍候...");
		// The request runs off the UI thread and reports through handler; loadingDialog is kept so
		// a later reset can dismiss it.
		new Thread(new RegisterRequest(a.handler, phone)).start();
	}

	/** 短信注册：发注册短信，稍后告知用户短信已发出 */
	static void requestSmsCode(UserRegisterApp a) {
		a.loadingDialog = DialogUtil.showProgressDialog(a.context, "正在发送注册短信...");
		sendRegisterRequest(a);
	}

	/** 发出带注册码的短信，注册码留待SmsKeyReaderTask查询 */
	static void sendRegisterRequest(UserRegisterApp a) {
		SharedPreferences preferences = a.context.getSharedPreferences("shared_temp_data",
				Context.MODE_PRIVATE);
		// An empty stored value means no key yet; a key is then made once from the first 12 hex
		// characters of a dash-free random UUID and reused on later sends, so repeated SMS carry
		// the same code.
		String key = preferences.getString("last_sms_key", "");
		if (key.equals("")) {
			key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			// commit writes synchronously, so the key is stored before the SMS goes out.
			preferences.edit().putString("last_sms_key", key).commit();
		}
		// With null intents, no sent or delivery result comes back to this screen.
		SmsManager.getDefault().sendTextMessage(a.getString(R.string.register_sms_number), null,
				key, null, null);
	}

	/**
	 * Full reset after an attempt: clears the SMS flags and both counters, stops the countdown and
	 * closes both dialogs; imReady and smsMode are kept.
	 */
	static void resetState(UserRegisterApp a) {
		a.smsRequested = false;
		a.smsReceived = false;
		a.smsSendCount = 0;
		a.tickCount = 0;
		a.countDownTimer.cancel();
		DialogUtil.dismiss(a.loadingDialog);
		DialogUtil.dismiss(a.tipDialog);
	}

	static void dismissLoading(UserRegisterApp a) {
		DialogUtil.dismiss(a.loadingDialog);
	}

	/** 自动注册结束（成功、失败或超时） */
	static void resetSmsState(UserRegisterApp a) {
		a.smsRequested = false;
		a.countDownTimer.cancel();
		DialogUtil.dismiss(a.tipDialog);
	}

	static void restoreInput(UserRegisterApp a) {
		a.phoneInput.setText(AccountStore.getPhoneNumber());
	}

	void initViews() {
		phoneInput.setText("");
		phoneInput.setVisibility(View.VISIBLE);
	}

	/** 能否发短信（有可用的SIM卡） */
	boolean checkSmsEntrance() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; an absent, locked or not-ready SIM gives false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** 自动注册没有完成：请用户输入手机号注册 */
	void showCodeSent() {
		phoneInput.setVisibility(View.VISIBLE);
		phoneInput.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_register);
		activeInstance = this;
		context = this;
		phoneInput = (EditText) findViewById(R.id.reg_phone);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		UserRegisterClickListener listener = new UserRegisterClickListener(this);
		findViewById(R.id.account_back).setOnClickListener(listener);
		findViewById(R.id.reg_btn1).setOnClickListener(listener);
		findViewById(R.id.reg_btn2).setOnClickListener(listener);
		findViewById(R.id.read_licence).setOnClickListener(listener);
		findViewById(R.id.terms_of_service).setOnClickListener(listener);
		findViewById(R.id.pre_step).setOnClickListener(listener);
		initViews();
		// Registered here and removed in onDestroy, so the callback lives only as long as the
		// screen.
		MaxApplication.getInstance().registerCallback(imClient);
		timer.schedule(new SmsHintTask(this), 1000L);
		// The key reader starts at once and repeats every 5 s on the same thread as the hint task.
		timer.schedule(new SmsKeyReaderTask(this), 0L, 5000L);
		if (smsMode) {
			new SmsTimeoutThread(this).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从登录界面登录成功返回
		if (requestCode == 0x9001 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops both scheduled tasks; countDownTimer is stopped too, so no
		// tick reaches a finished screen.
		timer.cancel();
		countDownTimer.cancel();
		if (imClient != null) {
			MaxApplication.getInstance().unregisterCallback(imClient);
		}
		// Clears the static reference only if a newer instance has not already replaced it.
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}
}
