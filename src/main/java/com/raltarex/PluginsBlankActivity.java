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
	
	Handler handler = new PluginHandler(this);
	
	@Override 
	protected void onCreate(Bundle paramBundle){
		super.onCreate(paramBundle);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugins_activity);
        
        boolean hideRightBtn = false;
        String title = "功能插件";
        String pluginName = null;
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
        	title = localBundle.getString("title");
        	pluginName = localBundle.getString("id");
        	hideRightBtn = localBundle.getBoolean("hide_right_button");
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
		
		if (pluginName == null || pluginName.equals("")){
			Bundle localPassBundle = new Bundle();
			localPassBundle.putString("account", AccountStore.getAccount());
			localPassBundle.putString("pwd", AccountStore.getPassword());
			localPassBundle.putString("version", "608290000");
			localPassBundle.putString("agentCode", DomainConfig.AGENT_KEY);
			
			pluginManager.launchPlugin(PluginsBlankActivity.this, handler, findViewById(R.id.plugins_content), localPassBundle);
			
		} else {
			pluginManager.loadPluginAsync(PluginsBlankActivity.this, handler, pluginName);
		}
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = false;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			finish();
			bool = true;
		}
		return bool;
	}
}
