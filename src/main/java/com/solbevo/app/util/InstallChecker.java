/*
 * Reports whether one app-store package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is absent.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用是否已安装
 */
public final class InstallChecker {

	/** 360手机助手的包名 */
	public static final String QIHOO_PACKAGE = "com.qihoo.appstore";

	public static boolean isQihooInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QIHOO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
