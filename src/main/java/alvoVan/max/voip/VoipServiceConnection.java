/*
 * Connection callback for the VoIP service bind: on connect it wraps the binder as IPjsvc in
 * VoipProxy's static field and, if the creating proxy has a handler, sends it message 4353; on
 * disconnect it clears the field so the helpers see no service.
 */
package alvoVan.max.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import alvoVan.max.aidl.PjsvcStub;

final class VoipServiceConnection
  implements ServiceConnection
{
  final VoipProxy proxy;

  VoipServiceConnection(VoipProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder iservice) {
    VoipProxy.service = PjsvcStub.asInterface(iservice);

    if (this.proxy.handler != null) {
      Message changeViewMessage = new Message();
      changeViewMessage.what = 4353;
      this.proxy.handler.sendMessage(changeViewMessage);
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    VoipProxy.service = null;
  }
}
