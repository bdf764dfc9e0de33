/*
 * Sends results to HBCxllActivity on the handler's thread. Message 100 closes the alert and 203
 * loads more messages. Messages 6101, 6102 and 6103 handle the identity, account and SMS-body
 * replies.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.AccountInfoResult;
import alvoVan.max.net.IdentityCheckResult;
import alvoVan.max.net.SmsCodeResult;

/**
 * 短信查询页面的消息：无卡提示、加载更早记录、身份校验、账号查询和查询短信内容的结果
 */
final class CxllHandler extends Handler {

	final HBCxllActivity activity;

	CxllHandler(HBCxllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			DialogUtil.dismiss(activity.alertDialog);
			break;
		case 203:
			HBCxllActivity.loadMoreMessages(activity);
			break;
		case 6101:
			HBCxllActivity.dismissProgress(activity);
			IdentityCheckResult identity = (IdentityCheckResult) msg.obj;
			if (identity.isSuccess()) {
				activity.simNumber = identity.getPhone();
				activity.operatorName = identity.getOperator();
				// The operator name is stored as both operatorName and queryTag.
				activity.queryTag = identity.getOperator();
			} else if (identity.getResultCode() == -1003) {
				HBCxllActivity.openRegister(activity);
			} else {
				new MessageDialog(activity, identity.getResultMessage());
			}
			break;
		case 6102:
			// A failed account query changes nothing and shows no message.
			if (((AccountInfoResult) msg.obj).isSuccess()) {
				HBCxllActivity.markQueryDone(activity);
			}
			break;
		case 6103:
			SmsCodeResult code = (SmsCodeResult) msg.obj;
			if (code.isSuccess()) {
				// Type 2 stores the body as flowSmsBody and any other type as balanceSmsBody. In
				// both cases the body is sent to serviceNumber.
				if (code.getType() == 2) {
					activity.flowSmsBody = code.getSmsBody();
				} else {
					activity.balanceSmsBody = code.getSmsBody();
				}
				activity.sendSms(activity.serviceNumber, code.getSmsBody());
			} else {
				new MessageDialog(activity, code.getResultMessage());
			}
			break;
		}
	}
}
