/*
 * Reacts to network status changes whose code arrives in arg1. Code 2 only re-runs the device
 * check, code 3 always reconnects, code 4 does nothing, and any other code reconnects when the
 * check returns false.
 */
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
        this.service.reconnect();
        break;
      case 4: 
        break;
      case 1: 
        // For code 1, a failed check still reconnects only if the active network reports
        // CONNECTED.
        if (!DeviceInfo.check())
        {
          NetworkInfo.DetailedState detailedState = this.service.getActiveNetworkInfo().getDetailedState();
          LogUtil.warn("未知网络状态====>" + detailedState + " || " + NetworkInfo.DetailedState.CONNECTED);
          if ((detailedState != null) && (detailedState.equals(NetworkInfo.DetailedState.CONNECTED))) {
            this.service.reconnect();
          }
        }
        break;
      default: 
        if (!DeviceInfo.check()) {
          this.service.reconnect();
        }
        break;
      }
      super.handleMessage(message);
    }
}
