/*
 * Routes clicks on the ticket-grabbing screen by view id: back, share, the two hint toggles,
 * starting and stopping redial through SpringTransportHandler, and picking a number from the city
 * dialog.
 */
package com.solbevo.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.solbevo.app.R;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.MessageDialog;
import com.solbevo.app.wxapi.WXEntryActivity;

/**
 * 抢票页面的点击：返回、分享、提示开关、开始/结束抢票、选择号码
 */
final class SpringTransportClickListener implements View.OnClickListener {

	final SpringTransportApp app;

	SpringTransportClickListener(SpringTransportApp app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_title_left:
			app.finish();
			break;
		case R.id.app_title_right:
			IntentUtil.startActivity(app, WXEntryActivity.class, null);
			break;
		case R.id.voice_hint:
		case R.id.sms_hint:
			// The toggle's tag holds its Boolean on/off state, so it must be set before the first
			// click or the unboxing fails.
			boolean open = !(Boolean) v.getTag();
			v.setTag(open);
			SpringTransportApp.setToggleBackground((ImageView) v, open);
			break;
		case R.id.grab_tickets:
			// An empty number field leaves nothing to dial, so redial is not started.
			if (app.titleView.getText().length() == 0) {
				new MessageDialog(app, "请先选择订票号码");
			} else {
				((SpringTransportHandler) app.handler).start();
			}
			break;
		case R.id.end_grab_tickets:
			((SpringTransportHandler) app.handler).stop();
			break;
		case R.id.transport_num_select:
			// A new dialog is built on each click and kept in app.cityDialog.
			app.cityDialog = SpringTransportApp.createCityDialog(app);
			app.cityDialog.show();
			break;
		}
	}
}
