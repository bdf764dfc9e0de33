/*
 * Click listener for one search result. It opens ChatActivity by class name, passing the item's
 * number as "ChatId" and its name as "name". The item is looked up by the stored position at click
 * time.
 */
package com.solbevo.app.util;

import android.content.Intent;
import android.view.View;

/**
 * 搜索结果的短信按钮：打开与该号码的聊天界面
 */
final class MessageClickListener implements View.OnClickListener {

	final SearchAdapter adapter;
	private final int position;

	MessageClickListener(SearchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent().setClassName(v.getContext(), "com.solbevo.app.ui.activity.ChatActivity");
		intent.putExtra("ChatId", adapter.getItem(position).number);
		intent.putExtra("name", adapter.getItem(position).name);
		v.getContext().startActivity(intent);
	}
}
