/*
 * Runs service.toggle off the main thread. The first parameter must be an Integer, and any nonzero
 * value means true; onPostExecute ignores the result.
 */
package alvoVan.max.voip;

import android.os.AsyncTask;

final class ToggleTask
    extends AsyncTask
{
    private ToggleTask(VoipService service) {
        this.service = service;
    }

    ToggleTask(VoipService service, byte ignored) {
        this(service);
    }

    final VoipService service;
    
    @Override
    protected final Object doInBackground(Object... params) {
        Integer[] integers = (Integer[])params;
        return this.service.toggle(integers[0].intValue() != 0);
    }

    @Override
    protected final void onPostExecute(Object result) {}
}
