/*
 * Host screen for one plugin: it sets up the title bar with back and balance buttons. It then
 * either starts loading the plugin named in the intent or launches whatever plugin the shared
 * manager already holds. The user's account data is passed into the plugins_content view.
 */
package com.raltarex;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.BaseActivity;

import alvoVan.max.db.config.DomainConfig;
import alvoVan.max.db.account.AccountStore;

public class PluginsBlankActivity extends BaseActivity {
	PluginManager pluginManager = PluginManager.getInstance();
	
	/**
	 * Created with the activity on the main thread, so load results posted by the background
	 * thread are handled there.
	 */
	Handler handler = new PluginHandler(this);
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugins_activity);
        
        boolean hideRightBtn = false;
        String title = "功能插件";
        String pluginName = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// When extras are present, a missing title key leaves the title null instead of the
        	// default.
        	title = extras.getString("title");
        	pluginName = extras.getString("id");
        	hideRightBtn = extras.getBoolean("hide_right_button");
        }
        
        ((TextView) findViewById(R.id.top_view_title))
				.setText(title);
	
		findViewById(R.id.top_view_back_btn).setOnClickListener(
				new CloseClickListener(this));
		
		if (hideRightBtn == false){
			Button btn = (Button) findViewById(R.id.top_view_right_btn);
			btn.setVisibility(View.VISIBLE);
			btn.setText("余额");
			btn.setOnClickListener(new BalanceClickListener(this));
		}
		
		// Without an id nothing is loaded; launchPlugin does nothing unless an earlier load
		// succeeded.
		if (pluginName == null || pluginName.equals("")){
			Bundle params = new Bundle();
			params.putString("account", AccountStore.getAccount());
			params.putString("pwd", AccountStore.getPassword());
			params.putString("version", "608290000");
			params.putString("agentCode", DomainConfig.AGENT_KEY);
			
			pluginManager.launchPlugin(PluginsBlankActivity.this, handler, findViewById(R.id.plugins_content), params);
			
		} else {
			pluginManager.loadPluginAsync(PluginsBlankActivity.this, handler, pluginName);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Other keys return false without calling super, so they are left unconsumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			handled = true;
		}
		return handled;
	}
}
