/*
 * Sorts the active network connection into a small integer code, and check() reduces that code to
 * connected or not.
 */
package alvoVan.max.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import alvoVan.max.project.im.MaxApplication;

/**
 * 设备网络状态
 */
public final class DeviceInfo {

	/** 当前是否有已连接的网络 */
	public static boolean check() {
		return getNetworkType(MaxApplication.getInstance()) != 0;
	}

	/** 网络类型：0 无网络，1 WIFI，2 移动网络，3 其他 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network and an active network that is not connected both count as no network.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Anything that is neither Wi-Fi nor mobile, such as Ethernet, is reported as 3.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
	}
}
