/*
 * Handles the 4832 feedback reply. It closes the progress dialog. On success it shows the server
 * message as a toast and finishes; on failure it shows the message in a dialog and stays open.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.ToastHelper;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.FeedBackRequest;

/**
 * 反馈提交的结果：成功时提示并关闭，失败时显示服务器的提示
 */
final class FeedBackHandler extends Handler {

	final HBFeedBackActivity activity;

	FeedBackHandler(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other message codes return early and leave the dialog open.
		if (msg.what != 4832) {
			return;
		}
		DialogUtil.dismiss(activity.progressDialog);
		FeedBackRequest request = (FeedBackRequest) msg.obj;
		if (request.isSuccess()) {
			new ToastHelper(activity.context, request.getResultMessage());
			activity.finish();
		} else {
			new MessageDialog(activity.context, request.getResultMessage());
		}
	}
}
