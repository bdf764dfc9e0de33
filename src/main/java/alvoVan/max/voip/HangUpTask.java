/*
 * Hangs up on a background thread via VoipProxy.hangUpCall, then sends an empty message (what 0)
 * to the proxy's handler whether or not the hang-up worked.
 */
package alvoVan.max.voip;

import android.os.AsyncTask;
import android.os.Message;

final class HangUpTask extends AsyncTask
{
  final VoipProxy proxy;

  HangUpTask(VoipProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return VoipProxy.hangUpCall();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Message changeViewMessage = new Message();
    this.proxy.handler.sendMessage(changeViewMessage);
  }
}
