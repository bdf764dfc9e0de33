/*
 * Shows the installed version name and a title, sends the logo, help, feedback, website, terms and
 * back taps to one AboutActivityClickListener, and starts an AppListRequest on a background
 * thread. That request posts its reply to AboutActivityHandler. The click-count fields,
 * selectedPlugin, context and the two handlers are package-private, so other classes in this
 * package can read and change them.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.raltarex.PluginInfo;
import com.raltarex.PluginManager;
import com.solbevo.app.R;
import com.solbevo.app.util.ToastHelper;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.AppListRequest;
import alvoVan.max.project.im.MaxApplication;

/**
 * 关于：版本、帮助、反馈、官网、使用条约
 */
public class HBAboutActivity extends Activity {

	/**
	 * None of these four fields is used by the methods shown here.
	 */
	int clickCount;
	long firstClickTime;
	long secondClickTime;
	PluginInfo selectedPlugin;
	/** 帮助插件 */
	final PluginManager pluginManager = PluginManager.getInstance();
	/** 反馈前检查登录 */
	final MaxApplication accessChecker = MaxApplication.getInstance();
	Context context;
	/** 插件加载完成的回调 */
	final Handler pluginLoadHandler = new Handler();
	final Handler handler = new AboutActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_soft);
		context = this;
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_text)).setText(title == null ? "关于" : title);
		String version = "";
		// If the lookup throws, version keeps its initial value and only the prefix is shown.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version_tv)).setText("版本 " + version);
		View.OnClickListener listener = new AboutActivityClickListener(this);
		int[] ids = { R.id.about_logo, R.id.about_help, R.id.about_feedback, R.id.about_website,
				R.id.about_terms, R.id.left_img_layout };
		// One shared listener, so it has to tell these six views apart by id.
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
		// The request runs off the main thread and answers through handler; "3" is passed as is.
		new Thread(new AppListRequest(handler, "3")).start();
	}

	/** 连点logo两次：显示版本号等调试信息 */
	void enableDebugMode() {
		// The ToastHelper instance is not kept; constructing it is the whole call.
		new ToastHelper(this, "vi=" + AccountStore.getVersionId() + " uid=" + AccountStore.getUserId());
	}
}
