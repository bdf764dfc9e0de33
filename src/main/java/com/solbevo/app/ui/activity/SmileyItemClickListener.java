/*
 * Inserts the chosen smiley's text at the input box cursor, passed through SmileyParser so that it
 * shows as an image.
 */
package com.solbevo.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solbevo.app.util.Smiley;
import com.solbevo.app.util.SmileyParser;

/**
 * 选中一个表情：在光标处插入表情符，显示为表情图
 */
final class SmileyItemClickListener implements AdapterView.OnItemClickListener {

	private final ChatActivity activity;

	SmileyItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Smiley smiley = (Smiley) parent.getItemAtPosition(position);
		// getSelectionStart gives -1 when there is no cursor; clamping to 0 inserts at the start
		// instead.
		int start = Math.max(activity.inputBox.getSelectionStart(), 0);
		activity.inputBox.getText().insert(start,
				SmileyParser.getInstance(activity).replaceSmileys(smiley.getText()));
	}
}
