/*
 * Shows network-check results. Each extra named in KEYS goes to the TextView at the same index in
 * VIEWS, and anything missing shows "--".
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solbevo.app.R;

/**
 * 网络诊断结果
 */
public class AnalysisNetworkResultActivity extends Activity {

	/**
	 * KEYS and VIEWS are parallel arrays and must keep the same length and order, because the loop
	 * indexes both by i.
	 */
	static final String[] KEYS = { "_ipaddress", "_simtype", "_nettype", "_netstate", "_serveraddress",
			"_dnsaddress", "_serverdomain", "_connserver", "_openwangye", "_conncallserver" };
	static final int[] VIEWS = { R.id.result_ipaddress, R.id.result_simtype, R.id.result_nettype,
			R.id.result_netstate, R.id.result_serveraddress, R.id.result_dnsaddress, R.id.result_serverdomain,
			R.id.result_connserver, R.id.result_openwangye, R.id.result_conncallserver };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		Bundle extras = getIntent().getExtras();
		for (int i = 0; i < KEYS.length; i++) {
			// If the activity was started with no extras at all, every field shows "--".
			String value = extras == null ? null : extras.getString(KEYS[i]);
			((TextView) findViewById(VIEWS[i])).setText(value == null ? "--" : value);
		}
		findViewById(R.id.result_finish_btn).setOnClickListener(new ResultFinishClickListener(this));
	}
}
