/*
 * Handles the feedback screen's back and submit taps. Submit checks the type first and then the
 * content, starts FeedBackRequest on a new thread and shows a progress dialog.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.KeyboardHelper;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.FeedBackRequest;

/**
 * 反馈界面的返回和提交
 */
final class FeedBackClickListener implements View.OnClickListener {

	final HBFeedBackActivity activity;

	FeedBackClickListener(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img_layout:
			KeyboardHelper.hideSoftInput(activity, null);
			activity.finish();
			break;
		case R.id.right1_text:
			String content = activity.contentInput.getText().toString().trim();
			// A selectedIndex of -1 means no type was picked. The content is trimmed, so text made
			// only of spaces counts as empty.
			if (activity.selectedIndex == -1) {
				new MessageDialog(activity.context, "请选择反馈类型");
			} else if ("".equals(content)) {
				new MessageDialog(activity.context, "请输入反馈内容");
			} else {
				new Thread(new FeedBackRequest(activity.handler, activity.selectedReason, content)).start();
				// The dialog is stored on the activity, and FeedBackHandler dismisses it through
				// this field when the reply arrives.
				activity.progressDialog = DialogUtil.showProgressDialog(activity.context, "正在提交，请稍后...");
			}
			break;
		default:
			break;
		}
	}
}
