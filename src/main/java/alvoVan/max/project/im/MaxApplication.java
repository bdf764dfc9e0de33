package alvoVan.max.project.im;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solbevo.app.ui.view.MaxMainBottom;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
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
		// ---- main ----
		registerActivityLifecycleCallbacks(new CurrentActivityTracker());
	}

	// ---- main ----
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
	public Map<String, String> pushExtras = new HashMap<String, String>();
	/** 主界面底部的页签栏 */
	public MaxMainBottom bottomBadge;
	private boolean background;
	private boolean loggedIn;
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

	public void setBottomBar(MaxMainBottom bar) {
		bottomBadge = bar;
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

	// ---- voip ----
	private final alvoVan.max.voip.CallEventManager callEventManager = new alvoVan.max.voip.CallEventManager();

	public alvoVan.max.voip.CallEventManager getCallEventManager() {
		return callEventManager;
	}

	// ---- dial ----
	/** 拨打方式：273 直拨(网络电话)，274 回拨，275 智能(WiFi直拨，其余回拨) */
	public static int callMode = 273;
	/** 注册时间(秒)，RegTimeRequest取得 */
	private static long registerTime;
	private static final Map<String, String> numberLocations = new HashMap<String, String>();

	public static void setRegisterTime(long seconds) {
		registerTime = seconds;
	}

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

	/** 号码归属地，未查过时为null */
	public String getLocation(String number) {
		synchronized (numberLocations) {
			return numberLocations.get(number);
		}
	}

	public void putNumberLocation(String number, String area) {
		synchronized (numberLocations) {
			numberLocations.put(number, area);
		}
	}
}
