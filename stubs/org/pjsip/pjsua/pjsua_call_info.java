package org.pjsip.pjsua;

/** Stand-in for the pjsua SWIG binding's call info, filled by pjsua.call_get_info. */
public class pjsua_call_info {
	int state;
	String remote_info;

	public int getState() {
		return state;
	}

	public String getRemote_info() {
		return remote_info;
	}
}
