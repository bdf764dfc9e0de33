/*
 * Adapts VoipService to the ServiceHooks interface by forwarding each hook to a service method or
 * field. Call hooks drop their id argument, and makeCall receives only the target. Both startup
 * and restart choose their transport from the static useSecureTransport flag.
 */
package alvoVan.max.voip;

import android.util.Log;

import alvoVan.max.core.ServiceHooks;

final class VoipServiceHooks
    extends ServiceHooks
{
    private VoipServiceHooks(VoipService service) {
        this.service = service;
    }

    VoipServiceHooks(VoipService service, byte ignored) {
        this(service);
    }

    final VoipService service;
    
    @Override
    public final int getStatus() {
        return this.service.getStatus();
    }

    @Override
    public final int call(int id, String target) {
        return this.service.makeCall(target);
    }

    @Override
    public final int onStartPjsua(String host, int port) {
        Log.i("ua.service", "onStartPjsua invoked");
        return this.service.startPjsua(host, port, VoipService.useSecureTransport);
    }

    @Override
    public final int register(String user, String password) {
        return this.service.register(user, password);
    }

    // Error codes are negative; codes out of range fall back to the first message
    @Override
    public final String getErrorMessage(int code) {
        // Negating maps -3 to index 3. Zero or positive codes become zero or less, and codes at
        // -length or lower reach length or more; both return entry 0.
        code = -code;
        if (code <= 0) {
          return VoipService.errorMessages[0];
        }
        if (code >= VoipService.errorMessages.length) {
          return VoipService.errorMessages[0];
        }
        return VoipService.errorMessages[code];
    }

    @Override
    public final int hangup(int id) {
        return this.service.hangup();
    }

    @Override
    public final boolean isRegistered() {
        return this.service.registered;
    }

    @Override
    public final int answer(int id) {
        return this.service.answer();
    }

    @Override
    public final boolean isInCall() {
        return this.service.isInCall();
    }

    @Override
    public final int hold(int id) {
        return this.service.hold();
    }

    @Override
    public final boolean isMuted() {
        return this.service.isMuted();
    }

    @Override
    public final boolean isSpeakerOn() {
        return this.service.isSpeakerOn();
    }

    @Override
    public final void restart() {
        // Picks the secure or plain restart from the same flag that onStartPjsua passes to
        // startPjsua.
        if (VoipService.useSecureTransport) {
          this.service.restartSecure();
        } else {
          this.service.restartPlain();
        }
    }

    @Override
    public final String getCallerName() {
        return this.service.getCallerName();
    }
}
