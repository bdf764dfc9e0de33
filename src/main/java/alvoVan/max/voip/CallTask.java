/*
 * Places a call on a background thread: it takes the first string argument as the number, dials it
 * with the stored extension through VoipProxy.makeCall, then sends an empty message to the proxy's
 * handler.
 */
package alvoVan.max.voip;

import android.os.AsyncTask;
import android.os.Message;

import alvoVan.max.db.account.AccountStore;

final class CallTask extends AsyncTask
{
  final VoipProxy proxy;

  CallTask(VoipProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  protected final Object doInBackground(Object[] phoneNums) {
    String phoneNum = ((String[])phoneNums)[0];
    String exten = AccountStore.getExtension();
    return VoipProxy.makeCall(phoneNum, exten);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Message changeViewMessage = new Message();
    this.proxy.handler.sendMessage(changeViewMessage);
  }
}
