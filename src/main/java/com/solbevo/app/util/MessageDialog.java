/*
 * A CustomDialog with no title that shows the given message as soon as it is constructed.
 */
package com.solbevo.app.util;

import android.content.Context;

import com.solbevo.app.ui.view.CustomDialog;

/**
 * 只有一个确定按钮的提示框，创建即显示
 */
public final class MessageDialog extends CustomDialog {

	public MessageDialog(Context context, String message) {
		super(context);
		setTitleText(null);
		setMessageText(message);
		show();
	}
}
