/*
 * Hides both chat panels on every touch of the message list; returning false leaves the event
 * unconsumed, so the list still receives it.
 */
package com.solbevo.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸消息列表：收起表情和更多面板，事件继续交给列表
 */
final class MessageListTouchListener implements View.OnTouchListener {

	private final ChatActivity activity;

	MessageListTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.bottomPanel.setVisibility(View.GONE);
		activity.photoPanel.setVisibility(View.GONE);
		return false;
	}
}
