package alvoVan.max.voip;

import android.os.Handler;
import android.os.Message;

/**
 * Registration finished: LoginRedirectTask logs the new user in (101) or opens the login screen.
 */
final class VoipLoginHandler extends Handler
{
  final VoipService service;

  VoipLoginHandler(VoipService service)
  {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message) {
    post(new LoginRedirectTask(this));
  }
}
