/*
 * Main-thread dispatcher for the service that switches on message.what and turns request results
 * into storage, session and UI work. A login result starts a balance query and, on success, saves
 * the user key, starts a session and broadcasts login_success_action. A push batch is stored,
 * reported as arrived, counted per key, then shown as a notification or dialogs. Follow-up network
 * work runs on new threads, and several of them are given this handler.
 */
package alvoVan.max.voip;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.solbevo.app.ui.activity.HBComMessageApp;
import com.solbevo.app.ui.activity.UserLoginApp;
import com.solbevo.app.ui.activity.UserRegisterApp;
import com.solbevo.app.util.ConfigFile;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.LoginInfoSaver;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.message.MessageItem;
import alvoVan.max.net.BalanceRequest;
import alvoVan.max.net.LoginRequest;
import alvoVan.max.net.PushRequestTask;
import alvoVan.max.task.StatisticsRequest;

import java.util.HashMap;

final class MainHandler
    extends Handler
{
    MainHandler(VoipService service) {
        this.service = service;
    }

    final VoipService service;
    
    @Override
    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 3: 
        DialogUtil.dismiss(this.service.loadingDialog);
        break;
      case 101: 
        // After registration, logs in with the stored account on a new thread and closes the
        // registration screen if one is open.
        new Thread(new LoginRequest(this.service.requestHandler, AccountStore.getAccount())).start();
        if (UserRegisterApp.activeInstance != null) {
          UserRegisterApp.activeInstance.finish();
        }
        break;
      case 4160: 
        LoginRequest result = (LoginRequest)message.obj;
        // The balance query starts whether or not login succeeded.
        new Thread(new BalanceRequest(this)).start();
        if (result.isSuccess())
        {
          // Old login state is cleared before the new result is applied, so the saved key, session
          // and config all belong to the new user id.
          MaxApplication.getInstance().clearLoginState();
          UserLoginApp.handleLoginResult(result);
          LoginInfoSaver sp = new LoginInfoSaver(this.service.context);
          sp.save(result.getUserKey());
          MaxApplication.getInstance().startSession(new Handler(), AccountStore.getUserId());
          ConfigFile.writeConfig(AccountStore.getUserId());
          LogUtil.info("UserRegisterApp login success");
          
          MaxApplication.getInstance().setNewsTask(null);
          
          // Sent through LocalBroadcastManager, so only receivers inside this app hear it.
          Intent intent = new Intent("login_success_action");
          LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MaxApplication.getInstance());
          lbm.sendBroadcast(intent);
          
          MaxApplication.getInstance().onLoginSuccess();
        }
        break;
      case 5696:
        PushRequestTask pushTask = (PushRequestTask)message.obj;
        // The batch is stored on the application even when it is null or empty, because this
        // happens before the size check.
        MaxApplication.getInstance().pushMessages = pushTask.getMessages();
        // number of arrived messages per key
        HashMap<String, Integer> countsByKey = new HashMap();
        // list index of the kind 2 messages per key
        HashMap<String, Integer> indexByKey = new HashMap();
        // Received ids are deduplicated only when that value is non-empty.
        if (pushTask.getReceivedIds().length() != 0) {
          MaxApplication.dedupe(pushTask.getReceivedIds());
        }
        if ((pushTask.getMessages() != null) && (pushTask.getMessages().size() > 0))
        {
          MessageItem latestItem = null;
          // Each message is saved, reported as arrived on its own thread and tallied. For kind 3
          // the last one wins, and for kind 2 a later message with the same key overwrites the
          // earlier index. Example: kinds [2,3,2,3] under one key give latestItem at index 3, one
          // dialog for index 2 and a count of 4.
          for (int i = 0; i < pushTask.getMessages().size(); i++)
          {
            MessageItem mi = pushTask.getMessages().get(i);
            SmsRecordDao.insertImMessage(mi);
            LogUtil.debug("getReqBatchID()-->", mi.getSubject());
            Thread thread = new Thread(new StatisticsRequest(this, "arrived", mi.getSubject()));
            thread.start();
            if (mi.getKind() == 3) {
              latestItem = mi;
            } else if (mi.getKind() == 2) {
              indexByKey.put(mi.getKey(), Integer.valueOf(i));
            }
            if (countsByKey.containsKey(mi.getKey())) {
              countsByKey.put(mi.getKey(), Integer.valueOf(countsByKey.get(mi.getKey()).intValue() + 1));
            } else {
              countsByKey.put(mi.getKey(), Integer.valueOf(1));
            }
          }
          // One unread-count update per key, adding that key's whole tally at once.
          if (countsByKey.size() > 0) {
            for (String key : countsByKey.keySet()) {
              MaxApplication.addUnreadCount(key, countsByKey.get(key).intValue());
            }
          }
          // Only the last kind 3 message in the batch notifies, and only when notifications are
          // enabled.
          if ((latestItem != null) && (MaxApplication.getInstance().isNotifyEnabled())) {
            this.service.showPushNotification(latestItem);
          }
          // One dialog per distinct key among kind 2 messages. They follow HashMap order, so they
          // may not match batch order.
          if (indexByKey.size() > 0) {
            for (Integer index : indexByKey.values()) {
              this.service.showPushDialog(pushTask.getMessages().get(index.intValue()));
            }
          }
          try
          {
            // The list is refreshed only when the sms activity is the one currently shown. Any
            // exception here is printed, so the work already done on the batch stands.
            if ((MaxApplication.getInstance().getMainActivity() != null) && (MaxApplication.getInstance().getMainActivity().getCurrentActivity() != null) && (MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms") != null) && (MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms").equals(MaxApplication.getInstance().getMainActivity().getCurrentActivity()))) {
              HBComMessageApp activity = (HBComMessageApp)MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms");
              this.service.getApplicationContext();
              activity.refresh();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        break;
      
      case 5168: 
        // The statistics result is only logged as success or failure.
        StatisticsRequest statisticsRequest = (StatisticsRequest)message.obj;
        if (statisticsRequest.isSuccess()) {
          LogUtil.info("----------VoipService\u8bf7\u6c42\u7edf\u8ba1\u63a5\u53e3\u6210\u529f--------------");
        } else {
          LogUtil.info("----------VoipService\u8bf7\u6c42\u7edf\u8ba1\u63a5\u53e3\u5931\u8d25--------------");
        }
        break;
      
      case 265: 
        // Goes online only from offline or wait_offline. An online or pending-online state is left
        // alone.
        if ((this.service.connectionState != ConnectionState.online) && (this.service.connectionState != ConnectionState.wait_online)) {
          this.service.goOnline();
        }
        break;
      }
      // Every message, handled or not, is also passed to the base Handler.
      super.handleMessage(message);
    }
}
