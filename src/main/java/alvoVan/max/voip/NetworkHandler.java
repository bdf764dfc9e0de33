package alvoVan.max.voip;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.common.device.DeviceInfo;

final class NetworkHandler
    extends Handler
{
    NetworkHandler(VoipService service) {
        this.service = service;
    }

    final VoipService service;
    
    @Override
    public final void handleMessage(Message message)
    {
      Log.i("ua.service", "on network status changed --> " + message.arg1);
      switch (message.arg1)
      {
      case 2: 
        DeviceInfo.check();
        break;
      case 3: 
        VoipService.access$2500(this.service);
        break;
      case 4: 
        break;
      case 1: 
        if (!DeviceInfo.check())
        {
          NetworkInfo.DetailedState detailedState = VoipService.access$2400(this.service).getDetailedState();
          LogUtil.warn("未知网络状态====>" + detailedState + " || " + NetworkInfo.DetailedState.CONNECTED);
          if ((detailedState != null) && (detailedState.equals(NetworkInfo.DetailedState.CONNECTED))) {
            VoipService.access$2500(this.service);
          }
        }
        break;
      default: 
        if (!DeviceInfo.check()) {
          VoipService.access$2500(this.service);
        }
        break;
      }
      super.handleMessage(message);
    }
}
