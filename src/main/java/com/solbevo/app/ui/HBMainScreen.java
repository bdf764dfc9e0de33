/*
 * Main tabbed screen that ties the account, IM connection, VoIP and push pieces together. onCreate
 * sets the push channel, then either opens registration or starts a background login; it also
 * attaches the ad slot, builds the bottom bar and finally handles the launch intent. onResume
 * refreshes the badge and the update dialog and, when logged in, starts the news and push
 * requests. messageHandler and reconnectHandler carry work back from background tasks. Reconnects
 * are coalesced through message 10013 with a randomized delay that grows per attempt. onDestroy
 * undoes the registrations made in registerListeners and onCreate, sends a logout packet and stops
 * InitDataService.
 */
package com.solbevo.app.ui;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alimama.mobile.sdk.MmuSDK;
import com.alimama.mobile.sdk.config.HandleProperties;
import com.alimama.mobile.sdk.config.MmuSDKFactory;
import com.solbevo.app.R;
import com.solbevo.app.receiver.ReceiverRegistry;
import com.solbevo.app.service.InitDataService;
import com.solbevo.app.ui.activity.HBCallBackView;
import com.solbevo.app.ui.activity.HBInCallActivity;
import com.solbevo.app.ui.activity.UserRegisterApp;
import com.solbevo.app.ui.view.HBFrameModule;
import com.solbevo.app.ui.view.MaxMainBottom;
import com.solbevo.app.util.DensityUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.InstallChecker;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.MessageUtil;
import com.umeng.message.PushAgent;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.packet.socket.ConnectionManager;
import alvoVan.max.packet.socket.SocketConnection;
import alvoVan.max.packet.model.LogoutPacket;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.NewsPicRequest;
import alvoVan.max.net.PushRegisterTask;
import alvoVan.max.net.PushRequestTask;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HBMainScreen extends ActivityGroup {

	public MaxMainBottom bottomBar;
	private HBFrameModule frameModule;
	private boolean smartBar;
	static Context context;
	/**
	 * Static pointer to the screen, set in onCreate; like context and app, it is shared by every
	 * instance.
	 */
	public static HBMainScreen instance = null;
	/**
	 * Time of the last back press that showed the exit hint; a second press within two seconds
	 * closes the screen.
	 */
	private long lastBackPressTime = 0;
	/** 更新对话框是否已经显示 */
	private boolean updateDialogShown;
	Dialog updateDialog;
	boolean contactsSynced;
	RelativeLayout touchOverlay;
	ViewStub overlayStub;
	View overlayView = null;
	static MaxApplication app;
	boolean loginInProgress = false;// 是否正在登陆
	/** 声音提醒 */
	MediaPlayer notificationPlayer;
	/**
	 * Cleared by the first onResume while logged in, so each instance sends at most one push
	 * request from onResume.
	 */
	boolean pendingPushRequest = true;// 是否需要发送push请求
	int reconnectBaseDelay = 1000;//重新连接基本延迟时间 
	/**
	 * Reset to 1 by scheduleReconnect and stopVoipSession, and advanced by nextReconnectDelay.
	 */
	int reconnectAttempt = 1;//重新连接尝试计数器,用于计算重新连接延迟时间
	
	/** 签到用的日期格式串 **/
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private String signTime;
	private String signState;
	private String lastSignDate ;
	private boolean signEnabled = true;
	PopupWindow signPopup=null;
	private String pendingNumber;

	public String fromTag;
	
	Handler messageHandler = new HBMainScreenHandler(this);
	
	BroadcastReceiver pushReceiver=new HBMainScreenReceiver(this);
	
	ContentObserver contactObserver = new ContactObserver(this,new Handler());
	
	Handler callHandler = new PushMessageHandler(this);
	private PushAgent pushAgent;
	
	private void handleIntent(Intent intent){
		
		// COME_FROM only switches the tab for widget calls; FROM is kept in fromTag so the back
		// key can return to an ongoing call.
		String from = intent.getStringExtra("COME_FROM");
		fromTag=intent.getStringExtra("FROM");
		LogUtil.info("HBMainScreen", "from --> "
				+ from);
		if (from != null) {
			if ("WIDGET_CALL".equals(from)) {
				bottomBar.select("call");
			}
		}
		Bundle bundle=new Bundle();
		String name = intent.getStringExtra("NAME");
		String phone = intent.getStringExtra("PHONE");
		bundle.putString("NAME", name);
		bundle.putString("PHONE", phone);
		
		// The call-back screen opens only when both credentials are non-empty; NAME and PHONE are
		// passed through even if null.
		boolean fromContact = intent.getBooleanExtra("fromContact", false);
		if(fromContact){
			if(!"".equals(AccountStore.getAccount())
					&&!"".equals(AccountStore.getPassword())){
				IntentUtil.startActivity(HBMainScreen.this, HBCallBackView.class, bundle);
			}
		}
	
	}
	
	/**
	 * Sends flag 10009 with the jid on IM_ACTION through the local broadcast manager, which
	 * reaches only receivers in this process, such as imReceiver.
	 */
	public static void broadcastCallJid(String jid) {
		Intent i = new Intent("IM_ACTION");
		i.putExtra("flag", 10009);
		Bundle bundle = new Bundle();
		bundle.putString("jid", jid);
		i.putExtras(bundle);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.sendBroadcast(i);
	}

	/**
	 * Same envelope as broadcastCallJid, but with flag 10010.
	 */
	public static void broadcastHangupJid(String jid) {
		Intent i = new Intent("IM_ACTION");
		i.putExtra("flag", 10010);
		Bundle bundle = new Bundle();
		bundle.putString("jid", jid);
		i.putExtras(bundle);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.sendBroadcast(i);
	}

	/**
	 * 检查当前半天是否第一次启动,peek为false时记录本次
	 * 
	 * @return 是否第一次启动
	 */
	static boolean checkAndMarkDaily(boolean peek) {
		// The half-day key is the day of year plus 367 in the afternoon, so day 45 gives 45 in the
		// morning and 412 in the afternoon. Day of year never exceeds 366, so the two halves
		// cannot collide. The stored default of -1 makes the first call report true, and peek mode
		// compares without writing.
		boolean ret;

		SharedPreferences pref = MaxApplication.getInstance()
				.getSharedPreferences("time", Context.MODE_PRIVATE);
		final Calendar calendar = new GregorianCalendar();
		int day_am_pm = calendar.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.AM_PM) * 367;

		if (peek) {
			ret = pref.getInt("day_am_pm", -1) != day_am_pm;
		} else {
			int recorded = pref.getInt("day_am_pm", -1);
			if (day_am_pm != recorded) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("day_am_pm", day_am_pm);
				editor.commit();
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	final void refreshUnreadBadge() {
		if(bottomBar != null && bottomBar.unreadBadge != null){
			int unreadCount = MaxApplication.getTotalUnreadCount();
			// Zero or negative counts hide the badge; larger counts are capped, so 150 shows "99+"
			// and 42 shows "42".
			if (unreadCount <= 0) {
				bottomBar.unreadBadge.setVisibility(View.GONE);
			} else {
				if (unreadCount > 99) {
					bottomBar.unreadBadge.setText("99+");
				} else {
					bottomBar.unreadBadge.setText(unreadCount + "");
				}
				bottomBar.unreadBadge.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Every call that sees a new version marks it checked and refreshes the bar, but the dialog is
	 * built only once per instance; updateDialogShown survives recreation through the saved state.
	 */
	final void checkUpdate() {
		if (app.hasNewVersion()) {
			app.markVersionChecked();
			bottomBar.refresh();

			if (!updateDialogShown) {
				updateDialogShown = true;

				 // Uses the static context set in onCreate, so onCreate must have run first.
				 updateDialog = new Dialog(context, R.style.CustomDialog);
				updateDialog.setContentView(R.layout.dialog_update);

				TextView update_msg = (TextView) updateDialog
						.findViewById(R.id.update_msg);

				update_msg.setText(app.getVersionInfo().getMessage());

				View closeBtn = updateDialog.findViewById(R.id.close_btn);

				closeBtn.setOnClickListener(new DismissDialogListener(this));

				View downloadBtn = updateDialog.findViewById(R.id.download_btn);
				downloadBtn.setOnClickListener(new DownloadClickListener(this));

				updateDialog.show();

			}
		} else {
			LogUtil.warn("无新版本", "无新版本");
		}
	}

	/**
	 * Removing the pending 10013 messages leaves a single one, which reaches reconnectHandler
	 * after 500 ms, with the backoff counter restarted.
	 */
	final void scheduleReconnect() {
		reconnectAttempt = 1;
		reconnectHandler.removeMessages(10013);
		reconnectHandler.sendEmptyMessageDelayed(10013, 500);
	}

	/**
	 * Needs both account and password; LoginRequest runs on its own thread and reports back
	 * through messageHandler.
	 */
	public final void syncUserData() {
		if ("".equals(AccountStore.getAccount())
				|| "".equals(AccountStore.getPassword()))
			return;
		Thread thread = new Thread(new LoginRequest(messageHandler,
				AccountStore.getAccount()));
		thread.start();
	}

	final void loginIm() {
		LogUtil.info("isMaxLoginSuccess()==>"+MaxApplication.getInstance().isLoggedIn());
		// Proceeds when already logged in or when login is allowed. The stop flag is cleared
		// before the connection is started or its read work is restarted.
		if (MaxApplication.getInstance().isLoggedIn() || MaxApplication.getInstance().isLoginAllowed()) {
			LogUtil.info("login im...");
			//重置stop flag
			SocketConnection.getInstance().setStopRequested(false);
			if (!ConnectionManager.getInstance().isStarted()) {
				LogUtil.info("第一次登陆...");
				ConnectionManager.getInstance().startWorks();
			} else {
				LogUtil.info("第N次登陆...");
				ConnectionManager.getInstance().restartReadWork();
			}
			loginInProgress = true;
			// Setting loginInProgress stops reconnectOrSync from scheduling another reconnect;
			// ConnectionCheckRunnable is posted to run 60 seconds later.
			reconnectHandler.postDelayed(new ConnectionCheckRunnable(this), 60 * 1000);
		}
	}

	/**
	 * 停止VOIP的操作
	 */
	public final void stopVoipSession() {
		// VoipProxy.stop is called only once an instance exists; pending reconnects are always
		// dropped and the backoff counter reset.
		if (voipManager != null) {
			VoipProxy.stop();
		} 

		reconnectAttempt = 1;
		reconnectHandler.removeMessages(10013);
	}

	public final void switchAccount() {
		LogUtil.debug("切换账号调用...");
		// Relies on registerListeners having created voipManager before this call.
		voipManager.hangUp();
		
		loginIm();
	}

	/**
	 * Uses the platform's hasSmartBar result when reflection finds it; otherwise only the device
	 * code "mx2" counts as having a smart bar.
	 */
	private static boolean hasSmartBar() {
		try {
			// 新型号可用反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
		if (Build.DEVICE.equals("mx2")) {
			return true;
		} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}

	/**
	 * Keeps a single pending message 104, delivered 40 seconds after the latest call.
	 */
	void scheduleDelayedCheck() {
		messageHandler.removeMessages(104);
		messageHandler.sendEmptyMessageDelayed(104, 40000L);
	}

	/** 按尝试次数随机计算下一次重连延迟 */
	int nextReconnectDelay() {
		// The delay is random within a window that doubles per attempt, starting at 4 times the
		// base. With a 1000 ms base, attempt 1 with random 0.5 gives 2000 ms, and attempt 3 with
		// 0.9 gives 14400 ms. From attempt 4 on it returns Integer.MAX_VALUE, and each call
		// advances the counter.
		double random = Math.random();
		LogUtil.info("即将进行第" + reconnectAttempt + "次重连...");
		int delay;
		switch (reconnectAttempt) {
		case 1:
			delay = (int) (random * reconnectBaseDelay * 4.0);
			break;
		case 2:
			delay = (int) (random * reconnectBaseDelay * 8.0);
			break;
		case 3:
			delay = (int) (random * reconnectBaseDelay * 16.0);
			break;
		default:
			delay = Integer.MAX_VALUE;
			break;
		}
		reconnectAttempt++;
		return delay;
	}

	/**
	 * The platform returns null here on devices that have no mobile network type.
	 */
	NetworkInfo getMobileNetworkInfo() {
		return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	void reconnectOrSync() {
		// A logged-in user with no login under way gets a coalesced reconnect; otherwise,
		// including while a login is in progress, a background login is attempted.
		if (app.isLoggedIn() && !loginInProgress) {
			loginInProgress = true;
			scheduleReconnect();
		} else {
			syncUserData();
		}
	}

	void registerListeners() {
		// voipManager is static, so a single VoipProxy is shared across instances and created only
		// on the first call.
		if (voipManager == null) {
			voipManager = new VoipProxy(messageHandler);
		}
		getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(pushReceiver, new IntentFilter("PUSH_ACTION"));
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(loginReceiver, new IntentFilter("login_success_action"));
		try {
			// create can return null or throw, so notificationPlayer may stay null; onDestroy
			// checks for that before release.
			notificationPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// imReceiver listens on two actions; the single unregister call in onDestroy removes both.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(imReceiver, new IntentFilter("IM_ACTION"));
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(imReceiver, new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));
		app.getCallEventManager().addCallback(voipCallbackHandler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down presses are always consumed here; every other event, including back
		// key-up, goes to the default dispatch.
		boolean ret = true;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

			// Each back press undoes only the first matching state, in this order: hide the
			// overlay, return to the call, broadcast a text clear, broadcast keyBackEvent_action
			// while the clear button is visible, hide the dial panel, and only then the two-press
			// exit.
			if ((touchOverlay != null)
					&& (touchOverlay.getVisibility() == View.VISIBLE)) {
				touchOverlay.setVisibility(View.GONE);
				if(overlayView!=null){
					overlayView.setVisibility(View.GONE);
				}
			}

			else if (fromTag != null && "calling".equals(fromTag)) {
				fromTag = null;
				Intent intent = new Intent();
				intent.setClass(context, HBInCallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}// end 语音通话返回到通话界面
			// 如果当前输入框中有字符时则抛出广播用于清空字符
			else if (MaxVoipDialPanel.dialInput.getText().length() > 0) {
				Intent intent = new Intent("keyBackEvent_cleanText");
				LocalBroadcastManager.getInstance(MaxApplication.getInstance())
						.sendBroadcast(intent);
			} else if (MaxVoipDialPanel.clearButton.getVisibility() == View.VISIBLE) {
				Intent intent = new Intent("keyBackEvent_action");
				LocalBroadcastManager.getInstance(MaxApplication.getInstance())
						.sendBroadcast(intent);
			} else if ((MaxVoipDialPanel.dialPanelView != null)
					&& (MaxVoipDialPanel.dialPanelView.getVisibility() == View.VISIBLE)) {
				MaxVoipDialPanel.dialPanelView.setVisibility(View.GONE);
			} else if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MaxApplication.getInstance().setCallNumber(null);
				finish();
			}
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;


	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_main_index);
		context = this;

		//友盟注册推送
		pushAgent = PushAgent.getInstance(this);
		// The push channel is the phone number prefixed with "n".
		pushAgent.setMessageChannel("n"+AccountStore.getPhoneNumber());
		pushAgent.enable();
		pushAgent.onAppStart();

		// Registration opens only when both credentials are empty, and syncUserData returns unless
		// both are set, so a half-filled pair does neither.
		if ("".equals(AccountStore.getAccount())
				&& "".equals(AccountStore.getPassword())) {
			startActivity(new Intent(context, UserRegisterApp.class));
		} else {
			syncUserData();	
		}

		if(InstallChecker.isQihooInstalled(HBMainScreen.this)){
			IntentUtil.startActivity(HBMainScreen.this, Qihoo360Activity.class, null);
		}

		// Paired with setLoggingOut(true) in onDestroy.
		SocketConnection.getInstance().setLoggingOut(false);
		// voipContainer is static and recreated for each instance; the ad SDK attaches its slot to
		// it.
		voipContainer = new LinearLayout(context);
		final MmuSDK mmuSDK = MmuSDKFactory.getMmuSDK();
		mmuSDK.init(this.getApplication());
		mmuSDK.attach(new HandleProperties( "MMU_SLOT_ID", voipContainer));
		instance = this;
		touchOverlay = (RelativeLayout) findViewById(R.id.touchOverlay);

		touchOverlay.setOnTouchListener(new HBMainScreenTouchListener(this));
		overlayStub = (ViewStub) findViewById(R.id.overlayStub);

		smartBar = hasSmartBar();
		// On smart-bar devices the window is laid out full screen while keeping the status bar.
		// The decor view is therefore padded by the status bar height, or by 0 if that dimension
		// is not found.
		if (smartBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			int statusBarHeight = 0;
			int resourceId = context.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(resourceId);
			}
			getWindow().getDecorView().setPadding(0, statusBarHeight, 0, 0);
		}

		app = (MaxApplication) getApplication();

		// Each creation replaces the application's observer list with an empty one.
		app.observers = new ArrayList<>();

        app.setMainScreen(this);
		bottomBar = (MaxMainBottom) findViewById(R.id.bottomBar);

		frameModule = (HBFrameModule) findViewById(R.id.frameModule);

		// The last argument is true only for the listed device codes.
		bottomBar
				.init(context,
						frameModule,
						"call",
						Build.DEVICE.equals("mx2")
								|| Build.DEVICE.equals("mx3")
								|| Build.DEVICE.equals("mx4")
								|| Build.DEVICE.equals("mx")
								|| Build.DEVICE.equals("m351")
								|| Build.DEVICE.equals("m8")
								|| Build.DEVICE.equals("m9"));

		app.setBottomBar(bottomBar);
		messageHandler.post(new HBMainScreenRefreshRunnable(HBMainScreen.this));
		messageHandler.sendEmptyMessage(103); // 读取通讯录
		
		// Runs last because handleIntent may select a tab on bottomBar, which is only set above.
		handleIntent(getIntent());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info("HBMainScreen", "HBMainScreen___onDestroy");
		if (pushReceiver != null) {
			LocalBroadcastManager
					.getInstance(MaxApplication.getInstance())
					.unregisterReceiver(pushReceiver);
			// Nulling the field makes the check above skip any second unregister.
			pushReceiver = null;
		}
		MessageUtil.cancelNotification(HBMainScreen.this, 1000);
		getContentResolver().unregisterContentObserver(contactObserver);
		LocalBroadcastManager.getInstance(app).unregisterReceiver(loginReceiver);

		MaxApplication.getInstance().setMainScreen(null);

		// Resetting firstLaunch makes the next HBMain launch show the splash with its 1500 ms
		// delay.
		MaxApplication.firstLaunch = true;
		MaxApplication.getInstance().setBackground(true);
		// The logging-out flag is raised before the logout packet is sent; onCreate lowers it
		// again.
		SocketConnection.getInstance().setLoggingOut(true);
		ConnectionManager.getInstance().send(new LogoutPacket(), messageHandler);
		
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(imReceiver);
		
		ReceiverRegistry.getInstance().unregisterAll();
		app.getCallEventManager().removeCallback(voipCallbackHandler);
		
		try {
			if (notificationPlayer != null) {
				notificationPlayer.release();
				notificationPlayer = null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if ((overlayView != null) && overlayView.isShown()) {
			overlayView.setVisibility(View.GONE);
			touchOverlay.setVisibility(View.GONE);
		}

		//增加杀Service逻辑
		stopService(new Intent(this, InitDataService.class));
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		// intentNumber is the dialed number kept by HBMain; when it is present, the call tab is
		// shown.
		pendingNumber=MaxApplication.getInstance().intentNumber;
		if (pendingNumber != null) {
			bottomBar.select("call");
		}
		
		String channelType = intent.getStringExtra("INTENT_GO_CHANNEL");
		if(!TextUtils.isEmpty(channelType)){
			bottomBar.select(channelType);
		}
		
		// setIntent makes later getIntent calls return this intent rather than the one that
		// launched the screen.
		this.setIntent(intent);
		handleIntent(intent);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the flag so that a recreated screen does not show the update dialog again.
		updateDialogShown = savedInstanceState.getBoolean("SHOW_UPDAT_DIALOG");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshUnreadBadge();
		bottomBar.refresh();

		// When no child activity is registered under "app", the bar shows its default tab.
		if (getLocalActivityManager().getActivity("app") == null) {
			bottomBar.showDefault();
		}

		if(app.getVersionInfo()!=null){
			checkUpdate();	
		}

		// 如果是登录状态
		if (app.isLoggedIn() == true) {
			// Peek mode only compares against the stored half-day key and does not record it.
			if (checkAndMarkDaily(true)) {
				Thread newsRequestThread = new Thread(new NewsPicRequest(
						messageHandler));
				newsRequestThread.start();
			}

			// PushRegisterTask starts on every resume while contactsSynced stays false.
			if (contactsSynced == false) {
				new Thread(new PushRegisterTask(messageHandler)).start();
			} 
			if (pendingPushRequest) {
				pendingPushRequest = false;
				LogUtil.debug("HBMainScreen的onResume方法在"+new Date().toLocaleString()+"发送了push请求,时间间隔是"+VoipService.pushInterval+"分钟");
				new Thread(new PushRequestTask(messageHandler, MaxApplication.getPushParams())).start();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SHOW_UPDAT_DIALOG", updateDialogShown);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			//签到对话框显示
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
			this.signTime = sp.getString("signTime", "");
			this.signState = sp.getString("signState", "");
			String account = AccountStore.getAccount();
			
			String uLoginTime = sp.getString(account+"loginTime","");
			String curDate = dateFormat.format(new Date());
			boolean signOnline = "0".equals(this.signState);
			boolean currentLogined = uLoginTime.equals(curDate);
			if (signOnline && currentLogined) {
				// lastSignDate is read only when both conditions hold, and the && below
				// short-circuits otherwise, so the field is not dereferenced while still null.
				lastSignDate = sp.getString(account+"lastSingDate","");
			}
			// This local variable shadows the signEnabled field, which is left unchanged.
			boolean signEnabled = signOnline && currentLogined
					&& !lastSignDate.equals(curDate);
			if(signEnabled){
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).edit();
				lastSignDate = dateFormat.format(new Date());
				editor.putString(account+"lastSingDate", lastSignDate);
				editor.commit();
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.dialog_click_sign_windows,
						null);
				// An 80 by 80 dp popup placed 120 dp above the bottom of the main view, with
				// DismissDialogRunnable posted after two seconds.
				signPopup = new PopupWindow(popupView, DensityUtil.dp2px(context, 80),
						DensityUtil.dp2px(context, 80));
				signPopup.setFocusable(true);
		        // PopupWindow的动画效果设置
		        signPopup.setAnimationStyle(R.style.Animations_PopUpMenu_Center);  
		        TextView textView=(TextView)popupView.findViewById(R.id.textinfo);
		        textView.setText(signTime);
		        signPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0,
						DensityUtil.dp2px(context, 120));
		        popupView.postDelayed(new DismissDialogRunnable(this), 2000L);
			}
			
		}
	}

	 BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this); 
	 
	 BroadcastReceiver imReceiver = new ImMessageReceiver(this); 
		
		/**
		 * Receives message 10013 queued by scheduleReconnect and the 60-second
		 * ConnectionCheckRunnable posted by loginIm.
		 */
		public Handler reconnectHandler = new MainScreenHandler(this); 
		
	/**
	 * Added to the call event manager in registerListeners and removed in onDestroy.
	 */
	Handler voipCallbackHandler = new NetworkStateHandler(this); 
		
	public static LinearLayout voipContainer;
	public static VoipProxy voipManager;
	

	
}
