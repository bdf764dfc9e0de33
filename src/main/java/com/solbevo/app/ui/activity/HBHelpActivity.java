/*
 * Help page that shows the intent's title extra in the header and closes when the back area is
 * tapped; the back area is the only view it listens to.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;

/**
 * 帮助
 */
public class HBHelpActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info);
		((TextView) findViewById(R.id.center_text)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.left_img_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
