/*
 * Callback for QQ sharing that only logs: errors with their message and completions with the
 * response text. Cancellation does nothing.
 */
package com.solbevo.app.wxapi;

import com.solbevo.app.util.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {
	final WXEntryActivity activity;

	QqShareListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError(UiError uiError) {
		LogUtil.info(new StringBuilder("QQShare-onError: ").append(uiError.errorMessage)
				.toString());
	}

	@Override
	public final void onComplete(Object response) {
		// The response is logged through its toString, so a null response would throw
		// NullPointerException.
		LogUtil.info(new StringBuilder("QQShare-onComplete：").append(
				response.toString()).toString());
	}
}
