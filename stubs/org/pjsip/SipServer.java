/*
 * A stand-in (not part of pjsua): the SIP server that the Pjsua stand-in's calls reach. In a real
 * install that server is the PBX, which sees each INVITE, its answer and the BYE, and announces the
 * call to the app over its own connection. The PBX stand-in (pbx.PbxServer) sets itself here while
 * it runs; with none set the calls reach no server.
 */
package org.pjsip;

import java.util.concurrent.atomic.AtomicReference;

public interface SipServer {
    /** The server that hears the calls, or null. */
    AtomicReference<SipServer> CURRENT = new AtomicReference<> ();

    /**
     * The call sipCallId of the account localUri with remoteUri (as in CallInfo, e.g.
     * "\"Bob\" <sip:1002@pbx>") is now in state (Pjsua.INV_STATE_*); incoming: the far end called.
     */
    void onCallState (String localUri, String remoteUri, String sipCallId, boolean incoming, int state);

    /**
     * The phone registered its account accUri (e.g. "sip:1001@pbx") as accountId; the server's
     * calls to it come in through phone.receiveCall.
     */
    default void onRegistered (String accUri, Pjsua phone, int accountId) {
    }
}
