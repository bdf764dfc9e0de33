/*
 * Handler for the personal screen's background results: balance and VIP level, news info, avatar
 * upload and the password-hint dialog buttons. Two switches run on each message; the first handles
 * task results in message.obj and the second handles dialog codes 100 and 101. For news results it
 * opens the news page at once when a loading dialog shows the user is waiting, and otherwise only
 * updates the news dot by comparing versions. newsInfo, lastActivityVersion and loadingDialog are
 * shared with PersonalScreenMenuListener, which starts the news task.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.ui.activity.HBAccUpdatePwdApp;
import com.solbevo.app.ui.activity.HBCommonApp;
import com.solbevo.app.ui.activity.HBMyInnerWebView;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.net.AvatarUploadTask;
import alvoVan.max.net.BalanceRequest;
import alvoVan.max.net.ChannelCodes;
import alvoVan.max.net.PushRegisterTask;

/**
 * 
 * 此类描述的是：个人页面handler
 */
final class PersonalScreenHandler extends Handler {
    final PersonalScreen screen;

    PersonalScreenHandler(PersonalScreen personalscreen) {
        super();
        screen = personalscreen;
    }

    @Override
    public final void handleMessage(Message message) {
    	switch (message.what) {
	    	case 4640:// 查询余额
	    		BalanceRequest  request = (BalanceRequest)message.obj;
	    		if (request.isSuccess()) {
	    			screen.statsLeftView.setText(request.getLeaveMoney());// 设置剩余余额
	    			screen.statsRightView.setText(request.getPresentMoney());// 设置赠送话费
	    			int level = request.getUserLevel();//用户等级
	    			// The server level goes through clampVipLevel before indexing vipLevelNames,
	    			// while the unclamped level is what gets saved.
	    			screen.levelTextView.setText(screen.vipLevelNames[PersonalScreen.clampVipLevel(level)]);
	    			//设置VIP等级显示
	    			screen.levelTextView.setVisibility(View.VISIBLE);
	    			// Saved as its decimal string, so level 3 becomes "3".
	    			AccountStore.setLevel((new StringBuilder()).append(level).toString());//保存VIP等级
	    		}
	    		break;
	    	case 4641:// 活动资讯
	    		PushRegisterTask pushregistertask = (PushRegisterTask)message.obj;
	    		if (!pushregistertask.isSuccess()) {
	    			// A failed task shows its message only while the loading dialog is up, that is
	    			// when the user asked for the news; otherwise nothing is shown.
	    			if (screen.loadingDialog != null && screen.loadingDialog.isShowing()) {
	    				DialogUtil.dismiss(screen.loadingDialog);
	    				new MessageDialog(screen.context, pushregistertask.getResultMessage());
	    			}
	    			break;
	    		}
	    		MaxApplication.getInstance().setNewsTask(pushregistertask);
	    		// Defaults to "0" when no version has been saved.
	    		screen.lastActivityVersion = (String) HBCommonApp.loadSetting(screen.context,HBCommonApp.newsVersionKey, "0"); //读取配置
	    		screen.newsInfo = pushregistertask.getNewsInfo();
	            // Without a loading dialog, the else branch compares versions as integers: stored
	            // "3" and server "5" show the dot, while an equal or lower server version hides
	            // it; non-numeric text makes parseInt throw NumberFormatException.
	            if (screen.loadingDialog != null && screen.loadingDialog.isShowing()) { // 直接跳转到webview
	            	DialogUtil.dismiss(screen.loadingDialog);
	                Intent intent = new Intent(screen.context, HBMyInnerWebView.class);
	                intent.putExtra("shareObj", screen.newsInfo);
	                // String.valueOf turns a null URL into "null"; the encoded "account,level"
	                // pair is appended as the single acinfo query parameter.
	                intent.putExtra(
							"url",
							(new StringBuilder(String.valueOf(screen.newsInfo
									.getUrl()))).append("?").append("acinfo")
									.append("=")
									.append(ChannelCodes.encode((new StringBuilder(String.valueOf(AccountStore
											.getAccount()))).append(",")
											.append(AccountStore.getLevel()).toString())).toString());
	                screen.startActivity(intent);
	                // The server version is saved as seen and the counter and stored task are
	                // cleared, matching what the menu listener does when it opens the page itself.
	                HBCommonApp.saveSetting(screen.context, HBCommonApp.newsVersionKey,pushregistertask.getVersion());
	                MaxApplication.getInstance().newsCounter.reset();
	                MaxApplication.getInstance().setNewsTask(null);
	            } else {
	            	//动态显示红点
	            	if (Integer.parseInt(screen.lastActivityVersion) < Integer
	    					.parseInt(pushregistertask.getVersion()))
	    				screen.activityMenu.findViewWithTag("活动资讯")
	    						.findViewById(R.id.tv_number)
	    						.setVisibility(View.VISIBLE);
	    			else {
	    				screen.activityMenu.findViewWithTag("活动资讯")
	    						.findViewById(R.id.tv_number)
	    						.setVisibility(View.GONE);
	    			}
	    			// lastActivityVersion now holds the server version, which the menu listener
	    			// saves as seen once the page is opened.
	    			screen.lastActivityVersion = pushregistertask.getVersion();
	            }
	            break;
	        case 4752:// 上传头像
	        	AvatarUploadTask task = (AvatarUploadTask)message.obj;
	        	//上传成功
	        	if (task.isSuccess()) {
	        		String avatarUrl = task.getAvatarUrl();
	        		// A null or empty avatar URL leaves the cached avatar unchanged; the server
	        		// message is shown either way.
	        		if (avatarUrl != null && !"".equals(avatarUrl)) {
	        			DrawableManager.getInstance().putAvatar(task.getUserId(), avatarUrl);
	        		}
	        	}
	        	//弹出服务器返回的提示信息
	        	new MessageDialog(screen.context, task.getResultMessage());
	        	 break;
	        }

        // This switch runs for every message, including those the first switch handled; only 100
        // and 101 act here.
        switch (message.what) {
        case 101: // 修改密码
        	screen.pwdHintDialog.dismiss();
            // 跳转账号修改页面
            IntentUtil.startActivity(screen.context, HBAccUpdatePwdApp.class, null);
            break;
        case 100: // 关闭dialog
        	screen.pwdHintDialog.dismiss();
            break;
        }
    }
}
