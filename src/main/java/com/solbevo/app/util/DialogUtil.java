/*
 * Builds and shows CustomDialog instances. One is a button-less wait dialog the user cannot
 * cancel. The other is a confirm dialog whose buttons report through handler messages. Both are
 * returned so the caller can close them later.
 */
package com.solbevo.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.solbevo.app.ui.view.CustomDialog;

/**
 * 对话框工具
 */
public final class DialogUtil {

	/**
	 * 不可取消的等待框
	 */
	public static CustomDialog showProgressDialog(Context context, String message) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitleText(null);
		dialog.setMessageText(message);
		dialog.hideButtonBar();
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 带确定（和取消）按钮的对话框，按钮把what发给handler
	 */
	public static CustomDialog showConfirmDialog(Context context, Handler handler, String title,
			String message, String okText, String cancelText, int okWhat, int cancelWhat) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		dialog.setButtons(okText, cancelText, handler, okWhat, cancelWhat);
		dialog.show();
		return dialog;
	}

	public static void dismiss(Dialog dialog) {
		// Skipping null or hidden dialogs lets callers dismiss without checking state first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
