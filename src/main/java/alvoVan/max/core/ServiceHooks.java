/*
 * Abstract callback table through which the SIP core reaches the service. Every method is abstract
 * and the class keeps no state, so a subclass supplies all behaviour, from stack start and
 * registration to call and audio control.
 */
package alvoVan.max.core;

/**
 * SIP核心调用服务的回调表
 */
public abstract class ServiceHooks {

	public abstract int getStatus();

	public abstract int call(int id, String target);

	public abstract int onStartPjsua(String host, int port);

	public abstract int register(String user, String password);

	public abstract String getErrorMessage(int code);

	public abstract int hangup(int id);

	public abstract boolean isRegistered();

	public abstract int answer(int id);

	public abstract boolean isInCall();

	public abstract int hold(int id);

	public abstract boolean isMuted();

	public abstract boolean isSpeakerOn();

	public abstract void restart();

	public abstract String getCallerName();
}
