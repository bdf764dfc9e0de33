/*
 * Keeps a service alarm from firing while this handler loop runs. Each handled message re-arms the
 * alarm for the stored intent and posts the next message, so something else must send the first
 * one.
 */
package alvoVan.max.voip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class AlarmHandler
    extends Handler
{
    AlarmHandler(VoipService service, Intent intent, AlarmManager alarmManager) {
        this.service = service;
        this.intent = intent;
        this.alarmManager = alarmManager;
    }

    final VoipService service;
    
    private final Intent intent;
    private final AlarmManager alarmManager;

    // Moves the service alarm 20 minutes ahead and repeats this every 2 minutes
    @Override
    public final void handleMessage(Message message) {
        PendingIntent pi = PendingIntent.getService(service.getApplicationContext(), 0, intent, 0);
        // The same intent with request code 0 yields a matching PendingIntent, so set replaces the
        // earlier alarm. While messages keep arriving, the 1200000 ms deadline is pushed back
        // before it is reached.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1200000L, pi);
        sendEmptyMessageDelayed(0, 120000L);
    }
}
