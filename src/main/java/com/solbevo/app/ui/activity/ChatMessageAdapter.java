/*
 * Adapts ChatActivity.messages, a list of HashMaps read by MessageStore keys, to chat rows. Type
 * "1" rows use the incoming layout and report view type 0; all others use the outgoing layout and
 * type 1. This keeps each recycled view on the right side. Rows whose source starts with
 * voiceSmsSender get a voice icon and a click handler that plays the file named by the rest of the
 * source.
 */
package com.solbevo.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.MessageStore;
import com.solbevo.app.util.SmileyParser;
import com.solbevo.app.util.ToastHelper;

import java.io.IOException;
import java.util.HashMap;

/**
 * 聊天记录列表：对方的消息（类型"1"）在左，自己的在右；语音消息点击播放
 */
final class ChatMessageAdapter extends BaseAdapter {

	/** 发送状态，只有本次发出的消息有 */
	static final String KEY_STATE = "state";

	private final ChatActivity activity;

	ChatMessageAdapter(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match getItemViewType's 0 and 1. The list reuses a view only for a row of
		// the same type, which is why getView inflates only when view is null.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return "1".equals(activity.messages.get(position).get(MessageStore.KEY_TYPE)) ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HashMap<String, Object> row = activity.messages.get(position);
		final String type = String.valueOf(row.get(MessageStore.KEY_TYPE));
		if (view == null) {
			view = LayoutInflater.from(activity).inflate("1".equals(type)
					? R.layout.list_item_chat_detail_in : R.layout.list_item_chat_detail_out, parent, false);
		}
		((TextView) view.findViewById(R.id.chat_row_date)).setText(text(row.get(MessageStore.KEY_DATE)));
		((TextView) view.findViewById(R.id.chat_row_content)).setText(
				SmileyParser.getInstance(activity).replaceSmileys(text(row.get(MessageStore.KEY_CONTENT))));
		((TextView) view.findViewById(R.id.chat_row_state)).setText(text(row.get(KEY_STATE)));
		final ImageView voiceIcon = (ImageView) view.findViewById(R.id.chat_row_voice);
		String source = text(row.get(MessageStore.KEY_SOURCE));
		// Example: a source of voiceSmsSender + "/a.amr" plays "/a.amr".
		if (source.startsWith(ChatActivity.voiceSmsSender)) {
			final String path = source.substring(ChatActivity.voiceSmsSender.length());
			voiceIcon.setVisibility(View.VISIBLE);
			voiceIcon.setBackgroundResource("1".equals(type) ? R.drawable.chat_voice_in : R.drawable.chat_voice_out);
			view.setOnClickListener(v -> {
				try {
					ChatActivity.playVoice(activity, path, voiceIcon, type);
				} catch (IOException e) {
					new ToastHelper(activity, "语音文件无法播放");
				}
			});
		} else {
			voiceIcon.setVisibility(View.GONE);
			// A recycled row may still carry a voice click handler, so it is cleared for text
			// rows.
			view.setOnClickListener(null);
			view.setClickable(false);
		}
		return view;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
