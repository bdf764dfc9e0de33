/*
 * Builds and shows a modal dialog for a custom push message, run on the main thread after
 * PushMessageHandler posts it. The dialog is stored in the application's pushDialog field, which
 * both button listeners later dismiss. The title comes from the parsed push extras, the body from
 * the message's custom payload.
 */
package alvoVan.max.project.im;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbevo.app.R;
import com.umeng.message.entity.UMessage;

final class MessageDialogTask implements Runnable {
  final PushMessageHandler pushHandler;
  private final UMessage message;
  private final Context context;

  MessageDialogTask(PushMessageHandler handler, UMessage msg, Context context)
  {
    this.pushHandler = handler;
    this.message = msg;
    this.context = context;
  }

  @Override
  public final void run() {
    // Closes any dialog from an earlier message before the field is overwritten, so no older
    // dialog stays on screen without a reference.
    if (pushHandler.application.pushDialog != null) {
      pushHandler.application.pushDialog.dismiss();
    }

    // Built on MaxApplication.currentContext, not on the context passed in, and kept in the shared
    // field so the listeners can reach it.
    pushHandler.application.pushDialog = new Dialog(MaxApplication.currentContext, R.style.MessageDialog);
    pushHandler.application.pushDialog.setContentView(R.layout.message_dialog);
    TextView dialogContent = pushHandler.application.pushDialog.findViewById(R.id.message_content);
    TextView dialogTitle = pushHandler.application.pushDialog.findViewById(R.id.message_title);
    pushHandler.application.parsePushMessage(message);
    if (pushHandler.application.pushExtras.containsKey("title"))
    {
      dialogTitle.setText(pushHandler.application.pushExtras.get("title"));
    }
    else {
      // Fallback title when the extras carry no "title" key.
      dialogTitle.setText("温馨提示");
    }
    dialogContent.setText(message.custom);

    dialogTitle.setVisibility(View.VISIBLE);
    pushHandler.application.pushDialog.findViewById(R.id.message_cancel).setOnClickListener(new DialogDismissListener(this, context, message));
    pushHandler.application.pushDialog.findViewById(R.id.message_ok).setOnClickListener(new OpenAppClickListener(this, context, message));

    pushHandler.application.pushDialog.setCancelable(false);
    pushHandler.application.pushDialog.setCanceledOnTouchOutside(false);
    // Overlay window type (API 26+ refuses 2003, the old system alert type), so the dialog shows outside an activity
    pushHandler.application.pushDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    pushHandler.application.pushDialog.show();
  }
}
