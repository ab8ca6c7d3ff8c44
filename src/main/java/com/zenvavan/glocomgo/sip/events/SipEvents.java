package com.zenvavan.glocomgo.sip.events;

/**
 * Events about the SIP side that screens post or listen to on the EventBus.
 */
public final class SipEvents {

    private SipEvents() {
    }

    /**
     * A missed-call notification was shown; screens refresh their missed-call counts.
     */
    public static class MissedCall {
    }

    /**
     * The user switched the call audio to (true) or away from (false) the Bluetooth headset.
     */
    public static class SetBtOn {
        public final boolean on;

        public SetBtOn(boolean on) {
            this.on = on;
        }
    }

    /**
     * A setting that the SIP stack reads at start changed; the stack is to be restarted.
     */
    public static class RestartStack {
    }
}
