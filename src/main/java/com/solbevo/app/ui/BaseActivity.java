/*
 * When any subclass is destroyed while MaxApplication has no current user, it first launches
 * HBMainScreen and then runs the normal teardown.
 */
package com.solbevo.app.ui;

import android.app.Activity;

import com.solbevo.app.util.IntentUtil;

import alvoVan.max.project.im.MaxApplication;

public class BaseActivity extends Activity {

	@Override
	protected void onDestroy() {
		if(MaxApplication.getInstance().getCurrentUser()==null){
			IntentUtil.startActivity(BaseActivity.this, HBMainScreen.class, null);
		}
		super.onDestroy();
	}

}
