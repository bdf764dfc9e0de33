/*
 * Receives UMeng push callbacks for the application. Custom messages are posted to the main looper
 * as a MessageDialogTask, since that task creates and shows views. Ordinary notifications get a
 * custom layout showing the message title, text and the local time the notification was built.
 */
package alvoVan.max.project.im;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solbevo.app.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PushMessageHandler extends UmengMessageHandler {
  final MaxApplication application;

  PushMessageHandler(MaxApplication app)
  {
    super();
    this.application = app;
  }

  @Override
  public final void dealWithCustomMessage(Context context, UMessage uMessage) {
    Handler mainHandler = new Handler(application.getMainLooper());
    mainHandler.post(new MessageDialogTask(this, uMessage, context));
  }

  @Override
  public final Notification getNotification(Context context, UMessage uMessage)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
    notificationView.setTextViewText(R.id.notification_title, uMessage.title);
    notificationView.setTextViewText(R.id.notification_text, uMessage.text);
    // Hours and minutes in 24-hour form, such as 14:05, in the device's default time zone.
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    String date = format.format(new Date(System.currentTimeMillis()));
    notificationView.setTextViewText(R.id.notification_time, date);
    builder.setContent(notificationView);
    builder.setAutoCancel(true);
    Notification notification = builder.getNotification();
    // Sets the custom layout again on the built notification so it is used as the notification's
    // view.
    notification.contentView = notificationView;
    return notification;
  }
}
