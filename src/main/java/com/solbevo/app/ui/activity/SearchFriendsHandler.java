/*
 * Handles both the AccountRequest reply and the confirm dialog's buttons on the main looper. A
 * successful reply builds a Contact and asks whether to add it; ADD_FRIEND saves that contact, and
 * CANCEL does nothing.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbevo.app.util.Contact;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.AccountRequest;
import alvoVan.max.storage.ContactStore;

/**
 * 搜好友的结果：找到时问是否加为好友，确定后存入好友表
 */
final class SearchFriendsHandler extends Handler {

	private static final int ADD_FRIEND = 1;
	private static final int CANCEL = 2;

	private final SearchFriendsActivity activity;
	/**
	 * Kept between the reply and the ADD_FRIEND message; each new successful search replaces it.
	 */
	private Contact found;

	SearchFriendsHandler(SearchFriendsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ADD_FRIEND:
			new ContactStore(activity).addFriend(found);
			new MessageDialog(activity, "已添加好友：" + found.name);
			break;
		case CANCEL:
			break;
		// Any code other than 1 or 2 is taken as the request reply.
		default:
			DialogUtil.dismiss(activity.dialog);
			AccountRequest request = (AccountRequest) msg.obj;
			if (!request.isSuccess()) {
				new MessageDialog(activity, request.getResultMessage());
				return;
			}
			found = new Contact();
			found.account = request.getUserId();
			found.name = request.getResultMessage();
			found.phones.add(request.getAccount());
			DialogUtil.showConfirmDialog(activity, this, "搜好友", "找到 " + found.name + "，加为好友？",
					"添加", "取消", ADD_FRIEND, CANCEL);
			break;
		}
	}
}
