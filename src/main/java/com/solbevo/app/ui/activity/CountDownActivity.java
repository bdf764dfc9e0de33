/*
 * Shows the remaining free-call time and the expiry date. onCreate fills the two time views from
 * CountDownManager's current Time and then registers refreshHandler with the manager for later
 * updates. Both clickable views close the screen.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.util.CountDownManager;
import com.solbevo.app.util.Time;

import alvoVan.max.project.im.MaxApplication;

public class CountDownActivity extends Activity implements View.OnClickListener {

	TextView mainTimeView;
	TextView subTimeView;

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Both views just close the screen.
		case 2131362160:
		case 2131362729:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903105);
		TextView titleBar=(TextView)findViewById(2131362052);
		titleBar.setText("限时免费拨打");
		findViewById(2131362160).setOnClickListener(this);
		findViewById(2131362729).setOnClickListener(this);
		mainTimeView = (TextView) findViewById(2131362157);
		subTimeView = (TextView) findViewById(2131362158);
		mainTimeView.setTypeface(MaxApplication.getInstance().getTypeface());
		subTimeView.setTypeface(MaxApplication.getInstance().getTypeface());
		TextView dues=(TextView)findViewById(2131362159);
		MaxApplication.getInstance();
		// Shown with the suffix "到期" after the date.
		String remainDay=String.valueOf(MaxApplication.getExpireDate());
		dues.setText(remainDay+"到期");
		Time timeInfo = CountDownManager.getInstance().getTime();
		mainTimeView.setText(timeInfo.mainText);
		subTimeView.setText(timeInfo.subText);
		// refreshHandler is declared below, but field initializers run at construction, before
		// onCreate, so it is not null here.
		CountDownManager.getInstance().setHandler(refreshHandler);
	}
	private Handler refreshHandler = new CountDownHandler(this);
	
}
