/*
 * Routes the user once login handling is done: with a stored user id it sends message 101 to the
 * service's handler; with an empty id it opens the login screen in a new task, with the extra
 * "oldUser", and closes any open register screen.
 */
package alvoVan.max.voip;

import android.content.Intent;

import com.solbevo.app.ui.activity.UserLoginApp;
import com.solbevo.app.ui.activity.UserRegisterApp;

import alvoVan.max.db.account.AccountStore;

final class LoginRedirectTask
  implements Runnable
{
  final VoipLoginHandler host;

  LoginRedirectTask(VoipLoginHandler host)
  {
    this.host = host;
  }

  @Override
  public final void run() {
    if (!AccountStore.getUserId().equals("")) {
      this.host.service.handler.sendEmptyMessage(101);
    }
    else {
      Intent loginIntent = new Intent(this.host.service, UserLoginApp.class);
      loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      loginIntent.putExtra("oldUser", "notnull");
      this.host.service.startActivity(loginIntent);
      if (UserRegisterApp.activeInstance != null)
        UserRegisterApp.activeInstance.finish();
    }
  }
}
