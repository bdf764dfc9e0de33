/*
 * Timer job that releases the call if it is not yet established when the job runs; an established
 * call is left alone.
 */
package alvoVan.max.voip;

import android.util.Log;

import java.util.TimerTask;

final class CallTimeoutTask extends TimerTask
{
  final VoipService service;

  CallTimeoutTask(VoipService service)
  {
    this.service = service;
  }

  @Override
  public final void run() {
    if (!this.service.isCallEstablished()) {
      this.service.releaseCall();
      Log.v("ua.service", "call  expired, release the call...");
    }
  }
}
