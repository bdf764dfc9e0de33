/*
 * Click handler for the push dialog's OK button: it reports the click to UMeng's UTrack, dismisses
 * the shared pushDialog, and opens HBFillListApp with the extra "notify" set to true.
 */
package alvoVan.max.project.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solbevo.app.ui.fill.HBFillListApp;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class OpenAppClickListener implements View.OnClickListener {
  final MessageDialogTask dialogTask;
  private final Context context;
  private final UMessage message;

  OpenAppClickListener(MessageDialogTask task, Context context, UMessage msg)
  {
    this.dialogTask = task;
    this.context = context;
    this.message = msg;
  }

  @Override
  public final void onClick(View view) {
    UTrack.getInstance(context).trackMsgClick(message);
    dialogTask.pushHandler.application.pushDialog.dismiss();
    Intent pushIntent = new Intent(context, HBFillListApp.class);
    pushIntent.putExtra("notify", true);
    // The activity is started from the application object, not an activity, which is why Android
    // needs the new-task flag.
    pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    dialogTask.pushHandler.application.startActivity(pushIntent);
  }
}
