/*
 * Saves the text of an incoming reply SMS to the activity. CXLL_GET_SMS_ACTION goes to
 * savePendingReply; any other action goes to saveNonEmptyReply.
 */
package com.solbevo.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到运营商的回复短信后保存到查询记录
 */
final class CxllPhoneReceiver extends BroadcastReceiver {

	final HBCxllActivity activity;

	CxllPhoneReceiver(HBCxllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sms = intent.getStringExtra("sms");
		if ("CXLL_GET_SMS_ACTION".equals(intent.getAction())) {
			HBCxllActivity.savePendingReply(activity, sms);
		} else {
			// String.valueOf turns a missing "sms" extra into the text "null" here.
			HBCxllActivity.saveNonEmptyReply(activity, String.valueOf(sms));
		}
	}
}
