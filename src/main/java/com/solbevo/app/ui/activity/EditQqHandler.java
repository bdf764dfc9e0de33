/*
 * Handles the 4800 QQ reply. It closes the progress dialog. On success it returns the input's
 * current text as the "qq" extra with RESULT_OK and finishes; on failure it shows the server
 * message.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.EditQqResult;

/**
 * 设置QQ的结果：成功时把号码交回上一界面并关闭，失败时显示服务器的提示
 */
final class EditQqHandler extends Handler {

	final HBEditQQActivity activity;

	EditQqHandler(HBEditQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 4800) {
			return;
		}
		DialogUtil.dismiss(activity.progressDialog);
		EditQqResult result = (EditQqResult) msg.obj;
		if (result.isSuccess()) {
			activity.setResult(HBEditQQActivity.RESULT_OK,
					new Intent().putExtra("qq", activity.qqInput.getText().toString()));
			activity.finish();
		} else {
			new MessageDialog(activity, result.getResultMessage());
		}
	}
}
