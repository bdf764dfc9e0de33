/*
 * Processes messages posted to the app screen's handler by background requests and by the plugin
 * loader. A successful token result is saved to the screen's preferences and then posts message
 * 5216, which reads the saved token back, builds a signed URL and opens it in the in-app web view.
 * An app list result fills the screen's app items, registers its plugins and redraws the grid.
 * Plugin load results dismiss the progress dialog opened by the click listener and launch the
 * plugin activity under the title that listener stored in pendingTitle.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltarex.PluginManager;
import com.raltarex.PluginsBlankActivity;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.AppListRequest;
import alvoVan.max.net.TokenRequest;

/**
 * Handler for AppScreen messages.
 */
final class AppScreenHandler extends Handler {

    AppScreenHandler(MaxAppScreen screen) {
        this.appScreen = screen;
    }

    private final MaxAppScreen appScreen;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 5200:
                TokenRequest tokenRequest = (TokenRequest) message.obj;
                // A failed request shows a toast, and an OK response without a token does nothing.
                if (tokenRequest.isOk()) {
                    if (tokenRequest.getResponseToken() != null) {
                        SharedPreferences.Editor editor = appScreen.prefs.edit();
                        editor.putBoolean("isRegister", true);
                        editor.putString("token", tokenRequest.getResponseToken());
                        editor.putString("seq", tokenRequest.getSequence());
                        editor.putString("acc", AccountStore.getAccount());
                        // commit writes synchronously, so message 5216 reads back the token stored
                        // just here.
                        editor.commit();
                        
                        Message msg = new Message();
                        msg.what = 5216;
                        appScreen.handler.sendMessage(msg);
                    }
                } else {
                    Toast.makeText(appScreen, "服务器登录异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5216:
                // The token falls back to "1" when none has been saved.
                TokenRequest lotteryRequest = new TokenRequest(
                        TokenRequest.defaultAppId, 
                        AccountStore.getAccount(), 
                        appScreen.prefs.getString("token", "1"), 
                        TokenRequest.defaultAppKey);
                String url = lotteryRequest.buildSignedUrl();
                
                Intent intent1 = new Intent(appScreen, HBMyInnerWebView.class);
                intent1.putExtra("titleSwitch", true);
                intent1.putExtra("title", "幸运彩票");
                intent1.putExtra("url", url);
                appScreen.startActivity(intent1);
                break;
            case 5456:
                AppListRequest request = (AppListRequest) message.obj;
                // The result is applied only while the screen has window focus; otherwise it is
                // dropped and loadedItems is left as it was.
                if (appScreen.hasWindowFocus()) {
                    if (request.isSuccess() && request.getApps() != null) {
                        appScreen.loadedItems = request.getApps();
                        // addAll appends to appItems, so the list must be cleared before a new
                        // request or entries repeat; the login receiver clears it first.
                        appScreen.appItems.addAll(appScreen.loadedItems);
                        appScreen.pluginManager.addPlugins(request.getPlugins());
                        // Every grid view is removed before the grid is rebuilt from the full
                        // appItems list.
                        appScreen.gridContainer.removeAllViews();
                        appScreen.populateMenu(appScreen.gridContainer, appScreen.appItems);
                    } else {
                        appScreen.loadedItems = null;
                    }
                }
                break;
            case 5232:
                Toast.makeText(appScreen, "服务器链接异常", Toast.LENGTH_SHORT).show();
                break;
            case 36865:
                // The progress dialog is dismissed for every plugin-loader message, whatever its
                // arg1.
                DialogUtil.dismiss(appScreen.progressDialog);
                switch (message.arg1) {
                    case 36867:
                        String key = (String) message.obj;
                        // The launch needs a ready global PluginManager, a non-null plugin list on
                        // the screen's manager and a non-null key; otherwise an error dialog asks
                        // the user to retry.
                        if (PluginManager.getInstance().isReady() &&
                                appScreen.pluginManager.getPlugins() != null &&
                                key != null) {
                            // The activity is started once for each plugin whose name equals the
                            // key, and the bundle carries only the title.
                            for (int i = 0; i < appScreen.pluginManager.getPlugins().size(); i++) {
                                if (key.equals(appScreen.pluginManager.getPlugins().get(i).getName())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", appScreen.pendingTitle);
                                    IntentUtil.startActivity(appScreen, PluginsBlankActivity.class, bundle);
                                }
                            }
                        } else {
                            new MessageDialog(appScreen, "网络不给力，请重试!");
                        }
                        break;
                }
                break;
        }
    }
}
