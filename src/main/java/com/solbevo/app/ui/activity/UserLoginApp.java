/*
 * Drives account login. onCreate fills the account and password fields from intent extras and
 * stored AccountStore values, and the click listener calls doLogin, which validates the input and
 * starts a LoginRequest thread given the activity's handler. handleLoginResult applies a login
 * response: it stores identity, token and server settings in AccountStore and shared preferences,
 * updates version and login state on the MaxApplication singleton, broadcasts login_success_action
 * and starts a VipLevelTask. bindPhone and showBindPhoneDialog provide a phone-binding path
 * through PhoneBindTask. The static helpers read the static context set in onCreate, so the
 * activity must have been created first.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.ui.HBMainScreen;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.AccountValidator;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.EditTextHelper;
import com.solbevo.app.util.KeyListenerHelper;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.PhoneFormatter;
import com.solbevo.app.util.ToastHelper;

import alvoVan.max.core.bean.model.ServiceItem;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.PhoneBindTask;
import alvoVan.max.project.im.MaxApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能描述:登录
 */
public class UserLoginApp extends Activity {
	private LinearLayout rootLayout;

	/** 账号输入框 */
	EditText accountInput;
	/** 密码输入框 */
	EditText passwordInput;
	/** 加载对话框 */
	CustomDialog loadingDialog;
	/** 提示对话框 */
	CustomDialog tipDialog;
	/** 传入的序号 */
	int oldUserIndex;
	/** 登陆时的密码 */
	String pendingPassword;

	/** 事件处理 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	Handler handler = new LoginHandler(this);

	/**
	 * Static reference to the most recently created login activity, set in onCreate; the static
	 * helpers use it for toasts, dialogs and the network check.
	 */
	static Context context;

	/**
	 * Indexed from 0 to 6 by the clamped VIP level computed in handleLoginResult.
	 */
	private static String vipLevels[] = { "体验嘉宾", "普通VIP1", "黄金VIP2", "白金VIP3",
			"钻石VIP4", "皇冠VIP5", "至尊VIP6" };

	/**
	 * 校验输入的账号和密码并开始登录
	 */
	static void doLogin(UserLoginApp app) {
		String account = PhoneFormatter.format(app.accountInput.getText()
				.toString());
		// The checks run in order on the formatted account: empty, then format via
		// AccountValidator, then a length of 8 to 12. Only an account that passes all three
		// reaches the password checks, which reject an empty password or one longer than 8
		// characters.
		if (account.length() == 0) {
			new ToastHelper(context, "账号或手机号为空，请重新输入");
		} else if (!AccountValidator.isValid(account)) {
			new ToastHelper(context, "账号或手机号的格式不对，请重新输入");
		} else if (account.length() >= 8 && account.length() <= 12) {
			if (app.passwordInput.getText().toString().equals("")) {
				new ToastHelper(context, "密码为空，请重新输入");
			} else if (app.passwordInput.getText().toString().length() > 8) {
				new ToastHelper(context, "密码不能超过8位");
			} else {
				// 按账号长度区分登录类型
				int loginType = 2;
				// Accounts of 11 or 12 characters use type 1, and those of 8 to 10 use type 2;
				// e.g. an 11-digit mobile number gets type 1 and an 8-character account gets type
				// 2.
				if (account.length() >= 11) {
					loginType = 1;
				}
				// The request starts only when the network is available. The password and the
				// progress dialog are stored on the activity before the worker thread starts, and
				// the request runs off the UI thread.
				if (!ConnectionUtil.getInstance(context).isNetworkUnavailable()) {
					app.pendingPassword = app.passwordInput.getText()
							.toString();
					app.loadingDialog = DialogUtil.showProgressDialog(context,
							"正在获取数据...");
					LoginRequest task = new LoginRequest(app.handler,
							account, loginType, app.pendingPassword);
					new Thread(task).start();
				}
			}
		} else {
			new ToastHelper(context, "您输入的账号或手机号不正确，请重新输入");
		}
	}

	/**
	 * 用户登录基本信息处理方法
	 * 
	 * @param user
	 *            LoginRequest 登录信息
	 */
	public static void handleLoginResult(LoginRequest user) {
		// Static and tied to no activity instance; it works through AccountStore, shared
		// preferences and application-wide singletons.
		ServiceItem item = null;

		// save to memory
		if (!"".equals(user.getLoginName()) && user.getLoginName() != null)
			AccountStore.setLoginName(user.getLoginName());
		if (!"".equals(user.getPhoneNumber()) && user.getPhoneNumber() != null)
			AccountStore.setPhoneNumber(user.getPhoneNumber());

		AccountStore.setLevel(String.valueOf(user.getLevel()));
		AccountStore.setToken(user.getToken());

		// save to cache
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(MaxApplication.getInstance()).edit();
		// The account and password written here come from AccountStore, not from the response. The
		// login-time key is the account followed by loginTime and holds today's date as yyyyMMdd,
		// so each account keeps its own last-login day.
		editor.putString("acc", AccountStore.getAccount());
		editor.putString("pwd", AccountStore.getPassword());
		editor.putInt("isHidden", user.getHiddenState());
		editor.putString("signTime", user.getSignTime());
		editor.putString("signState", user.getSignState());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		editor.putString(AccountStore.getAccount() + "loginTime",
				sdf.format(new Date()));
		editor.commit();

		// 服务器告知的版本比本机的新时提示升级
		MaxApplication.getInstance().setVersionInfo(
				Long.parseLong(user.getNewVersion()) > Long.parseLong(AccountStore.getVersionId())
						? new MaxApplication.VersionInfo(user.getUpdateMessage(), user.getUpdateUrl()) : null);

		// The main screen's bottom bar is refreshed only if that screen and its bar already exist.
		if (HBMainScreen.instance != null
				&& HBMainScreen.instance.bottomBar != null) {
			HBMainScreen.instance.bottomBar.refresh();
		}

		item = user.getServiceItem(1);
		// The fallback address is stored only when service item 1 exists and its host cannot be
		// resolved; when item 1 is absent, neither the server IP nor the port changes.
		String ip = "203.0.113.86";
		if (item != null) {
			try {
				ip = InetAddress.getByName(item.host).getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			AccountStore.setServerIp(ip);
			AccountStore.setServerPort(item.port);
		}

		MaxApplication.getInstance().setLoggedIn(true);
		MaxApplication.getInstance().setAvatarDrawable(null);

		// 头像更新
		String headpic = user.getHeadPicUrl();
		// The avatar was cleared just above and is reloaded asynchronously from the response URL
		// when that URL is non-empty.
		if (!"".equals(headpic)) {
			// 更新头像
			DrawableManager.getInstance().loadAsync(null, headpic,
					new HeadPicLoadCallback());
		}

		String domainOn, domainOff;
		item = user.getServiceItem(7);
		// For service item 7, the master and slave missing-call domains are each set as host:port
		// only when the host is non-empty and the port is non-zero; e.g. a host with port 8080
		// becomes host:8080. The status is stored whenever the item exists.
		if (item != null) {
			domainOn = item.host;
			if (domainOn != null && !"".equals(domainOn) && item.port != 0) {
				DomainConfig
						.setMissingCallMastDomain(domainOn + ":" + item.port);
			}
			domainOff = item.slaveHost;
			if (domainOff != null && !"".equals(domainOff)) {
				if (item.slavePort != 0) {
					DomainConfig.setMissingCallSlaveDomain(domainOff + ":"
							+ item.slavePort);
				}
			}
			AccountStore.setMissingCallStatus(item.status);
		}

		item = user.getServiceItem(3);
		if (item != null) {
			AccountStore.setMailSuffix("@" + item.host);
			AccountStore.setMailPort(item.port);
			AccountStore.setMailOption(item.extraInfo);
		}

		item = user.getServiceItem(5);
		if (item != null) {
			AccountStore.setPrimaryServer(item.host, item.port);
			AccountStore.setSecondaryServer(item.slaveHost, item.slavePort);
			AccountStore.setServerOption(item.option);
		}

		// Application init and storing the result happen before the local broadcast, and
		// onLoginSuccess runs after it.
		MaxApplication.getInstance().onLoginInit();
		MaxApplication.getInstance().setLoginResult(user);

		Intent intent = new Intent("login_success_action");
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.sendBroadcast(intent);

		MaxApplication.getInstance().onLoginSuccess();

		// vip level
		String level = AccountStore.getLevel();
		String vp = "0";
		int realLevel = Integer.parseInt(level);
		String remark;
		// Clamps the stored level into a vipLevels index: 1 to 6 map to themselves, anything above
		// 6 maps to 6, and 0, -1 or lower stays 0. For example, level 9 gives index 6, the last
		// title; a non-numeric level makes parseInt throw.
		if (realLevel > 0 && realLevel <= 6) {
			vp = String.valueOf(realLevel);
		} else if (realLevel == -1) {
			vp = String.valueOf(0);
		} else if (realLevel > 6) {
			vp = String.valueOf(6);
		}
		remark = vipLevels[Integer.parseInt(vp)];

		if (!remark.equals("") && remark != null) {
			VipLevelTask vipLevelTask = new VipLevelTask(remark);
			vipLevelTask.execute();
		}

	}

	/**
	 * 提交输入的手机号进行绑定
	 */
	static void bindPhone(UserLoginApp app) {
		// Accepts only an 11-character formatted number, which is stored in AccountStore before
		// PhoneBindTask starts on its own thread.
		String phone = PhoneFormatter.format(app.accountInput.getText()
				.toString());
		if (!phone.equals("") && phone.length() == 11) {
			AccountStore.setPhoneNumber(phone);
			PhoneBindTask task = new PhoneBindTask(app.handler, 4608);
			new Thread(task).start();
			app.loadingDialog = DialogUtil.showProgressDialog(context,
					"正在处理,请稍候...");
		} else {
			new ToastHelper(context, "手机号码格式不正确,请输入您的手机号码");
		}
	}

	/**
	 * 显示绑定手机号对话框
	 */
	static void showBindPhoneDialog(UserLoginApp app) {
		// A full-screen dialog that back presses cannot dismiss; the bind button's listener
		// receives the activity and this dialog's own input field.
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		dialog.setTitle("绑定手机号");
		View view = LayoutInflater.from(context).inflate(R.layout.bind_phone,
				null);
		EditText phoneInput = (EditText) view
				.findViewById(R.id.bind_phone_input);
		((Button) view.findViewById(R.id.bind_phone_btn))
				.setOnClickListener(new BindPhoneClickListener(app, phoneInput));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		// Must be set before any listener fires, because the static helpers read context.
		context = this;
		rootLayout = (LinearLayout) findViewById(R.id.app_title_left);

		Button loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(clickListener);

		TextView txtForForgetPassWord = (TextView) findViewById(R.id.forget_pwd);
		txtForForgetPassWord.setText(Html.fromHtml("<u>忘记密码？</u>"));// 文字加下划线
		txtForForgetPassWord.setOnClickListener(clickListener);

		TextView txtForRegUser = (TextView) findViewById(R.id.reg_user);
		txtForRegUser.setOnClickListener(clickListener);

		accountInput = (EditText) findViewById(R.id.account);
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		EditTextHelper.setupAccountInput(accountInput);
		rootLayout.setOnClickListener(clickListener);

		String title = "用户登录";
		// Any extras at all change the screen: the title comes from the title extra, falling back
		// to the default when it is missing or empty, the back control becomes visible and the
		// login button is relabelled as save.
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			if (title == null || title.length() <= 0) {
				title = "用户登录";
			}
			findViewById(R.id.back).setVisibility(View.VISIBLE);
			loginButton.setText("保存");

		}
		((TextView) findViewById(R.id.app_title_text)).setText(title);

		Intent intent = getIntent();
		if (intent != null) {
			String autoLoginPhone = intent.getStringExtra("PHONE");
			String autoLoginErrHint = intent.getStringExtra("ERR_HINT");
			String indexStr = intent.getStringExtra("INDEX");
			String oldUser = intent.getStringExtra("oldUser");

			// INDEX is parsed as an int; an oldUserIndex of 1 later skips the password focus and
			// clears both fields.
			if (indexStr != null && !"".equals(indexStr))
				oldUserIndex = Integer.parseInt(indexStr);

			if (autoLoginPhone != null) {
				accountInput.setText(autoLoginPhone);
				passwordInput.requestFocus();
				if (autoLoginErrHint != null) {
					DialogUtil.showConfirmDialog(UserLoginApp.context, null,
							this.getString(R.string.err_hint_title),
							autoLoginErrHint,
							this.getString(R.string.confirm_text), null, 0, 0);
				}
			}

			// An oldUser extra shows a confirm dialog bound to the handler with code 103, kept in
			// tipDialog.
			if (oldUser != null && !"".equals(oldUser)) {
				tipDialog = DialogUtil.showConfirmDialog(UserLoginApp.context,
						handler, "云通电话", "您好，您是我们的老用户，请输入密码登录！",
						getString(R.string.confirm_text), null, 103, 0);
			}
		}
		// The fields are set in sequence and later writes win. The stored login name, or the
		// account when no name is stored, replaces any PHONE prefill; then an oldUserIndex of 1
		// clears both fields, and finally a cxll extra of false fills them from userPhone and
		// userPwd.
		String accountName = AccountStore.getLoginName();
		if (accountName == null || "".equals(accountName)) {
			accountName = AccountStore.getAccount();
		}
		accountInput.setText(PhoneFormatter.format(accountName));
		if (!"".equals(accountName) && oldUserIndex != 1) {
			passwordInput.requestFocus();
		}
		passwordInput.setText(AccountStore.getPassword());
		KeyListenerHelper helper = new KeyListenerHelper(UserLoginApp.context);
		passwordInput.setOnKeyListener(helper.keyListener);

		if (oldUserIndex == 1) {
			accountInput.setText("");
			passwordInput.setText("");
		}

		// cxll defaults to true, so only an explicit false triggers this prefill.
		if (!getIntent().getBooleanExtra("cxll", true)) {
			Bundle cxBundle = getIntent().getExtras();
			if (cxBundle != null) {
				accountInput.setText(cxBundle.getString("userPhone"));
			}
			passwordInput.setText(cxBundle.getString("userPwd"));
		}

	}
}
