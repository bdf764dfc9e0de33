/*
 * Background job that turns a configured plugin name into a loaded plugin. It checks the
 * configuration and expiry, and re-downloads the jar when the installed copy is missing or
 * outdated. It then loads the jar into the shared manager and posts a load-finished message to the
 * handler, unless a download was cancelled.
 */
package com.raltarex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbevo.app.util.LogUtil;

import java.io.File;

final class PluginLoadThread extends Thread {
	private final String pluginName;
	private final Activity activity;
	private final Handler handler;
	final PluginManager manager;
	
	PluginLoadThread(PluginManager manager, Handler handler, String pluginName, Activity activity){
		this.manager = manager;
		this.handler = handler;
		this.pluginName = pluginName;
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        // With no configuration the message carries no name, so the handler shows its error
        // dialog.
        if (manager.plugins == null || manager.plugins.size() == 0) {
            LogUtil.info("PluginManager", "config file is null");
            Message msg = new Message();
            msg.what = 36865;
            msg.arg1 = 36867;
            handler.sendMessage(msg);
            return;
        }
        manager.cancelled = false;
        PluginInfo pluginInfo = manager.findPlugin(pluginName);
        long validTime = System.currentTimeMillis();
        // A plugin is usable only if it is configured and its expiry time has not passed relative
        // to currentTimeMillis.
        if (!(pluginInfo == null || validTime > pluginInfo.getExpiryTime())) {
            String pluginPath = manager.getPluginPath(activity, pluginName);
            LogUtil.info("PluginManager", "The file path of plugin -------> " + pluginPath);
            if(!manager.isPluginCurrent(activity, pluginPath, pluginInfo)){
            	try {
                	LogUtil.info("PluginManager", "plugin version is lower, need to update.");
					manager.downloadFile(pluginPath, pluginInfo.getDownloadUrl());
					// Removes the optimized dex that the class loader caches for this plugin under
					// the cache directory, so the new jar is optimized afresh.
					File oldPluginDex = new File(activity.getCacheDir().getAbsolutePath() + "/" + pluginName + ".dex");
					if (oldPluginDex.exists()){
						oldPluginDex.delete();
					}
					if(manager.cancelled) return;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.error("PluginManager", "error for plugin of download");
				}
            }
            // Runs even after a failed download, using whatever file is at the path. loaded is set
            // only when an instance was created.
            manager.plugin = PluginManager.loadPlugin(activity, pluginPath, pluginInfo);
            if (manager.plugin != null) {
            	manager.plugin.preparePlugin();
                manager.loaded = true;
            }
        } else {
        	// Toasts must be shown from a thread with a Looper
        	activity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			Toast.makeText(activity.getApplicationContext(), "该插件已经超过有效期，给您带来不便敬请谅解。", Toast.LENGTH_SHORT).show();
        		}
        	});
        }
        Message msg = new Message();
        msg.what = 36865;
        msg.arg1 = 36867;
        msg.obj = pluginInfo != null ? pluginInfo.getName() : null;
        handler.sendMessage(msg);
    }
}
