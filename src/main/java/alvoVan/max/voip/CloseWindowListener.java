/*
 * When a dialog is cancelled, sends a "closeWindow" action with the stored window id on a new
 * thread, passing the service's handler to the request.
 */
package alvoVan.max.voip;

import android.content.DialogInterface;

import alvoVan.max.net.ActionRequestTask;

final class CloseWindowListener
  implements DialogInterface.OnCancelListener
{
  final VoipService service;
  private final String windowId;

  CloseWindowListener(VoipService service, String id)
  {
    this.service = service;
    windowId = id;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    ActionRequestTask closeTask = new ActionRequestTask(service.handler, "closeWindow", this.windowId);
    new Thread(closeTask).start();
  }
}
