/*
 * Tracks IM send results in the chat list: markSending tags the newest row as sending, and each
 * result message turns the earliest row still marked sending into sent (what 0) or failed (any
 * other what).
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbevo.app.R;

import java.util.HashMap;

/**
 * IM 发送结果（0 已发送，1 失败）：标在最早一条还在发送中的消息上，并恢复说话按钮
 */
final class SendResultHandler extends Handler {

	private final ChatActivity activity;

	SendResultHandler(ChatActivity activity) {
		// Bound to the main looper, so handleMessage runs on the UI thread where the rows and
		// views may be changed.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	/** 刚发出、还没有结果的消息 */
	static void markSending(ChatActivity activity) {
		activity.messages.get(activity.messages.size() - 1)
				.put(ChatMessageAdapter.KEY_STATE, activity.getString(R.string.chat_sending));
	}

	@Override
	public void handleMessage(Message msg) {
		String sending = activity.getString(R.string.chat_sending);
		for (HashMap<String, Object> row : activity.messages) {
			if (sending.equals(row.get(ChatMessageAdapter.KEY_STATE))) {
				row.put(ChatMessageAdapter.KEY_STATE,
						activity.getString(msg.what == 0 ? R.string.chat_sent : R.string.chat_send_failed));
				// One row per result, so results are matched to rows in send order.
				break;
			}
		}
		ChatActivity.resetTalkButton(activity);
		activity.messageAdapter.notifyDataSetChanged();
	}
}
