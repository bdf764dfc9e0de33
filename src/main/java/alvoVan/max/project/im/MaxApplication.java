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

	// ---- storage ----
	private final java.util.Map<String, String> numberLocations = new java.util.HashMap<String, String>();

	/** 号码归属地，未查过时为 null */
	public String getLocation(String number) {
		return numberLocations.get(number);
	}

	public void putNumberLocation(String number, String area) {
		numberLocations.put(number, area);
	}
}
