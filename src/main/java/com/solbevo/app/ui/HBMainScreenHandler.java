/*
 * Main-screen Handler that turns background task results into UI and session updates, chosen by
 * message.what. Codes 4641 and 4145 are checked before the switch and return early. The switch
 * covers login, call-server failure, push messages, the daily notice popup, hiding the overlay,
 * contact loading and the phone-entry job. Most branches read the task object in message.obj and
 * act only when that task reports success. It shares state with HBMainScreen through fields such
 * as overlayStub, overlayView, touchOverlay and bottomBar, and NoticeInflateListener reaches the
 * screen back through this handler's screen field.
 */
package com.solbevo.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solbevo.app.ui.activity.HBComMessageApp;
import com.solbevo.app.ui.activity.UserLoginApp;
import com.solbevo.app.util.ConfigFile;
import com.solbevo.app.util.LogUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.NewsPicRequest;
import alvoVan.max.net.PushRegisterTask;
import alvoVan.max.net.PushRequestTask;
import alvoVan.max.task.StatisticsRequest;
import alvoVan.max.net.RegTimeRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * 此类描述的是：主页面 Handler
 */
final class HBMainScreenHandler extends Handler {
    final HBMainScreen screen;

    HBMainScreenHandler(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void handleMessage(Message message) {
    	// 活动资讯结果
    	if (message.what == 4641) {
    		PushRegisterTask pushregistertask = (PushRegisterTask)message.obj;
    		if (pushregistertask.isSuccess()) {
    			//显示新的动态数量
    			screen.contactsSynced = true;// 为了显示动态菜单中的新消息
                MaxApplication.getInstance().setNewsTask(pushregistertask);
                screen.bottomBar.showNewsDot();// bottombar页面显示动态的红点
    		}
    		return;
    	}
    	// 注册时间结果
    	if (message.what == 4145) {
    		RegTimeRequest regTimeRequest = (RegTimeRequest)message.obj;
    		if (regTimeRequest.isSuccess()) {
    			LogUtil.info((new StringBuilder()).append("注册时间：")
                        .append("--------------")
                        .append(regTimeRequest.regTime).toString());
                // Integer division by 1000 drops the last three digits, so a regTime of 1234567 is
                // stored as 1234.
                MaxApplication.setRegisterTime(regTimeRequest.regTime / 1000L);
                // The dial panel is looked up by the "call" id in the LocalActivityManager and
                // refreshed only when it exists and a current activity is set; otherwise the new
                // time is only stored.
                if (screen.getCurrentActivity() != null
                        && screen.getLocalActivityManager().getActivity("call") != null) {
                	MaxVoipDialPanel voipDialPanel = (MaxVoipDialPanel) screen
                            .getLocalActivityManager().getActivity("call");
                    voipDialPanel.refreshRemainingTime(); //刷新剩余通话时间
                }
    		}
    		return;
    	}
 
        switch (message.what) {
		case 4160: //手机登录
			LoginRequest loginRequest = (LoginRequest) message.obj;
			// user has successfully logged in
			if (loginRequest.isSuccess()) {
				// save the local user data
				UserLoginApp.handleLoginResult(loginRequest);
				// load contact list (including newly synchronized user records)
				new Thread(new com.solbevo.app.util.FriendSaveTask(HBMainScreen.context,
						loginRequest.getContacts())).start();
				// The new Handler is created on the thread running handleMessage and binds to that
				// thread's Looper. Order here: the contact-saving thread starts, the session
				// begins, the config is written, then the reconnect check is scheduled.
				MaxApplication.getInstance().startSession(new Handler(),AccountStore.getUserId()); // socket登录
				ConfigFile.writeConfig(AccountStore.getUserId());
				LogUtil.info("HBMainScreen login success");
				//动态开启检查连接任务
				screen.scheduleReconnect();
			} else {
				LogUtil.error("HBMainScreen","login error and the reason is -----> "+ loginRequest.getResultMessage());
			}
			break;
		case 4369: //登录到呼叫服务器失败
			LogUtil.error("HBMainScreen","登录到呼叫服务器失败");
			break;
		case 4353:
			// 通话中则挂断，否则同步用户数据
			if(HBMainScreen.app.isInCall()){
				HBMainScreen.voipManager.hangUp();
			}else{
				screen.syncUserData();
			}
			break;
		case 5696: // 推送消息
			// scheduleDelayedCheck runs for every 5696 message, before the task is inspected.
			screen.scheduleDelayedCheck();
			PushRequestTask pushRequestTask = (PushRequestTask) message.obj;
			MaxApplication.getInstance().pushMessages = pushRequestTask
					.getMessages();
			// dedupe is skipped when the received-ids string is empty.
			if (pushRequestTask.getReceivedIds().length() != 0) {
				MaxApplication.dedupe(pushRequestTask.getReceivedIds()); // 排重
			}
			int size = MaxApplication.getInstance().pushMessages.size();
			// 客户端回执
			if (size > 0) {
				MessageItem mItem = null;
				// Counts messages per key: keys A, A, B give {A=2, B=1}, so each key's unread
				// count is raised once by its total rather than once per message.
				HashMap<String, Integer> tempMessages = new HashMap<String, Integer>();
				for (int index = 0; index < size; index++) {
					mItem = pushRequestTask.getMessages().get(index);
					SmsRecordDao.insertImMessage(mItem);
					// 客户端回执
					new Thread(new StatisticsRequest(this,"arrived",mItem.getSubject())).start();
					String itemKey = mItem.getKey();
					if (tempMessages.containsKey(itemKey)) {
						int count = tempMessages.get(itemKey).intValue();
						tempMessages.put(itemKey,Integer.valueOf(count + 1));
					} else {
						tempMessages.put(itemKey, Integer.valueOf(1));
					}
				}
				if (tempMessages.size() > 0) {
					// 更改通讯录未读消息数 --
					Set<String> keys = tempMessages.keySet();
					String key = null;
					int value = 0;
					// The update clause runs addUnreadCount after each body pass, so each key is
					// added with the value read for it just before; {A=2, B=1} calls
					// addUnreadCount("A", 2) and ("B", 1) in the map's iteration order.
					for (Iterator<String> it = keys.iterator(); it.hasNext(); MaxApplication
							.addUnreadCount(key, value)) {
						key = it.next();
						value = tempMessages.get(key).intValue(); // 未读条数
					}
				}
			}
			// 跟新最近联系人未读消息数
			screen.refreshUnreadBadge();
			// 通知短信页面刷新数据
			if (screen.getCurrentActivity() != null
					&& screen.getLocalActivityManager()
							.getActivity("sms") != null
					&& screen.getLocalActivityManager()
							.getActivity("sms")
							.equals(screen.getCurrentActivity())) {

				// The sms activity is refreshed only when it exists and equals the current
				// activity.
				HBComMessageApp hbComMessageApp = (HBComMessageApp) screen
						.getLocalActivityManager()
						.getActivity("sms");
				hbComMessageApp
						.refresh();
			}

			break;

		// 消息公告
		case 5664:
			
            NewsPicRequest newpicrequest = (NewsPicRequest)message.obj;
            // A failed request or a null overlayStub skips the notice, and so does
            // checkAndMarkDaily(false) returning false.
            if (newpicrequest.isSuccess() && screen.overlayStub != null) {
            	if (!HBMainScreen.checkAndMarkDaily(false)) {
                    break;
                }
                String noticeText = newpicrequest.getResultMessage();
                // The listener is set before inflate because inflate calls it with the new view,
                // and NoticeInflateListener stores that view in overlayView.
                screen.overlayStub.setOnInflateListener(new NoticeInflateListener(this, noticeText)); //设置监听
                // A ViewStub can be inflated only once, so after the first notice overlayView is
                // non-null and the existing view is shown again instead.
                if (screen.overlayView != null) {
                    screen.touchOverlay.setVisibility(View.VISIBLE);
                    screen.overlayView.setVisibility(View.VISIBLE);
                } else {
                	//让viewStub中的布局可见 
                	screen.touchOverlay.setVisibility(View.VISIBLE);
	                screen.overlayStub.inflate();
                }
            }
			break;

		case 1:
			// Only the mask is hidden here; overlayView keeps its current visibility.
			screen.touchOverlay.setVisibility(View.GONE);//隐藏弹窗遮罩
			break;
		case 103:
			// skipContactReload acts as a one-shot flag: when set it is cleared and this load is
			// skipped; otherwise contacts load and contactsLoaded is set.
			if (HBMainScreen.app.skipContactReload) {
				HBMainScreen.app.skipContactReload = false;
			} else {
				com.solbevo.app.image.ContactManager.getInstance(HBMainScreen.context).load();
				MaxApplication.getInstance().contactsLoaded = true;
			}
			break;
		case 104:
			// 往系统记录添加掌上宝电话入口
			LogUtil.info("往系统通讯录添加掌上宝电话入口");
			// When the phone entry is not disabled it is added if missing; then an up-to-date
			// number is refreshed only on Fridays, while an outdated one is updated only if a
			// database record exists.
			if (!com.solbevo.app.contact.PhoneEntryHelper
					.isEntryDisabled(HBMainScreen.app)) {
				if (!com.solbevo.app.contact.PhoneEntryHelper
						.isEntryAdded()) {// 判断是否添加过
					com.solbevo.app.contact.PhoneEntryHelper
							.addEntry(HBMainScreen.app);
				}
				if (com.solbevo.app.contact.PhoneEntryHelper
						.isNumberUpToDate(HBMainScreen.app)) {
					GregorianCalendar calendar = new GregorianCalendar();
					if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {// 是否为星期五
						com.solbevo.app.contact.PhoneEntryHelper
								.refreshEntry(HBMainScreen.app);
					}
				} else {
					if (com.solbevo.app.contact.PhoneEntryHelper
							.hasEntryRecord(HBMainScreen.app)) {// 是否数据库有记录
						com.solbevo.app.contact.PhoneEntryHelper
								.updateEntry(HBMainScreen.app);
					}
				}
			}
			break;
		}
    }
}
