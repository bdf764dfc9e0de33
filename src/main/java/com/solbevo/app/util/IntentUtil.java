/*
 * Starts activities with optional extras, and builds the comma-joined terminal info string that
 * requests such as ContactBackupTask send.
 */
package com.solbevo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import alvoVan.max.ChannelConfig;
import alvoVan.max.db.account.AccountStore;

/**
 * 界面跳转与终端信息
 */
public final class IntentUtil {

	/**
	 * 打开界面，bundle不为空时作为附加数据
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting from a non-activity context such as the application needs NEW_TASK, otherwise
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 终端环境：账号,机型,系统版本,渠道,版本号
	 */
	public static String getApInfo() {
		return AccountStore.getAccount() + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ","
				+ ChannelConfig.agentKey + "," + AccountStore.getVersionId();
	}
}
