/*
 * Handles the share-data reply on the activity's thread. On success it copies the share fields and
 * may start a coupon request; on failure it prepares an error dialog whose dismissal closes the
 * activity.
 */
package com.solbevo.app.wxapi;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.ShareRequest;

/**
 * 处理服务器返回结果：成功时保存数据并显示，失败时弹出提示，提示关闭后结束页面。
 */
final class ResultHandler extends Handler {

	final WXEntryActivity activity;

	ResultHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only message code 4704 is acted on, and other messages are ignored.
		if (msg.what == 4704) {
			if (activity.isLoadingShowing()) {
				DialogUtil.dismiss(activity.loadingDialog);
			}
			final ShareRequest response = (ShareRequest) msg.obj;
			activity.onResponseReceived();
			if (response.isSuccess()) {
				activity.shareTitle = response.title;
				activity.shareDescription = response.description;
				activity.shareLink = response.link;
				activity.shareImageUrl = response.imageUrl;
				if (response.couponIds != null && !activity.couponsRequested) {
					activity.startCouponRequest();
					// Coupon ids arrive as one string split on semicolons, so "7;9" gives two ids.
					// The couponsRequested check keeps this from running when coupons were already
					// requested.
					activity.couponTask.setCouponIds(response.couponIds.split(";"));
					activity.couponTask.request();
				}
				activity.showResult();
			} else {
				activity.messageDialog = new MessageDialog(activity,
						response.getResultMessage());
				activity.messageDialog
						.setOnDismissListener(new FinishOnDismissListener(this));
			}
		}
	}
}
