/*
 * Click listener that closes the dialog given at construction when its view is clicked.
 */
package alvoVan.max.voip;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
    implements View.OnClickListener
{
    DismissClickListener(VoipService service, Dialog dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    final VoipService service;
    
    private final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
