/*
 * Contract for a plugin's entry class: it reports its name and version, receives its class loader,
 * gets a preparation call, and then draws into a layout supplied by the host.
 */
package com.raltarex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * 插件入口：插件包中的类实现它，由 PluginManager 加载并启动
 */
public interface PluginInterface {

	String getName();

	String getVersion();

	/**
	 * Supplies the loader the plugin's classes came from, before preparePlugin is called.
	 */
	void setDexClassLoader(DexClassLoader classLoader);

	/** 加载后、启动前的准备 */
	void preparePlugin();

	/** 在 layout 中显示插件界面，params 带 account、pwd、version、agentCode */
	void performLaunch(Activity activity, Handler handler, View layout, Bundle params);
}
