/*
 * Answers the call on a background thread via VoipProxy, then sends an empty message (what 0) to
 * the proxy's handler; the result is not included.
 */
package alvoVan.max.voip;

import android.os.AsyncTask;
import android.os.Message;

final class AnswerCallTask extends AsyncTask
{
  final VoipProxy proxy;

  AnswerCallTask(VoipProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return VoipProxy.answerCall();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Message changeViewMessage = new Message();
    this.proxy.handler.sendMessage(changeViewMessage);
  }
}
