/*
 * Starts a BalanceRequest on a background thread and shows its result through a handler. On
 * success it fills in the leave and present amounts and a trailing detail text; on failure the
 * request's message goes in the detail view. The charge button opens HBFillListApp with
 * CHARGE_SELF set, and any other registered click, which here is only the back area, closes the
 * screen.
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

import alvoVan.max.net.BalanceRequest;

/**
 * 余额查询
 */
public class HBQueryBalance extends Activity implements View.OnClickListener {

	TextView leaveText;
	TextView presentText;
	TextView detailText;

	/**
	 * Created on the UI thread, so it uses the main looper and may update views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only 4640 is handled; its obj is cast to the BalanceRequest.
			if (msg.what != 4640) {
				return;
			}
			BalanceRequest request = (BalanceRequest) msg.obj;
			if (request.isSuccess()) {
				leaveText.setText(request.getLeaveMoney());
				presentText.setText(request.getPresentMoney());
				detailText.setText(request.getTextTail());
			} else {
				detailText.setText(request.getResultMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_balance);
		((TextView) findViewById(R.id.center_text)).setText("余额查询");
		findViewById(R.id.left_img_layout).setOnClickListener(this);
		findViewById(R.id.balance_charge_btn).setOnClickListener(this);
		leaveText = (TextView) findViewById(R.id.balance_leave_tv);
		presentText = (TextView) findViewById(R.id.balance_present_tv);
		detailText = (TextView) findViewById(R.id.balance_detail_tv);
		new Thread(new BalanceRequest(handler)).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.balance_charge_btn) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHARGE_SELF", true);
			IntentUtil.startActivity(this, HBFillListApp.class, bundle);
		} else {
			finish();
		}
	}
}
