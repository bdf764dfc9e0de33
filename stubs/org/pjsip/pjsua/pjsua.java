package org.pjsip.pjsua;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.Store;

/**
 * Stand-in for the native pjsip SIP stack behind the pjsua SWIG binding (libpjsua, JNI). Only the
 * functions the app calls. It keeps transports, accounts and calls, answers registrations and walks
 * each call through the invite states, reporting every change to the app's Callback on its own
 * worker thread as the native stack does. There is no network: a REGISTER is answered 200 when the
 * account has a user and password and a transport is open (401 / 503 otherwise), an INVITE from
 * a peer arrives through incoming_call, the network side of this stand-in, and the far end of a call
 * answers when the number is an account of the local servers' Store (after the trunk prefix 0).
 */
public final class pjsua {

	public static final int PJ_SUCCESS = 0;
	public static final int PJ_EINVAL = 70004;
	public static final int PJ_EINVALIDOP = 70013;

	private static final int CLOCK_RATE = 8000;

	private static final class Account {
		String id;
		String user;
		String password;
	}

	private static final class Call {
		int acc;
		String remote;
		int state;
		boolean media;
	}

	private static Callback callback = new Callback();
	private static ExecutorService worker;
	private static boolean started;
	private static int nextId;
	private static final Map<Integer, Integer> transports = new HashMap<Integer, Integer>();
	private static final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	private static final Map<Integer, Call> calls = new HashMap<Integer, Call>();

	public static synchronized int create() {
		destroy();
		worker = Executors.newSingleThreadExecutor();
		return PJ_SUCCESS;
	}

	public static synchronized void setCallbackObject(Callback cb) {
		callback = cb;
	}

	public static synchronized int init() {
		return worker == null ? PJ_EINVALIDOP : PJ_SUCCESS;
	}

	public static synchronized int transport_create(int type, int port, int[] p_id) {
		if (worker == null) {
			return PJ_EINVALIDOP;
		}
		p_id[0] = ++nextId;
		transports.put(p_id[0], type);
		return PJ_SUCCESS;
	}

	/** Closes a transport; with none left the accounts' registrations are lost (503). */
	public static synchronized int transport_close(int id, int force) {
		if (transports.remove(id) == null) {
			return PJ_EINVAL;
		}
		if (transports.isEmpty()) {
			for (final int acc_id : accounts.keySet()) {
				post(new Runnable() {
					public void run() {
						callback.on_reg_state(acc_id, 503);
					}
				});
			}
		}
		return PJ_SUCCESS;
	}

	public static synchronized int start() {
		if (worker == null) {
			return PJ_EINVALIDOP;
		}
		started = true;
		return PJ_SUCCESS;
	}

	/** Adds an account and sends its first REGISTER. */
	public static synchronized int acc_add(String id, String registrar, String user, String password, int[] p_acc_id) {
		if (!started) {
			return PJ_EINVALIDOP;
		}
		Account acc = new Account();
		acc.id = id;
		acc.user = user;
		acc.password = password;
		p_acc_id[0] = ++nextId;
		accounts.put(p_acc_id[0], acc);
		return acc_set_registration(p_acc_id[0], 1);
	}

	/** Sends a REGISTER (renew 1) or an unREGISTER (renew 0); the answer reaches on_reg_state. */
	public static synchronized int acc_set_registration(final int acc_id, int renew) {
		Account acc = accounts.get(acc_id);
		if (acc == null) {
			return PJ_EINVAL;
		}
		final int code;
		if (transports.isEmpty()) {
			code = 503;
		} else if (renew != 0 && (empty(acc.user) || empty(acc.password))) {
			code = 401;
		} else {
			code = 200;
		}
		post(new Runnable() {
			public void run() {
				callback.on_reg_state(acc_id, code);
			}
		});
		return PJ_SUCCESS;
	}

	public static synchronized int call_make_call(int acc_id, String dst_uri, int[] p_call_id) {
		if (!accounts.containsKey(acc_id) || transports.isEmpty()) {
			return PJ_EINVALIDOP;
		}
		Call call = new Call();
		call.acc = acc_id;
		call.remote = dst_uri;
		p_call_id[0] = ++nextId;
		calls.put(p_call_id[0], call);
		setState(p_call_id[0], pjsip_inv_state.PJSIP_INV_STATE_CALLING);
		setState(p_call_id[0], pjsip_inv_state.PJSIP_INV_STATE_EARLY);
		String number = dst_uri.replaceAll("^sip:|@.*$", "");
		if (Store.get().findAccount(number) != null || Store.get().findAccount(number.replaceFirst("^0", "")) != null) {
			setState(p_call_id[0], pjsip_inv_state.PJSIP_INV_STATE_CONNECTING);
			setState(p_call_id[0], pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
		}
		return PJ_SUCCESS;
	}

	/** The network side: an INVITE from from_uri arrives for a registered account. */
	public static synchronized int incoming_call(final int acc_id, String from_uri) {
		if (!accounts.containsKey(acc_id)) {
			return -1;
		}
		final int id = ++nextId;
		Call call = new Call();
		call.acc = acc_id;
		call.remote = from_uri;
		call.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
		calls.put(id, call);
		post(new Runnable() {
			public void run() {
				callback.on_incoming_call(acc_id, id, new SWIGTYPE_p_pjsip_rx_data());
			}
		});
		return id;
	}

	public static synchronized int call_answer(int call_id, int code) {
		Call call = calls.get(call_id);
		if (call == null || call.state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING) {
			return PJ_EINVALIDOP;
		}
		if (code / 100 == 2) {
			setState(call_id, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING);
			setState(call_id, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
		}
		return PJ_SUCCESS;
	}

	public static synchronized int call_hangup(int call_id, int code) {
		Call call = calls.get(call_id);
		if (call == null || call.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
			return PJ_EINVALIDOP;
		}
		setState(call_id, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
		return PJ_SUCCESS;
	}

	public static synchronized int call_set_hold(int call_id) {
		Call call = calls.get(call_id);
		return call != null && call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? PJ_SUCCESS : PJ_EINVALIDOP;
	}

	public static synchronized int call_get_info(int call_id, pjsua_call_info info) {
		Call call = calls.get(call_id);
		if (call == null) {
			return PJ_EINVAL;
		}
		info.state = call.state;
		info.remote_info = call.remote;
		return PJ_SUCCESS;
	}

	public static synchronized boolean call_is_active(int call_id) {
		Call call = calls.get(call_id);
		return call != null && call.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
	}

	/** Conference slot of a call's audio (slot 0 is the sound device). */
	public static synchronized int call_get_conf_port(int call_id) {
		Call call = calls.get(call_id);
		return call != null && call.media ? call_id : -1;
	}

	public static synchronized int conf_connect(int source, int sink) {
		return source >= 0 && sink >= 0 ? PJ_SUCCESS : PJ_EINVAL;
	}

	public static synchronized int destroy() {
		if (worker != null) {
			worker.shutdown();
			worker = null;
		}
		started = false;
		transports.clear();
		accounts.clear();
		calls.clear();
		return PJ_SUCCESS;
	}

	/** Sets a call's state now and reports it in order on the worker thread. */
	private static void setState(final int call_id, final int state) {
		final Call call = calls.get(call_id);
		call.state = state;
		post(new Runnable() {
			public void run() {
				callback.on_call_state(call_id, new pjsip_event());
				if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
					// The sound device opens when the media starts; the app may refuse the clock rate.
					if (callback.on_setup_audio(CLOCK_RATE) == 0 && callback.on_set_micro_source() == 0) {
						call.media = true;
						callback.on_call_media_state(call_id);
					}
				}
				if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
					if (call.media) {
						call.media = false;
						callback.on_teardown_audio();
					}
					synchronized (pjsua.class) {
						calls.remove(call_id);
					}
				}
			}
		});
	}

	private static void post(Runnable task) {
		if (worker != null) {
			worker.execute(task);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
