/*
 * Dialog with the shared layout: title, message, list and button bar. By default only OK shows,
 * and it just dismisses. setButtons relabels it, can route its click to a Handler message, and
 * shows a cancel button when cancelText is given. The hide and show methods turn parts on or off
 * for each use.
 */
package com.solbevo.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;

/**
 * 统一样式的对话框：标题、内容、列表和按钮栏
 */
public class CustomDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final ListView listView;
	private final View buttonBar;
	private final Button okButton;
	private final Button cancelButton;

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		listView = (ListView) findViewById(R.id.dialog_list);
		buttonBar = findViewById(R.id.dialog_buttons);
		okButton = (Button) findViewById(R.id.dialog_ok);
		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		cancelButton.setVisibility(View.GONE);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		// A null or empty title hides the title row.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void hideMessageView() {
		messageView.setVisibility(View.GONE);
	}

	public void showListView() {
		listView.setVisibility(View.VISIBLE);
	}

	public ListView getListView() {
		return listView;
	}

	public void hideButtonBar() {
		buttonBar.setVisibility(View.GONE);
	}

	/**
	 * 按钮把what发给handler，由handler关闭对话框；cancelText为空时只有一个按钮
	 */
	public void setButtons(String okText, String cancelText, final Handler handler, final int okWhat,
			final int cancelWhat) {
		if (okText != null) {
			okButton.setText(okText);
		}
		// With a handler, OK no longer dismisses by itself; whatever handles okWhat must close the
		// dialog.
		if (handler != null) {
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handler.sendEmptyMessage(okWhat);
				}
			});
		}
		// With a null cancelText, cancel stays hidden and the dialog has one button.
		if (cancelText != null) {
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no handler, cancel simply dismisses.
					if (handler != null) {
						handler.sendEmptyMessage(cancelWhat);
					} else {
						dismiss();
					}
				}
			});
		}
	}
}
