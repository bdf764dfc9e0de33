/*
 * Handles the 4784 nickname reply. It closes the progress dialog. On success it stores
 * activity.nickname, flags the profile as changed on the application and finishes; on failure it
 * shows the server message.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ModifyNameResult;
import alvoVan.max.project.im.MaxApplication;

/**
 * 修改昵称的结果：成功时保存昵称并关闭，失败时显示服务器的提示
 */
final class EditNameHandler extends Handler {

	final HBEditNameApp activity;

	EditNameHandler(HBEditNameApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 4784) {
			return;
		}
		DialogUtil.dismiss(activity.progressDialog);
		ModifyNameResult result = (ModifyNameResult) msg.obj;
		if (result.isSuccess()) {
			// This stores activity.nickname, so that field must hold the submitted name before the
			// request goes out.
			AccountStore.setNickname(activity.nickname);
			MaxApplication.getInstance().setProfileChanged(true);
			activity.finish();
		} else {
			new MessageDialog(activity, result.getResultMessage());
		}
	}
}
