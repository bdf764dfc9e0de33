/*
 * On long press, opens a dialog with a phone-type input and writes the entered text into the
 * number field when confirmed; cancel leaves the field unchanged.
 */
package com.solbevo.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * 长按号码框：自行输入订票电话
 */
final class SpringTransportLongClickListener implements View.OnLongClickListener {

	final SpringTransportApp app;

	SpringTransportLongClickListener(SpringTransportApp app) {
		this.app = app;
	}

	@Override
	public boolean onLongClick(View v) {
		final EditText input = new EditText(app);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(app).setTitle("输入订票电话").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						app.titleView.setText(input.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}
}
