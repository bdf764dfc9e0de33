/*
 * Binder base that registers itself under one descriptor so that clients in the same process can
 * get the object back.
 */
package alvoVan.max.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * IPjsvc的Binder实现基类，服务在onBind中返回其子类
 */
public abstract class PjsvcStub extends Binder implements IPjsvc {

	private static final String DESCRIPTOR = "alvoVan.max.aidl.IPjsvc";

	public PjsvcStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null, and so does a binder with no local object for this descriptor,
	 * because queryLocalInterface then returns null.
	 */
	public static IPjsvc asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		return (IPjsvc) obj.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
