/*
 * Runs on the thread that created it and reacts to three kinds of message. A load-finished message
 * launches the loaded plugin with the user's credentials or shows an error dialog. Messages 1 and
 * 2 hide the loading overlays.
 */
package com.raltarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.config.DomainConfig;
import alvoVan.max.db.account.AccountStore;

final class PluginHandler extends Handler {
	final PluginsBlankActivity activity;
	
	PluginHandler(PluginsBlankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 36865:
			switch (msg.arg1) {
			case 36867:
				String pluginName = (String) msg.obj;
				// All three checks must hold: a plugin is loaded, the configuration list is
				// non-empty, and the loader reported a name. A null name means the lookup failed.
				if (PluginManager.getInstance().isReady()
						&& activity.pluginManager.getPlugins() != null
						&& pluginName != null) {
					Bundle params = new Bundle();
					params.putString("account", AccountStore.getAccount());
					params.putString("pwd", AccountStore.getPassword());
					params.putString("version", "608290000");
					params.putString("agentCode", DomainConfig.AGENT_KEY);
					
					activity.pluginManager.launchPlugin(activity, activity.handler, activity
							.findViewById(R.id.plugins_content), params);
				} else {
					new MessageDialog(activity, "插件异常！！！！");
				}
				return;

			default:
				return;
			}
		case 1:
			activity.findViewById(R.id.dialog_loading_layout).setVisibility(View.GONE);
			return;
		case 2:
			activity.findViewById(R.id.dialog_loading_balance_layout).setVisibility(View.GONE);
			return;
		}
	}
}
