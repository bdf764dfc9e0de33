/*
 * Redials the number in the title view every REDIAL_INTERVAL (30 s) while running: start posts
 * REDIAL at once, each handled REDIAL places a call and posts the next one, and stop clears the
 * flag and the queue.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 抢票重拨：开始后拨打选中的订票号码，每隔一段时间重拨，直到结束抢票
 */
final class SpringTransportHandler extends Handler {

	static final int REDIAL = 1;
	static final long REDIAL_INTERVAL = 30000L;

	final SpringTransportApp app;
	boolean running;

	SpringTransportHandler(SpringTransportApp app) {
		this.app = app;
	}

	final void start() {
		running = true;
		// Clearing pending REDIALs first keeps repeated starts from running two redial chains.
		removeMessages(REDIAL);
		sendEmptyMessage(REDIAL);
	}

	final void stop() {
		running = false;
		removeMessages(REDIAL);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == REDIAL && running) {
			String number = app.titleView.getText().toString().replace("-", "");
			app.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			// Dashes are stripped so "010-1234" dials as "0101234".
			sendEmptyMessageDelayed(REDIAL, REDIAL_INTERVAL);
		}
	}
}
