/*
 * Settings screen. It sets the header title from the optional "title" extra and sends taps on the
 * info and network-check rows to their own activities. The back area uses a separate listener.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.IntentUtil;

/**
 * 设置
 */
public class AccountApp extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_text)).setText(title == null ? "设置" : title);
		findViewById(R.id.left_img_layout).setOnClickListener(new AccountAppClickListener(this));
		findViewById(R.id.setting_info).setOnClickListener(this);
		findViewById(R.id.setting_check_net).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_info:// 个人资料
			IntentUtil.startActivity(this, PersonalInfoActivity.class, null);
			break;
		case R.id.setting_check_net:// 网络诊断
			IntentUtil.startActivity(this, AnalysisNetworkActivity.class, null);
			break;
		default:
			break;
		}
	}
}
