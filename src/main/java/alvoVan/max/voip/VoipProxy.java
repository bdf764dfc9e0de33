/*
 * Client side of the VoIP service: it starts VoipService, binds to it, and keeps the bound IPjsvc
 * interface in a static field shared by every proxy. Static helpers call that interface directly
 * and catch its errors, returning false, 0 or nothing on failure. dial, answer and hangUp run them
 * on AsyncTasks, whose completion posts an empty message to this proxy's handler.
 * VoipServiceConnection sets and clears the static service and sends message 4353 on connect.
 */
package alvoVan.max.voip;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.solbevo.app.util.PhoneFormatter;

import alvoVan.max.aidl.IPjsvc;
import alvoVan.max.project.im.MaxApplication;

public final class VoipProxy
{
  /**
   * Static, so one binding serves the process. Later proxies skip bindService once the service is
   * connected; until then each binds too, so its handler hears 4353 only when the service is set.
   */
  private static boolean bound = false;
  Handler handler = null;
  /**
   * Set in onServiceConnected and cleared on disconnect; read by every static helper.
   */
  static IPjsvc service = null;

  private ServiceConnection connection = new VoipServiceConnection(this);

  public VoipProxy(Handler handler)
  {
    Intent namedService = new Intent(MaxApplication.getInstance(), VoipService.class);

    MaxApplication.getInstance().startService(namedService);
    Log.i("VoipProxy", "---------> now create VoipProxy");
    this.handler = handler;

    // bindService returns whether the bind was accepted, and that result goes into bound; a false
    // result makes the next proxy try again.
    if (!bound || service == null) {
      bound = MaxApplication.getInstance().bindService(new Intent("alvoVan.max.pjsvc.action").setPackage(MaxApplication.getInstance().getPackageName()), this.connection, Context.BIND_AUTO_CREATE);
    }
    else if (handler != null) {
      // Already bound and connected: this sends the same 4353 message the connection sends when it
      // first connects.
      Message changeViewMessage = new Message();
      changeViewMessage.what = 4353;
      handler.sendMessage(changeViewMessage);
    }
  }

  /**
   * Needs the service connected: with service null the call throws inside the try and false is
   * returned. Any active call is hung up first.
   */
  static boolean makeCall(String phoneNum, String exten)
  {
    boolean bRet = false;
    try {
      if (service.hasActiveCall()) {
        service.hangUp(0);
      }
      IPjsvc pjsvc = service;
      String number = PhoneFormatter.format(phoneNum.trim());
      // Numbers that are not 8 digits long get a leading 0
      if (number.length() != 8 && !number.startsWith("0")) {
        // After formatting, "12345" becomes "012345", while the 8-digit "12345678" and "0123456"
        // stay as they are.
        number = "0" + number;
      }
      Log.d("~~~~~~~~~~~~~~~~~~~~", " phoneNum=" + number);
      // Both the formatted number and the raw input are passed; a return of 0 from the service
      // counts as success.
      bRet = pjsvc.makeCall(number, exten, phoneNum) == 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bRet;
  }

  protected static boolean answerCall() {
    boolean bRet = false;
    try {
      // As in makeCall, a null service ends in the generic catch and gives false.
      bRet = service.answer(0) == 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bRet;
  }

  static boolean hangUpCall()
  {
    boolean bRet = false;
    try {
      bRet = service.hangUp(0) == 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bRet;
  }

  public static void stop() {
    try {
      service.stop();
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isConnected() {
    boolean bRet = false;
    try
    {
      if (service != null) {
        bRet = service.isConnected();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return bRet;
  }

  /** 有通话进行中 */
  public static boolean hasActiveCall() {
    boolean bRet = false;
    try {
      if (service != null) {
        bRet = service.hasActiveCall();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return bRet;
  }

  /** 通话状态，见IPjsvc.getStatus；服务未连上时为0（空闲） */
  public static int getStatus() {
    int status = 0;
    try {
      if (service != null) {
        status = service.getStatus();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return status;
  }

  public static boolean isRegistered() {
    boolean bRet = false;
    try {
      if (service != null) {
        bRet = service.isRegistered();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return bRet;
  }

  public static void reset() {
    if (service != null)
      try {
        service.reset();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
  }

  /**
   * Runs asynchronously; the call result is not reported, only an empty message to handler when
   * the task ends.
   */
  public final void dial(String phoneNum)
  {
    new CallTask(this).execute(new String[] { phoneNum });
  }

  public final void answer() {
    new AnswerCallTask(this).execute(new String[0]);
  }

  public final void hangUp()
  {
    new HangUpTask(this).execute(new String[0]);
  }
}
