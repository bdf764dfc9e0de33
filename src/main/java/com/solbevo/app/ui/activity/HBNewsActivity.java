/*
 * Reads the stored IM messages of the type given by the intent, turns each into a title, text and
 * formatted-time map, and binds the maps to a list with SimpleAdapter. The header shows the first
 * message's title, or a default label when the list is empty.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.message.MessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一类系统/新闻消息的列表，类别由 "type" 给出
 */
public class HBNewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info);
		List<MessageItem> items = SmsRecordDao.getImMessagesByType(getIntent().getStringExtra("type"));
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (MessageItem item : items) {
			// Keys must match the from array given to SimpleAdapter below, which pairs them with
			// view ids by position.
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", item.getTitle());
			row.put("text", item.getText());
			// The raw send time is formatted by SmsRecordDao before binding.
			row.put("time", SmsRecordDao.formatRelativeTime(item.getSendTime()));
			rows.add(row);
		}
		((TextView) findViewById(R.id.news_title)).setText(items.isEmpty() ? "消息" : items.get(0).getTitle());
		((ListView) findViewById(R.id.news_list)).setAdapter(new SimpleAdapter(this, rows, R.layout.news_info_item,
				new String[] { "title", "text", "time" },
				new int[] { R.id.news_item_title, R.id.news_item_text, R.id.news_item_time }));
	}
}
