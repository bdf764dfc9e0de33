/*
 * Timer task that reads the SMS key saved under "last_sms_key" in the "shared_temp_data"
 * preferences. When a key is found it starts an SmsKeyRequest on a new thread that reports to the
 * activity's handler, and UserRegisterHandler's case 4896 reads that result.
 */
package com.solbevo.app.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevo.app.util.LogUtil;
import alvoVan.max.net.SmsKeyRequest;

import java.util.TimerTask;

/**
 * 读取短信Key，如果不为空，发起短信Key请求。
 */
final class SmsKeyReaderTask extends TimerTask {
	
	final UserRegisterApp activity;
	
	SmsKeyReaderTask(UserRegisterApp activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		SharedPreferences sharedPreferences = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE);
		String oldSmsKey = sharedPreferences.getString("last_sms_key", "");
		// An empty string means that no key is pending; the handler writes an empty string to
		// clear a key.
		if (!oldSmsKey.equals("")) {
			LogUtil.debug("smsKey", "sms key found");
			Thread thread = new Thread(new SmsKeyRequest(activity.handler, oldSmsKey));
			thread.start();
		}
	}
}
