/*
 * Content observer that, on each change it is told about, calls the listener set through
 * setListener; with no listener set, changes are ignored.
 */
package alvoVan.max.project.im;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SmsObserver extends ContentObserver
{
  public static Uri SMS_URI = Uri.parse("content://sms/");
  SmsChangeListener listener;

  public SmsObserver(Handler handler)
  {
    super(handler);
  }

  public final void setListener(SmsChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onChange(boolean selfChange)
  {
    super.onChange(selfChange);

    if (this.listener != null)
      this.listener.onSmsChanged();
  }
}
