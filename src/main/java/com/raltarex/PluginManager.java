/*
 * Process-wide registry and loader for downloadable plugins, shared through a lazily created
 * singleton. Configurations are added without duplicate names. A load thread resolves one of them
 * to a jar under the cache directory, downloads it when needed and instantiates its entry class,
 * and the UI later launches that instance. The fields plugin, loaded and cancelled are written by
 * the load thread and read on the UI thread.
 */
package com.raltarex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.solbevo.app.util.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class PluginManager {
    ArrayList<PluginInfo> plugins = new ArrayList<PluginInfo>();
    PluginInterface plugin;

    
    /**
     * cancelled is checked during and after a download to stop reading and discard the file.
     * loaded marks that plugin holds a prepared instance.
     */
    boolean cancelled;
    boolean loaded;
    private String pluginDir;

    private static PluginManager instance;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null)
            instance = new PluginManager();
        return instance;
    }
    
    PluginInfo findPlugin(String pluginName) {
    	try {
			for (int i = 0; i < plugins.size(); i++) {
	            // Returns the first entry with a matching name. A null name throws, is caught, and
	            // gives null.
	            if (pluginName.equals(plugins.get(i).getName())) {
	                return plugins.get(i);
	            }
	        }
	        return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
    
    final String getPluginPath(Activity activity, String pluginName) {
        String pluginZip = pluginName + ".jar";
        
        try {
            // The result is <cacheDir>/handbb/plugins/<name>.jar, so a plugin named demo maps to
            // that directory plus demo.jar. The directory is created on first use.
            pluginDir = activity.getCacheDir() + "/handbb/plugins/";
            File dirFile = new File(pluginDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            
        } catch (Exception e) {
            LogUtil.error("PluginManager", "error for file name parse");
            e.printStackTrace();
        }
        
        return pluginDir + pluginZip;
    }
    
    void downloadFile(String filePath, String downloadURL) throws IOException {
        LogUtil.info("PluginManager", "starting for downloading");
        File dexFile = new File(filePath);
        dexFile.createNewFile();
        try (FileOutputStream fos = new FileOutputStream(dexFile);
                InputStream is = new URL(downloadURL).openStream()) {
            // The whole response is buffered in memory before the file is written. Partial bytes
            // from a cancelled download are deleted below.
            fos.write(readStream(is));
        }

        if (cancelled) {
            dexFile.delete();
        }
        LogUtil.info("PluginManager", "ending for downloading");
    }
    
    private boolean containsPlugin(PluginInfo pluginInfo) {
    	try {
			for (int i = 0; i < plugins.size(); i++) {
	            // Duplicates are detected by name only. Any exception counts as not contained, so
	            // addPlugins still adds the entry.
	            if (plugins.get(i).getName().equals(pluginInfo.getName())) {
	                return true;
	            }
	        }
	        return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
    
    private byte[] readStream(InputStream is) throws IOException { 
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream(); 
        int ch; 
        byte[] buffer = new byte[1024]; 
        // Stops early when the download has been cancelled
        while ((ch = is.read(buffer, 0, buffer.length)) != -1 && !cancelled) { 
                bytestream.write(buffer, 0, ch); 
                bytestream.flush(); 
        } 

        return bytestream.toByteArray(); 
    }
    
    final boolean isPluginCurrent(Activity activity, String pluginPath, PluginInfo pluginInfo) {
    	try {
    		File currentPlugin = new File(pluginPath);
    		if (!currentPlugin.exists()) {
                return false;
            }
    		// A failed load returns null, and the following getVersion call throws and is caught.
    		// An unloadable jar therefore counts as outdated and is downloaded again.
    		PluginInterface installedPlugin = loadPlugin(activity, pluginPath, pluginInfo);
    		PluginVersion installedVersion = new PluginVersion(this, installedPlugin.getVersion());
    		if (installedVersion.compareTo(new PluginVersion(this, pluginInfo.getVersion())) <= 0){
    			return true;
    		} else {
    			return false;
    		}
    	} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
    
    
    static PluginInterface loadPlugin(Activity activity, String path, PluginInfo pluginInfo) {
    	PluginInterface newPlugin = null;
    	// The host class loader is the parent, so the plugin's class resolves PluginInterface to
    	// the same type and the cast succeeds. Optimized output goes to the cache directory.
    	DexClassLoader dexClassLoader = new DexClassLoader(path, activity.getCacheDir().getAbsolutePath(), null, activity.getClassLoader());
        try {
        	newPlugin = (PluginInterface) dexClassLoader.loadClass(pluginInfo.getPackageName() + "." + pluginInfo.getClassName()).newInstance();
        	newPlugin.setDexClassLoader(dexClassLoader);
        } catch (Exception e) {
            LogUtil.error("PluginManager","error for dex class parse");
            e.printStackTrace();
        }
        return newPlugin;
    }
    
    public final void launchPlugin(Activity activity, Handler handler, View layout, Bundle params){
    	// Does nothing until a load thread has set loaded.
    	if(loaded) {
    		LogUtil.info("PluginManager", "The plugin name of " + plugin.getName() + " is  starting");
    		plugin.performLaunch(activity, handler, layout, params);
    	}
    }
    
    public final void loadPluginAsync(Activity activity, Handler handler, String pluginName) {
    	new PluginLoadThread(this, handler, pluginName, activity).start();
    }
    
    public final void addPlugins(List<PluginInfo> config) {
        for (PluginInfo p : config) {
            if (!containsPlugin(p)) {
                plugins.add(p);
            }
        }
    }
    
    public final ArrayList<PluginInfo> getPlugins() {
        // An empty list is reported as null, which callers test for.
        if (plugins == null || plugins.size() == 0) {
            return null;
        }
        return plugins;
    }
    
    public final boolean isReady() {
    	return loaded && plugin != null;
    }
}
