package alvoVan.max.voip;

import android.content.DialogInterface;

import com.solbevo.app.ui.activity.UserRegisterApp;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.LoginRequest;

/**
 * On dismiss, starts a login for the current account on its own thread, then closes the
 * register screen if one is open.
 */
final class CallDismissListener
  implements DialogInterface.OnDismissListener
{
  final VoipService service;

  CallDismissListener(VoipService service)
  {
    this.service = service;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    LoginRequest loginRequest = new LoginRequest(service.handler, AccountStore.getAccount());
    new Thread(loginRequest).start();
    if (UserRegisterApp.activeInstance != null)
      UserRegisterApp.activeInstance.finish();
  }
}
