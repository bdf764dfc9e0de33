package alvoVan.max.project.im;

import android.app.Application;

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
	}

	// ---- voip ----
	private final alvoVan.max.voip.CallEventManager callEventManager = new alvoVan.max.voip.CallEventManager();

	public alvoVan.max.voip.CallEventManager getCallEventManager() {
		return callEventManager;
	}
}
