package org.pjsip.pjsua;

/**
 * Stand-in for the pjsua SWIG binding's Callback (native pjsip SIP stack): the stack calls these
 * from its own worker thread; an app subclasses it and hands it to pjsua.setCallbackObject.
 */
public class Callback {

	public void on_incoming_call(int acc_id, int call_id, SWIGTYPE_p_pjsip_rx_data rdata) {
	}

	public void on_call_state(int call_id, pjsip_event e) {
	}

	public void on_call_media_state(int call_id) {
	}

	public void on_reg_state(int acc_id, int status_code) {
	}

	public int on_setup_audio(int clock_rate) {
		return 0;
	}

	public void on_teardown_audio() {
	}

	public int on_set_micro_source() {
		return 0;
	}
}
