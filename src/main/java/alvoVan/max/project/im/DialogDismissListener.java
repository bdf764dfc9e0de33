/*
 * Click handler for the push dialog's cancel button: it reports the message as dismissed through
 * UMeng's UTrack, then closes the dialog held in the application's shared pushDialog field.
 */
package alvoVan.max.project.im;

import android.content.Context;
import android.view.View;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class DialogDismissListener implements View.OnClickListener {
  final MessageDialogTask dialogTask;
  private final Context context;
  private final UMessage message;

  DialogDismissListener(MessageDialogTask task, Context context, UMessage msg)
  {
    this.dialogTask = task;
    this.context = context;
    this.message = msg;
  }

  @Override
  public final void onClick(View view) {
    UTrack.getInstance(context).trackMsgDismissed(message);
    dialogTask.pushHandler.application.pushDialog.dismiss();
  }
}
