/*
 * When a city row is picked, puts that row map's "phone" value into the title view and closes the
 * city dialog.
 */
package com.solbevo.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 选中一个城市的订票号码
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SpringTransportApp app;

	CityItemClickListener(SpringTransportApp app) {
		this.app = app;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<?, ?> item = (Map<?, ?>) parent.getItemAtPosition(position);
		// The row must be a Map with a String under "phone"; any other type fails the cast.
		app.titleView.setText((String) item.get("phone"));
		app.cityDialog.dismiss();
	}
}
