package alvoVan.max.voip;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.ui.activity.HBInCallActivity;

import org.pjsip.pjsua.pjsip_inv_state;
import org.pjsip.pjsua.pjsip_transport_type_e;
import org.pjsip.pjsua.pjsua;
import org.pjsip.pjsua.pjsua_call_info;

import alvoVan.max.aidl.PjsvcStub;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;

/**
 * VOIP服务：启动SIP协议栈、注册账号、拨打/接听/挂断电话
 */
public final class VoipService extends Service {

	/** 错误码为负数，-code为下标 */
	static String[] errorMessages = { "未知错误", "语音服务未启动", "账号未注册", "当前没有通话", "呼叫失败" };
	static boolean useSecureTransport = false;
	/** push请求的时间间隔（分钟） */
	public static int pushInterval = 30;
	/** 未接通的呼叫在此时间（毫秒）后释放 */
	static final long CALL_TIMEOUT = 60000L;
	/** 推送通知被点击时的广播 */
	static final String MESSAGE_ACTION = "alvoVan.max.voip.MESSAGE";

	Context context;
	Handler handler;
	Handler requestHandler;
	Dialog loadingDialog;
	volatile ConnectionState connectionState = ConnectionState.offline;
	volatile boolean registered;

	private volatile CallState callState = CallState.idle;
	int currentCallId = -1;
	private String callerName = "";
	/** 正在拨出的号码，用户拨的样子（SIP目标可能多一个0） */
	private String dialledNumber = "";
	private boolean callIn;
	private long talkStart;
	private boolean muted;
	private boolean speakerOn;
	private boolean started;
	private String serverHost;
	private int serverPort;
	int transportId = -1;
	int accountId = -1;

	private VoipServiceHooks hooks;
	private PjsipCallback callback;
	private NetworkHandler networkHandler;
	private AlarmHandler alarmHandler;
	private MessageReceiver messageReceiver;
	private PushReceiver pushReceiver;
	private VoipLoginHandler loginHandler;
	CallTimeoutTask callTimeoutTask;

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			NetworkInfo info = getActiveNetworkInfo();
			int state = 1;
			if (info == null) {
				state = 2;
			} else if (info.isConnected()) {
				state = 3;
			} else if (info.getState() == NetworkInfo.State.CONNECTING) {
				state = 4;
			} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
				state = 2;
			}
			MaxApplication.getInstance().getCallEventManager().notifyNetworkState(state);
		}
	};

	private final BroadcastReceiver registerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			loginHandler.sendEmptyMessage(0);
		}
	};

	private final IBinder binder = new PjsvcStub() {
		public boolean hasActiveCall() {
			return hooks.isInCall();
		}

		public int hangUp(int callId) {
			return hooks.hangup(callId);
		}

		public int makeCall(String number, String exten, String dialled) {
			dialledNumber = dialled;
			return hooks.call(0, number);
		}

		public int answer(int callId) {
			return hooks.answer(callId);
		}

		public int getStatus() {
			return hooks.getStatus();
		}

		public void stop() {
			goOffline();
		}

		public boolean isConnected() {
			return connectionState == ConnectionState.online;
		}

		public boolean isRegistered() {
			return hooks.isRegistered();
		}

		public void reset() {
			hooks.restart();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = requestHandler = new MainHandler(this);
		hooks = new VoipServiceHooks(this, (byte) 0);
		callback = new PjsipCallback(this, (byte) 0);
		networkHandler = new NetworkHandler(this);
		MaxApplication.getInstance().getCallEventManager().addCallback(networkHandler);
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		alarmHandler = new AlarmHandler(this, new Intent(this, VoipService.class),
				(AlarmManager) getSystemService(ALARM_SERVICE));
		alarmHandler.sendEmptyMessage(0);
		messageReceiver = new MessageReceiver();
		registerReceiver(messageReceiver, new IntentFilter(MESSAGE_ACTION), RECEIVER_NOT_EXPORTED);
		// 每pushInterval分钟发一次pushnews广播，PushReceiver收到后拉取推送消息
		pushReceiver = new PushReceiver(this);
		registerReceiver(pushReceiver, new IntentFilter("pushnews"), RECEIVER_NOT_EXPORTED);
		long interval = pushInterval * 60000L;
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + interval, interval, PendingIntent.getBroadcast(this, 0,
						new Intent("pushnews").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));
		// 注册成功后登录（或转到登录界面）
		loginHandler = new VoipLoginHandler(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(registerReceiver,
				new IntentFilter("call_reg_success_action"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.sendEmptyMessage(265);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		unregisterReceiver(messageReceiver);
		unregisterReceiver(pushReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(registerReceiver);
		MaxApplication.getInstance().getCallEventManager().removeCallback(networkHandler);
		alarmHandler.removeMessages(0);
		cancelCallTimeout();
		pjsua.destroy();
		started = false;
		super.onDestroy();
	}

	/** 启动协议栈并注册当前账号 */
	void goOnline() {
		connectionState = ConnectionState.wait_online;
		if (!started && hooks.onStartPjsua(AccountStore.getServerIp(), AccountStore.getServerPort()) != 0) {
			connectionState = ConnectionState.offline;
			return;
		}
		if (accountId < 0) {
			hooks.register(AccountStore.getUserId(), AccountStore.getPassword());
		} else {
			pjsua.acc_set_registration(accountId, 1);
		}
	}

	/** 挂断并注销 */
	void goOffline() {
		hangup();
		if (accountId >= 0) {
			connectionState = ConnectionState.wait_offline;
			pjsua.acc_set_registration(accountId, 0);
		}
	}

	int startPjsua(String host, int port, boolean secure) {
		serverHost = host;
		serverPort = port;
		int status = pjsua.create();
		if (status == pjsua.PJ_SUCCESS) {
			pjsua.setCallbackObject(callback);
			status = pjsua.init();
		}
		if (status == pjsua.PJ_SUCCESS) {
			status = createTransport(secure);
		}
		if (status == pjsua.PJ_SUCCESS) {
			status = pjsua.start();
		}
		started = status == pjsua.PJ_SUCCESS;
		Log.i("ua.service", "pjsua started: " + started);
		return started ? 0 : -1;
	}

	private int createTransport(boolean secure) {
		int[] id = new int[1];
		int status = pjsua.transport_create(secure ? pjsip_transport_type_e.PJSIP_TRANSPORT_TLS
				: pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, 0, id);
		transportId = id[0];
		return status;
	}

	int register(String user, String password) {
		if (!started) {
			return -1;
		}
		int[] id = new int[1];
		if (pjsua.acc_add("sip:" + user + "@" + serverHost, "sip:" + serverHost + ":" + serverPort,
				user, password, id) != pjsua.PJ_SUCCESS) {
			return -4;
		}
		accountId = id[0];
		return 0;
	}

	void onRegState(int code) {
		Log.i("ua.service", "registration state " + code);
		if (connectionState == ConnectionState.wait_offline) {
			registered = false;
			connectionState = ConnectionState.offline;
			return;
		}
		registered = code / 100 == 2;
		connectionState = registered ? ConnectionState.online : ConnectionState.offline;
	}

	/** 网络变化后重新注册 */
	void reconnect() {
		if (started) {
			hooks.restart();
		} else {
			goOnline();
		}
	}

	void restartSecure() {
		restartTransport(true);
	}

	void restartPlain() {
		restartTransport(false);
	}

	private void restartTransport(boolean secure) {
		registered = false;
		connectionState = ConnectionState.wait_online;
		pjsua.transport_close(transportId, 1);
		createTransport(secure);
		if (accountId >= 0) {
			pjsua.acc_set_registration(accountId, 1);
		} else {
			hooks.register(AccountStore.getUserId(), AccountStore.getPassword());
		}
	}

	NetworkInfo getActiveNetworkInfo() {
		return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	synchronized int makeCall(String target) {
		if (!registered) {
			return -2;
		}
		int[] id = new int[1];
		if (pjsua.call_make_call(accountId, "sip:" + target + "@" + serverHost, id) != pjsua.PJ_SUCCESS) {
			return -4;
		}
		currentCallId = id[0];
		callerName = dialledNumber;
		callIn = false;
		callState = CallState.outgoing;
		scheduleCallTimeout();
		return 0;
	}

	synchronized int answer() {
		if (callState != CallState.incoming) {
			return -3;
		}
		return pjsua.call_answer(currentCallId, 200) == pjsua.PJ_SUCCESS ? 0 : -4;
	}

	synchronized int hangup() {
		if (currentCallId < 0) {
			return -3;
		}
		return pjsua.call_hangup(currentCallId, 0) == pjsua.PJ_SUCCESS ? 0 : -4;
	}

	synchronized int hold() {
		if (callState != CallState.talking) {
			return -3;
		}
		muted = pjsua.call_set_hold(currentCallId) == pjsua.PJ_SUCCESS;
		return muted ? 0 : -4;
	}

	/** 协议栈报告的通话状态 */
	synchronized void onCallState(int callId) {
		pjsua_call_info info = new pjsua_call_info();
		if (pjsua.call_get_info(callId, info) != pjsua.PJ_SUCCESS) {
			return;
		}
		int state = info.getState();
		Log.i("ua.service", "call " + callId + " state " + state);
		if (state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING) {
			// 同一时间只有一路通话，其余来电回复忙
			if (currentCallId >= 0 && currentCallId != callId) {
				pjsua.call_hangup(callId, 486);
				return;
			}
			currentCallId = callId;
			callerName = info.getRemote_info().replaceAll("^.*sip:|@.*$", "");
			callIn = true;
			callState = CallState.incoming;
			scheduleCallTimeout();
			startActivity(new Intent(this, HBInCallActivity.class).putExtra("PHONE", callerName)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (callId != currentCallId) {
			return;
		} else if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
			boolean talked = callState == CallState.talking;
			CallRecordDao.addCallRecord(context, callerName, callIn, talked,
					talked ? (SystemClock.elapsedRealtime() - talkStart) / 1000 : 0);
			currentCallId = -1;
			callState = CallState.idle;
			muted = false;
			cancelCallTimeout();
		} else if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
			callState = CallState.talking;
			talkStart = SystemClock.elapsedRealtime();
			cancelCallTimeout();
		}
	}

	void onCallMediaState(int callId) {
		int port = pjsua.call_get_conf_port(callId);
		pjsua.conf_connect(port, 0);
		pjsua.conf_connect(0, port);
	}

	private void scheduleCallTimeout() {
		cancelCallTimeout();
		callTimeoutTask = new CallTimeoutTask(this);
		handler.postDelayed(callTimeoutTask, CALL_TIMEOUT);
	}

	private void cancelCallTimeout() {
		handler.removeCallbacks(callTimeoutTask);
	}

	boolean isCallEstablished() {
		return callState == CallState.talking;
	}

	void releaseCall() {
		hangup();
	}

	boolean isInCall() {
		return callState != CallState.idle;
	}

	int getStatus() {
		return callState.ordinal();
	}

	boolean isMuted() {
		return muted;
	}

	boolean isSpeakerOn() {
		return speakerOn;
	}

	String getCallerName() {
		return callerName;
	}

	/** 免提开关 */
	Object toggle(boolean on) {
		((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(on);
		speakerOn = on;
		return Boolean.valueOf(on);
	}

	/** 提醒类推送：状态栏通知，点击后由MessageReceiver减未读数并打开链接 */
	void showPushNotification(MessageItem item) {
		Intent click = new Intent(MESSAGE_ACTION).setPackage(getPackageName())
				.putExtra("type", item.getKey()).putExtra("useIntent", linkIntent(item));
		int id = String.valueOf(item.getKey()).hashCode();
		PendingIntent pi = PendingIntent.getBroadcast(this, id, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(id, new Notification.Builder(this, "push").setSmallIcon(R.drawable.icon)
				.setContentTitle(item.getTitle()).setContentText(item.getText())
				.setContentIntent(pi).setAutoCancel(true).build());
	}

	/** 通知类推送：悬浮对话框；打开按钮统计后打开链接，取消时告知服务器关闭了窗口 */
	void showPushDialog(MessageItem item) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.push_window);
		((TextView) dialog.findViewById(R.id.push_title)).setText(item.getTitle());
		((TextView) dialog.findViewById(R.id.push_content)).setText(item.getText());
		ImageView image = (ImageView) dialog.findViewById(R.id.push_image);
		if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
			DrawableManager.getInstance().loadAsync(image, item.getImageUrl(), new ImageLoadCallback(this, image));
		}
		dialog.findViewById(R.id.push_ok).setOnClickListener(
				new OpenIntentClickListener(this, dialog, item.getSubject(), linkIntent(item)));
		dialog.findViewById(R.id.push_close).setOnClickListener(new DismissClickListener(this, dialog));
		dialog.setOnCancelListener(new CloseWindowListener(this, item.getSubject()));
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		dialog.show();
	}

	/** 推送指向的链接，没有链接时打开本应用 */
	private Intent linkIntent(MessageItem item) {
		if (item.getLinkUrl() != null && item.getLinkUrl().length() > 0) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl()));
		}
		return getPackageManager().getLaunchIntentForPackage(getPackageName());
	}
}
