/*
 * Routes taps on the app screen's menu items to their destinations. Each tapped view is expected
 * to carry a MenuItemBean as its tag. The item's app or menu name is compared against fixed keys
 * on MaxAppScreen to switch to the home tab, open an in-app web page, launch an activity, or start
 * a plugin. Plugin items with open type "1" only start an asynchronous load with a progress
 * dialog. The screen's handler finishes that launch later, using the pendingTitle set here.
 */
package com.solbevo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.solbevo.app.bean.MenuItemBean;
import com.solbevo.app.ui.activity.HBCxllActivity;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.ui.view.MaxMainBottom;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.wxapi.WXEntryActivity;

import alvoVan.max.project.im.MaxApplication;

/**
 * Click listener for AppScreen menu items.
 */
final class AppScreenClickListener implements View.OnClickListener {

    AppScreenClickListener(MaxAppScreen screen) {
        this.appScreen = screen;
    }

    /**
     * The screen that hosts the menu: it is the Context for intents and preferences, and it holds
     * shared state such as pendingTitle and progressDialog.
     */
    private final MaxAppScreen appScreen;

    @Override
    public final void onClick(View view) {
        // Clicks are ignored entirely unless the login check passes and the network is available.
        if (MaxApplication.getInstance().checkLogin(appScreen) && !ConnectionUtil.getInstance(appScreen).isNetworkUnavailable()) {
            MenuItemBean item = (MenuItemBean) view.getTag();
            if (item != null) {
                String key;
                // App items are keyed by the app name and other items by the menu name, and both
                // feed the same key comparison below.
                if (item.isApp()) {
                    key = item.getApp().getName();
                } else {
                    key = item.getMenu().getName();
                }
                
                if (MaxAppScreen.KEY_HOME.equals(key)) {
                    // Home goes to the main screen by simulating a click on its static
                    // voipContainer view.
                    HBMainScreen.voipContainer.performClick();
                } else if (MaxAppScreen.KEY_LOAN.equals(key)) {
                    Intent intent = new Intent(appScreen, HBMyInnerWebView.class);
                    intent.putExtra("title", key);
                    intent.putExtra("bj58", "bj58");
                    intent.putExtra("url", "http://jump.luna.58.com/i/264m");
                    appScreen.startActivity(intent);
                } else if (MaxAppScreen.KEY_SERVICE.equals(key)) {
                    Intent intent = new Intent(appScreen, HBMyInnerWebView.class);
                    intent.putExtra("title", key);
                    intent.putExtra("bj58", "bj58");
                    intent.putExtra("url", "http://jump.luna.58.com/i/264n");
                    appScreen.startActivity(intent);
                } else if (MaxAppScreen.KEY_CXLL.equals(key)) {
                    // Update shared preferences
                    SharedPreferences prefs = appScreen.getSharedPreferences(MaxMainBottom.PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // commit writes synchronously, so the flag is stored before the bottom bar
                    // refresh below runs.
                    editor.putBoolean(MaxMainBottom.KEY_CXLL_SHOWN, true);
                    editor.commit();
                    
                    // Update UI
                    appScreen.bottomBar.findViewWithTag(key).setVisibility(View.GONE);
                    
                    MaxApplication.getInstance().bottomBar.refresh();
                    
                    // Start activity
                    Bundle bundle = new Bundle();
                    bundle.putString("title", key);
                    IntentUtil.startActivity(appScreen, HBCxllActivity.class, bundle);
                } else if (MaxAppScreen.KEY_WX.equals(key)) {
                    IntentUtil.startActivity(appScreen, WXEntryActivity.class, null);
                } else if (item.isApp()) {
                    String openType = item.getApp().getOpenType();
                    // Open type "2" opens the item directly through MaxAppScreen.openMenuItem.
                    // Type "1" loads a plugin asynchronously and reports back through
                    // appScreen.handler. Any other type is ignored.
                    if ("2".equals(openType)) {
                        appScreen.pendingTitle = item.getApp().getTitle();
                        MaxAppScreen.openMenuItem(appScreen, item.getApp());
                    } else if ("1".equals(openType)) {
                        appScreen.pendingTitle = item.getApp().getTitle();
                        // The dialog is stored on the screen so that the handler can dismiss it
                        // when the load result arrives.
                        appScreen.progressDialog = DialogUtil.showProgressDialog(appScreen, "正在加载...");
                        appScreen.pluginManager.loadPluginAsync(appScreen, appScreen.handler, item.getApp().getName());
                    }
                }
            }
        }
    }
}
