/*
 * Click listener for the personal screen's menu rows, dispatching on each view's tag text. The
 * news entry needs login and network. With no cached newsInfo it shows a loading dialog and starts
 * PushRegisterTask, whose result reaches PersonalScreenHandler; with cached info it opens the web
 * page itself and marks the news as seen. VIP and settings also need login and network, the update
 * entry depends on the application's new-version flag, and the about page opens with no checks.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.AccountApp;
import com.solbevo.app.ui.activity.HBAboutActivity;
import com.solbevo.app.ui.activity.HBCommonApp;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.ui.activity.MemberAccountApp;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.net.ChannelCodes;
import alvoVan.max.net.PushRegisterTask;

/**
 * 
 * 此类描述的是：个人页面--》点击事件
 */
final class PersonalScreenMenuListener implements View.OnClickListener {
    final PersonalScreen screen;

    PersonalScreenMenuListener(PersonalScreen personalscreen) {
        super();
        screen = personalscreen;
    }

    @Override
    public final void onClick(View view) {
    	//动态菜单列表
        String title = view.getTag().toString();
        // Tags are compared as exact strings, so a row whose tag matches none of them does
        // nothing.
        if ("活动资讯".equals(title)) { //活动资讯
            if (MaxApplication.getInstance().checkLogin(screen.context)
                    && !ConnectionUtil.getInstance(screen.context).isNetworkUnavailable()) {
                if (screen.newsInfo == null) {
                	//加载滚动圈
                	screen.loadingDialog = DialogUtil.showProgressDialog(screen.context, screen.getResources().getString(R.string.loading));
                	// The task is given screen.messageHandler to report its result to.
                	new Thread(new PushRegisterTask(screen.messageHandler)).start();
                } else {
                	Intent intent = new Intent(screen.context, HBMyInnerWebView.class);
                	intent.putExtra("shareObj", screen.newsInfo);
                	// The URL gets "?acinfo=" plus the encoded "account,vipLevel"; e.g. account
                	// "abc" at level 2 encodes "abc,2".
                	intent.putExtra(
                    		"url",
                    		(new StringBuilder(String.valueOf(screen.newsInfo
                    				.getUrl()))).append("?").append("acinfo")
                    				.append("=")
                    				.append(ChannelCodes.encode((new StringBuilder(String.valueOf(AccountStore
                    						.getAccount()))).append(",")
                    						.append(AccountStore.getLevel()).toString())).toString());
                    screen.startActivity(intent);
                    // After launching, the dot is hidden, lastActivityVersion is saved as the seen
                    // version, the counter is reset and the stored task is cleared, so the dot
                    // stays off until a higher version arrives.
                    view.findViewById(R.id.tv_number).setVisibility(View.GONE);// 清除活动资讯的红点
                    HBCommonApp.saveSetting(screen.context, HBCommonApp.newsVersionKey, screen.lastActivityVersion); // 保存配置
                    MaxApplication.getInstance().newsCounter.reset(); //重置
                    MaxApplication.getInstance().setNewsTask(null);
                }
            }
            return;
        } else if ("VIP服务".equals(title)) { //VIP服务
            if (MaxApplication.getInstance().checkLogin(screen.context)
                    && !ConnectionUtil.getInstance(screen.context).isNetworkUnavailable()) {
            	Bundle bundle = new Bundle();
                bundle.putString("title", "VIP服务");
                Intent intent = new Intent(screen.context, MemberAccountApp.class);
                intent.putExtras(bundle);
                screen.startActivity(intent);
            }
            return;
        } else if ("软件更新".equals(title)) { //软件升级
            if (MaxApplication.getInstance().hasNewVersion()) {
            	// The new-version flag is cleared before the page opens, so a second tap takes the
            	// else branch.
            	MaxApplication.getInstance().clearNewVersionFlag();
            	Intent intent = new Intent();
                intent.putExtra("url",MaxApplication.getInstance().getString(R.string.HB_VERSION_URL));
                intent.putExtra("title", "新版本");
                // durl carries the download URL from the version info alongside the version page
                // URL.
                intent.putExtra("durl",MaxApplication.getInstance().getVersionInfo().getDownloadUrl());
                intent.setClass(screen.context, HBMyInnerWebView.class);
                screen.startActivity(intent);
            } else {
            	// INVISIBLE keeps the dot's space in the layout.
            	screen.settingsMenu.findViewWithTag("软件更新")
                        .findViewById(R.id.tv_number)
                        .setVisibility(View.INVISIBLE);
                new MessageDialog(screen.context, "当前版本已经是最新版本");
            }
            return;
        } else if ("设置".equals(title)) { //设置
            if (MaxApplication.getInstance().checkLogin(screen.context)
                    && !ConnectionUtil.getInstance(screen.context).isNetworkUnavailable()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "设置");
                Intent intent = new Intent(screen.context, AccountApp.class);
                intent.putExtras(bundle);
                // Started for a result with request code 0.
                screen.startActivityForResult(intent, 0);
            }
            return;
        } else if ("关于".equals(title)) { //"关于"
        	// The about page needs neither login nor network.
        	Bundle bundle = new Bundle();
            bundle.putString("title", "关于");
            Intent intent = new Intent(screen.context, HBAboutActivity.class);
            intent.putExtras(bundle);
            screen.startActivity(intent);
        }
        return;
    }
}
