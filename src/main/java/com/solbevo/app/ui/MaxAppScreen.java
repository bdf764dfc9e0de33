package com.solbevo.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarex.PluginManager;
import com.solbevo.app.R;
import com.solbevo.app.bean.MenuItemBean;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.ui.view.MaxMainBottom;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.AppListRequest;
import alvoVan.max.net.TokenRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * “应用”页签：本地菜单和服务器下发的应用、插件
 */
public class MaxAppScreen extends Activity {

	static final String KEY_HOME = "免费电话";
	static final String KEY_CXLL = "查询流量";
	static final String KEY_WX = "邀请好友";
	static final String KEY_LOAN = "贷款";
	static final String KEY_SERVICE = "生活服务";
	/** 彩票应用：先取令牌再打开页面 */
	static final String KEY_LOTTERY = "幸运彩票";
	private static final String[] MENUS = { KEY_HOME, KEY_CXLL, KEY_WX, KEY_LOAN, KEY_SERVICE };

	/** 本地菜单所在的栏，“查询流量”的新提示点在其中 */
	ViewGroup bottomBar;
	ViewGroup menuContainer;
	ViewGroup gridContainer;
	String pendingTitle;
	Dialog progressDialog;
	PluginManager pluginManager = PluginManager.getInstance();
	Handler handler = new AppScreenHandler(this);
	SharedPreferences prefs;
	List<MenuItemBean> loadedItems;
	final List<MenuItemBean> appItems = new ArrayList<MenuItemBean>();
	final List<MenuItemBean> menuItems = new ArrayList<MenuItemBean>();
	private final BroadcastReceiver loginReceiver = new AppScreenLoginReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_screen_layout);
		prefs = getSharedPreferences("lottery", MODE_PRIVATE);
		menuContainer = (ViewGroup) findViewById(R.id.app_menu);
		bottomBar = menuContainer;
		gridContainer = (ViewGroup) findViewById(R.id.app_grid);
		reloadMenu();
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("login_success_action"));
		new Thread(new AppListRequest(handler, "1")).start();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	/** 重建本地菜单；“查询流量”未看过时带新提示点 */
	void reloadMenu() {
		for (String name : MENUS) {
			menuItems.add(new MenuItemBean(new MenuItemBean.Menu(name)));
		}
		populateMenu(menuContainer, menuItems);
		boolean cxllShown = getSharedPreferences(MaxMainBottom.PREFS_NAME, MODE_PRIVATE)
				.getBoolean(MaxMainBottom.KEY_CXLL_SHOWN, false);
		bottomBar.findViewWithTag(KEY_CXLL).setVisibility(cxllShown ? View.GONE : View.VISIBLE);
	}

	/** 每项一格：名称、图标和提示点，点击交给 AppScreenClickListener */
	void populateMenu(ViewGroup container, List<MenuItemBean> items) {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (MenuItemBean item : items) {
			View cell = inflater.inflate(R.layout.app_screen_item_layout, container, false);
			String name = item.isApp() ? item.getApp().getTitle() : item.getMenu().getName();
			((TextView) cell.findViewById(R.id.app_item_name)).setText(name);
			if (!item.isApp()) {
				cell.findViewById(R.id.app_item_dot).setTag(name);
			} else if (item.getApp().getIcon() != null) {
				ImageView icon = (ImageView) cell.findViewById(R.id.app_item_icon);
				icon.setTag(item.getApp().getIcon());
				DrawableManager.getInstance().loadAsync(item.getApp().getIcon(), item.getApp().getIcon(),
						new ImageLoadCallback(this, (LinearLayout) container));
			}
			cell.setTag(item);
			cell.setOnClickListener(new AppScreenClickListener(this));
			container.addView(cell);
		}
	}

	/** 打开链接类应用：彩票先取令牌，其余在应用内网页中打开 */
	static void openMenuItem(MaxAppScreen screen, MenuItemBean.App app) {
		if (KEY_LOTTERY.equals(app.getName())) {
			String account = AccountStore.getAccount();
			if (screen.prefs.getBoolean("isRegister", false) && account.equals(screen.prefs.getString("acc", ""))) {
				screen.handler.sendEmptyMessage(5216);
			} else {
				TokenRequest request = new TokenRequest(TokenRequest.defaultAppId, account,
						AccountStore.getPhoneNumber(), TokenRequest.defaultAppKey);
				request.setHandler(screen.handler);
				new Thread(request).start();
			}
			return;
		}
		Intent intent = new Intent(screen, HBMyInnerWebView.class);
		intent.putExtra("title", screen.pendingTitle);
		intent.putExtra("url", app.getUrl());
		screen.startActivity(intent);
	}
}
