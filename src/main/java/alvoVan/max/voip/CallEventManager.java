package alvoVan.max.voip;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络/通话事件的分发：每个登记的Handler收到arg1为网络状态的消息
 */
public final class CallEventManager {

	private final CopyOnWriteArrayList<Handler> callbacks = new CopyOnWriteArrayList<Handler>();

	public void addCallback(Handler handler) {
		callbacks.addIfAbsent(handler);
	}

	public void removeCallback(Handler handler) {
		callbacks.remove(handler);
	}

	/** 1 未知，2 断开，3 已连接，4 连接中 */
	void notifyNetworkState(int state) {
		for (Handler handler : callbacks) {
			Message.obtain(handler, 0, state, 0).sendToTarget();
		}
	}
}
