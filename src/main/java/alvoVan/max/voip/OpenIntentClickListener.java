/*
 * Dialog button listener that closes the dialog, reports a fillPage statistic for its page on a
 * background thread, then opens the stored intent through the application.
 */
package alvoVan.max.voip;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.task.StatisticsRequest;

final class OpenIntentClickListener
    implements View.OnClickListener
{
    OpenIntentClickListener(VoipService service, Dialog dialog, String page, Intent intent) {
        this.service = service;
        this.dialog = dialog;
        this.page = page;
        this.intent = intent;
    }

    final VoipService service;
    
    private final Dialog dialog;
    private final String page;
    private final Intent intent;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The report runs on its own thread, so opening the intent does not wait for it.
        new Thread(new StatisticsRequest(this.service.requestHandler, "fillPage", this.page)).start();
        MaxApplication.openIntent(this.service.context, this.intent);
    }
}
