/*
 * Declares the calls a bound VoIP service exposes: call control by call id, status queries and
 * service lifecycle. Every method can throw RemoteException because callers reach the
 * implementation through a Binder.
 */
package alvoVan.max.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * VoIP服务的绑定接口
 */
public interface IPjsvc extends IInterface {

	boolean hasActiveCall() throws RemoteException;

	int hangUp(int callId) throws RemoteException;

	/** number 是SIP目标，dialled 是用户拨的号码，呼出的通话记录记它 */
	int makeCall(String number, String exten, String dialled) throws RemoteException;

	int answer(int callId) throws RemoteException;

	/** 通话状态：0 空闲，1 呼出中，2 来电，3 通话中 */
	int getStatus() throws RemoteException;

	void stop() throws RemoteException;

	boolean isConnected() throws RemoteException;

	boolean isRegistered() throws RemoteException;

	void reset() throws RemoteException;
}
