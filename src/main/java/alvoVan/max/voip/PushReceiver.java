/*
 * Broadcast receiver that, on the "pushnews" action, starts a push request on a new thread, but
 * only for a registered user whose network type is not 0 and whose stored phone number is
 * non-empty. Each request sent is logged with the local time and VoipService.pushInterval in
 * minutes.
 */
package alvoVan.max.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.common.device.DeviceInfo;
import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.PushRequestTask;
import alvoVan.max.project.im.MaxApplication;

import java.util.Date;

final class PushReceiver extends BroadcastReceiver
{
  final VoipService service;

  PushReceiver(VoipService service)
  {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The intent's action must not be null here, or equals throws.
    if (intent.getAction().equals("pushnews")) {
      MaxApplication app = MaxApplication.getInstance();
      boolean registered = app.isUserRegistered();
      if (registered) {
        int networkType = DeviceInfo.getNetworkType(context);
        String phoneNum = AccountStore.getPhoneNumber();
        if ((networkType != 0) && 
          (phoneNum != null) && (phoneNum.length() > 0)) {
          LogUtil.writeLog("voipservice在" + new Date().toLocaleString() + "发送了push请求," + "时间间隔是" + VoipService.pushInterval + "分钟");
          PushRequestTask pushTask = new PushRequestTask(this.service.handler, MaxApplication.getPushParams());
          new Thread(pushTask).start();
        }
      }
    }
  }
}
