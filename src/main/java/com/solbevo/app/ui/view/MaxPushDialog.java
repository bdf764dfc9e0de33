/*
 * Shows a pushed message in its own activity. It reads a serialized MessageItem from the launching
 * intent's "PushPacket" extra and copies its title and text into the layout's two text views. The
 * OK button finishes the activity.
 */
package com.solbevo.app.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.project.im.message.MessageItem;

/**
 * 推送消息对话框：显示 "PushPacket" 里消息的标题和内容，确定关闭
 */
public class MaxPushDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_dialog);
		MessageItem item = (MessageItem) getIntent().getSerializableExtra("PushPacket");
		// Without the extra, both text views keep whatever text the layout gives them.
		if (item != null) {
			((TextView) findViewById(R.id.push_title)).setText(item.getTitle());
			((TextView) findViewById(R.id.push_content)).setText(item.getText());
		}
		findViewById(R.id.push_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
