/*
 * Receives PJSUA events and forwards media state, registration state and call state to the
 * service. Incoming calls and call state changes both reach onCallState with only the call id. No
 * microphone source is chosen, and teardown does nothing.
 */
package alvoVan.max.voip;

import org.pjsip.pjsua.Callback;
import org.pjsip.pjsua.SWIGTYPE_p_pjsip_rx_data;
import org.pjsip.pjsua.pjsip_event;

final class PjsipCallback
    extends Callback
{
    private PjsipCallback(VoipService service) {
        this.service = service;
    }

    PjsipCallback(VoipService service, byte ignored) {
        this(service);
    }

    final VoipService service;
    
    @Override
    public final int on_set_micro_source() {
        return 0;
    }

    // Only 8000 Hz audio is accepted
    @Override
    public final int on_setup_audio(int sampleRate) {
        if (sampleRate != 8000) {
          // Returning -1 refuses audio setup, for example at 16000 Hz.
          return -1;
        }
        return 0;
    }

    @Override
    public final void on_teardown_audio() {}

    @Override
    public final void on_call_media_state(int callId) {
        this.service.onCallMediaState(callId);
    }

    @Override
    public final void on_reg_state(int accountId, int state) {
        // The account id is dropped; only the registration state reaches the service.
        this.service.onRegState(state);
    }

    @Override
    public final void on_incoming_call(int accountId, int callId, SWIGTYPE_p_pjsip_rx_data rxData) {
        this.service.onCallState(callId);
    }

    @Override
    public final void on_call_state(int callId, pjsip_event event) {
        this.service.onCallState(callId);
    }
}
