/*
 * Fetches the balance on a background thread and shows the VIP level name from the reply, saving
 * the clamped level in AccountStore; on failure the error text is shown instead. The charge button
 * opens HBFillListApp with CHARGE_SELF set, and any other listened click closes the screen.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.BalanceRequest;

/**
 * VIP服务：当前VIP等级，充值升级
 */
public class MemberAccountApp extends Activity implements View.OnClickListener {

	/**
	 * Seven names, indexed by level 0 to 6.
	 */
	static final String[] LEVEL_NAMES = new String[] { "体验嘉宾", "普通VIP1", "黄金VIP2", "白金VIP3", "钻石VIP4", "皇冠VIP5", "至尊VIP6" };

	TextView levelText;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 4640) {
				return;
			}
			BalanceRequest request = (BalanceRequest) msg.obj;
			if (request.isSuccess()) {
				// Clamped so the array index stays in range: -1 becomes 0 and 9 becomes 6.
				int level = Math.max(0, Math.min(6, request.getUserLevel()));
				// The clamped value is stored as text, not the raw server level.
				AccountStore.setLevel(String.valueOf(level));
				levelText.setText(LEVEL_NAMES[level]);
			} else {
				levelText.setText(request.getResultMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_layout);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_text)).setText(title == null ? "VIP服务" : title);
		findViewById(R.id.left_img_layout).setOnClickListener(this);
		findViewById(R.id.member_charge_btn).setOnClickListener(this);
		levelText = (TextView) findViewById(R.id.member_level_tv);
		new Thread(new BalanceRequest(handler)).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.member_charge_btn) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHARGE_SELF", true);
			IntentUtil.startActivity(this, HBFillListApp.class, bundle);
		} else {
			finish();
		}
	}
}
