package com.zenvavan.glocomgo.sip.events;

import app.devicestate.CallTransferEvent;

/**
 * Events about the SIP calls, posted on the event bus.
 */
public final class Events {

    private Events() {
    }

    /**
     * The list of SIP calls changed (a call was added, ended or changed state); screens showing
     * the call state refresh.
     */
    public static class CallsUpdated {
        @Override
        public String toString() {
            return "CallsUpdated";
        }
    }

    /**
     * Transfers the active call (callId -1) or the given SIP call to number. It is a
     * {@link CallTransferEvent}, so the service's transfer handler receives it.
     */
    public static class TransferActiveCall extends CallTransferEvent {
        public TransferActiveCall(String number, int callId) {
            super(number, callId);
        }
    }
}
