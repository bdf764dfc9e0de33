package alvoVan.max.project.im;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solbevo.app.ui.view.MaxMainBottom;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.PushRegisterTask;
import alvoVan.max.project.im.message.MessageItem;
import alvoVan.max.voip.VoipProxy;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用程序对象，保存全局状态
 */
public class MaxApplication extends Application {

	private static MaxApplication instance;

	public static MaxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PushAgent.getInstance(this).setMessageHandler(new PushMessageHandler(this));
		getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true, smsObserver);
		smsObserver.setListener(new CxllReplyListener(this));
		registerActivityLifecycleCallbacks(new CurrentActivityTracker());
		// 未捕获的异常：堆栈写入<外部存储>/handbb/CrashLog.log，打开ExceptionActivity显示它
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "handbb");
			dir.mkdirs();
			try (java.io.PrintStream out = new java.io.PrintStream(new java.io.File(dir, "CrashLog.log"))) {
				e.printStackTrace(out);
			} catch (java.io.IOException io) {
				io.printStackTrace();
			}
			startActivity(new android.content.Intent(this, com.solbevo.app.ui.ExceptionActivity.class)
					.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		});
	}

	/** 为true时启动显示闪屏 */
	public static boolean firstLaunch = true;
	/** 当前显示的界面，推送对话框建在它上面 */
	public static Context currentContext;
	private static final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
	public int screenWidth;
	public int screenHeight;
	public float screenDensity;
	/** 拨号请求中的号码 */
	public String intentNumber;
	public ArrayList<Object> observers;
	public boolean contactsLoaded;
	public boolean skipContactReload;
	public Dialog pushDialog;
	/** 短信库的观察者 */
	private final SmsObserver smsObserver = new SmsObserver(new android.os.Handler());
	/** 最近一次取到的推送消息 */
	public List<MessageItem> pushMessages = new ArrayList<MessageItem>();
	public Map<String, String> pushExtras = new HashMap<String, String>();
	/** 主界面底部的页签栏 */
	public MaxMainBottom bottomBar;
	private boolean background;
	private boolean loggedIn;
	private ActivityGroup mainScreen;
	private PushRegisterTask newsTask;
	private LoginRequest loginResult;
	/** 注册时间（秒） */
	private static long registerTime;
	private VersionInfo versionInfo;
	private boolean newVersion;
	private boolean updateChecked;

	/** 全部未读消息数 */
	public static synchronized int getTotalUnreadCount() {
		int total = 0;
		for (Integer count : unreadCounts.values()) {
			total += count;
		}
		return total;
	}

	/** 某号码(或推送key)的未读消息数加delta */
	public static synchronized void addUnreadCount(String key, int delta) {
		Integer count = unreadCounts.get(key);
		unreadCounts.put(key, Math.max(0, (count == null ? 0 : count) + delta));
	}

	/** 推送请求的参数：用户id */
	public static String getPushParams() {
		return AccountStore.getUserId();
	}

	public static void setRegisterTime(long seconds) {
		registerTime = seconds;
	}

	/** 去掉已收到过的推送消息，receivedIds为逗号分隔的消息subject */
	public static void dedupe(String receivedIds) {
		List<String> ids = java.util.Arrays.asList(receivedIds.split(","));
		for (Iterator<MessageItem> it = instance.pushMessages.iterator(); it.hasNext();) {
			if (ids.contains(it.next().getSubject())) {
				it.remove();
			}
		}
	}

	public void setMainScreen(ActivityGroup screen) {
		mainScreen = screen;
	}

	public ActivityGroup getMainActivity() {
		return mainScreen;
	}

	/** 有用户id和密码，可以登录IM服务器 */
	public boolean isLoginAllowed() {
		return !"".equals(AccountStore.getUserId()) && !"".equals(AccountStore.getPassword());
	}

	/** VoIP通话中 */
	public boolean isInCall() {
		return VoipProxy.hasActiveCall();
	}

	/** 活动资讯的结果，null表示需要重新取 */
	public void setNewsTask(PushRegisterTask task) {
		newsTask = task;
	}

	/** 新账号登录：上一个账号的活动资讯作废 */
	public void onLoginInit() {
		setNewsTask(null);
	}

	/** 登录的结果 */
	public void setLoginResult(LoginRequest result) {
		loginResult = result;
	}

	public void setBottomBar(MaxMainBottom bar) {
		bottomBar = bar;
	}

	/** 主界面退出后应用转入后台 */
	public void setBackground(boolean background) {
		this.background = background;
	}

	public void setCallNumber(String number) {
		intentNumber = number;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/** 已登录的账号，没有登录时为null */
	public String getCurrentUser() {
		return loggedIn ? AccountStore.getAccount() : null;
	}

	/** 推送自定义消息的附加字段 */
	public void parsePushMessage(UMessage message) {
		pushExtras.clear();
		pushExtras.putAll(message.extra);
	}

	/** 服务器告知的新版本 */
	public void setVersionInfo(VersionInfo info) {
		versionInfo = info;
		newVersion = info != null;
		updateChecked = false;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public boolean hasNewVersion() {
		return newVersion;
	}

	public void markVersionChecked() {
		updateChecked = true;
	}

	public boolean isUpdateChecked() {
		return updateChecked;
	}

	public void clearNewVersionFlag() {
		newVersion = false;
	}

	/** 新版本的说明和下载地址 */
	public static final class VersionInfo {
		private final String message;
		private final String downloadUrl;

		public VersionInfo(String message, String downloadUrl) {
			this.message = message;
			this.downloadUrl = downloadUrl;
		}

		public String getMessage() {
			return message;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}
	}

	/** 记下当前显示的界面 */
	private static final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
		public void onActivityResumed(Activity activity) {
			currentContext = activity;
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	private final alvoVan.max.voip.CallEventManager callEventManager = new alvoVan.max.voip.CallEventManager();
	private boolean notifyEnabled = true;

	public alvoVan.max.voip.CallEventManager getCallEventManager() {
		return callEventManager;
	}

	/** 某号码(或推送key)的未读消息数 */
	public static synchronized int getUnreadCount(String key) {
		Integer count = unreadCounts.get(key);
		return count == null ? 0 : count;
	}

	/** 打开通知/推送指向的界面 */
	public static void openIntent(Context context, android.content.Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 已注册（有用户id） */
	public boolean isUserRegistered() {
		return !"".equals(AccountStore.getUserId());
	}

	/** 推送提醒是否以通知显示 */
	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	private android.graphics.drawable.Drawable avatarDrawable;
	private final ArrayList<ClientCallback> clientCallbacks = new ArrayList<ClientCallback>();

	/** 新的登录开始前，作废上一次的登录 */
	public void clearLoginState() {
		setLoggedIn(false);
	}

	public void setAvatarDrawable(android.graphics.drawable.Drawable drawable) {
		avatarDrawable = drawable;
	}

	public android.graphics.drawable.Drawable getAvatarDrawable() {
		return avatarDrawable;
	}

	/** 用userId登录即时消息服务器（账号密码取自AccountStore） */
	public void startSession(android.os.Handler handler, String userId) {
		alvoVan.max.packet.socket.SocketConnection.getInstance().setStopRequested(false);
		if (!alvoVan.max.packet.socket.ConnectionManager.getInstance().isStarted()) {
			alvoVan.max.packet.socket.ConnectionManager.getInstance().startWorks();
		} else {
			alvoVan.max.packet.socket.ConnectionManager.getInstance().restartReadWork();
		}
	}

	public synchronized void registerCallback(ClientCallback callback) {
		clientCallbacks.add(callback);
	}

	public synchronized void unregisterCallback(ClientCallback callback) {
		clientCallbacks.remove(callback);
	}

	/** 登录完成：通知等待登录的界面 */
	public void onLoginSuccess() {
		ArrayList<ClientCallback> callbacks;
		synchronized (this) {
			callbacks = new ArrayList<ClientCallback>(clientCallbacks);
		}
		for (ClientCallback callback : callbacks) {
			callback.onReady();
		}
	}

	/** 活动资讯的未读计数 */
	public final NewsCounter newsCounter = new NewsCounter();
	private boolean avatarChanged;
	private boolean backgroundChanged;
	private boolean backgroundEnabled;
	private boolean profileChanged;
	private boolean menuRefresh;

	/** 未登录时打开登录界面并返回false */
	public boolean checkLogin(Context context) {
		if (isLoggedIn()) {
			return true;
		}
		android.content.Intent intent = new android.content.Intent();
		intent.setClassName(context, "com.solbevo.app.ui.activity.UserLoginApp");
		if (!(context instanceof Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/** 最近一次取到的活动资讯 */
	public PushRegisterTask getNewsTask() {
		return newsTask;
	}

	/** 头像换过、还未在个人中心显示时为true */
	public boolean isAvatarChanged() {
		return avatarChanged;
	}

	public void setAvatarChanged(boolean changed) {
		avatarChanged = changed;
	}

	/** 个人中心壁纸：换过、启用 */
	public boolean isBackgroundChanged() {
		return backgroundChanged;
	}

	public boolean isBackgroundEnabled() {
		return backgroundEnabled;
	}

	/** 昵称等资料改过、还未在个人中心显示时为true */
	public boolean isProfileChanged() {
		return profileChanged;
	}

	public void setProfileChanged(boolean changed) {
		profileChanged = changed;
	}

	public void setMenuRefresh(boolean refresh) {
		menuRefresh = refresh;
	}

	public static final class NewsCounter {
		private int count;

		public void reset() {
			count = 0;
		}
	}

	private final java.util.Map<String, String> numberLocations = new java.util.HashMap<String, String>();

	/** 号码归属地，未查过时为 null */
	public String getLocation(String number) {
		return numberLocations.get(number);
	}

	public void putNumberLocation(String number, String area) {
		numberLocations.put(number, area);
	}

	private boolean cxllReplyPending;
	private String registerSource;

	/** 运营商的查询回复已到、尚未保存 */
	public boolean isCxllReplyPending() {
		return cxllReplyPending;
	}

	public void clearCxllReplyPending() {
		cxllReplyPending = false;
	}

	void setCxllReplyPending() {
		cxllReplyPending = true;
	}

	/** 注册来源："2" 为短信查询页面 */
	public void setRegisterSource(String source) {
		registerSource = source;
	}

	/** 打开着的聊天界面，收到的聊天消息交给它 */
	private com.solbevo.app.ui.activity.ChatActivity chatListener;
	private boolean chatOpen;
	/** 打开着的聊天的号码 */
	private static String currentChat;
	private HashMap<String, ArrayList<com.solbevo.app.bean.BaseMessage>> allMessages = new HashMap<String, ArrayList<com.solbevo.app.bean.BaseMessage>>();
	/** 消息页已加载的头像 */
	public Map<String, android.graphics.drawable.Drawable> imageCache = new HashMap<String, android.graphics.drawable.Drawable>();

	public void setChatOpen(boolean open) {
		chatOpen = open;
		if (!open) {
			chatListener = null;
		}
	}

	public boolean isInChat() {
		return chatOpen;
	}

	/** 聊天界面打开时登记自己，成为收到消息的接收者 */
	public void addActivity(Activity activity) {
		if (activity instanceof com.solbevo.app.ui.activity.ChatActivity) {
			chatListener = (com.solbevo.app.ui.activity.ChatActivity) activity;
		}
	}

	public com.solbevo.app.ui.activity.ChatActivity getChatListener() {
		return chatListener;
	}

	public HashMap<String, ArrayList<com.solbevo.app.bean.BaseMessage>> getAllMessages() {
		return allMessages;
	}

	public void setAllMessages(HashMap<String, ArrayList<com.solbevo.app.bean.BaseMessage>> messages) {
		allMessages = messages;
	}

	/** 聊天界面初始化出错 */
	public static void handleError() {
		com.solbevo.app.util.LogUtil.debug("聊天界面初始化出错");
	}

	public static void setCurrentChat(String chatId) {
		currentChat = chatId;
	}

	public static synchronized void clearUnread(String key) {
		unreadCounts.remove(key);
	}

	/** 消息列表头像的底图 */
	public static int getAvatarBackground() {
		return com.solbevo.app.R.drawable.msg_avatar_bg;
	}

	/** 拨打方式：273 直拨(网络电话)，274 回拨，275 智能(WiFi直拨，其余回拨) */
	public static int callMode = 273;

	public static long getRegisterTime() {
		return registerTime;
	}

	/** 限时免费拨打的到期日 */
	public static String getExpireDate() {
		long millis = com.solbevo.app.util.CountDownManager.getExpireMillis();
		return millis == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
	}

	/** 倒计时数字的字体 */
	public android.graphics.Typeface getTypeface() {
		return android.graphics.Typeface.MONOSPACE;
	}
}
