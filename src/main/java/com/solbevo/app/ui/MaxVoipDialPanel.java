package com.solbevo.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solbevo.app.R;

/**
 * 拨号页签（页签界面属于拨号盘自己的需求，这里只有主界面用到的成员）
 */
public class MaxVoipDialPanel extends Activity {
	/** 号码输入框 */
	public static EditText dialInput;
	/** 删除键 */
	public static View clearButton;
	/** 拨号键盘 */
	public static View dialPanelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voip_dial_panel);
		dialInput = (EditText) findViewById(R.id.dial_input);
		clearButton = findViewById(R.id.clear_button);
		dialPanelView = findViewById(R.id.dial_panel);
	}

	/** 刷新剩余通话时间 */
	public void refreshRemainingTime() {
	}

	/** 登录成功 */
	public void onLoginSuccess() {
	}
}
