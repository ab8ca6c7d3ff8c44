/*
 * A stand-in for the native SIP stack (pjsua): the callbacks that the stack makes to the app.
 */
package org.pjsip;

import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.transport.IpChangeOpInfo;

public interface PjsuaListener {
    /** A registration of the account ended with the status in regInfo. */
    void onRegState (int accountId, RegInfo regInfo);

    /** A new call arrived; rxData is the text of the INVITE. */
    void onIncomingCall (int accountId, int callId, CallInfo callInfo, String rxData);

    /** The invite state of the call changed (see Pjsua.INV_STATE_*). */
    void onCallState (int callId, CallInfo callInfo);

    /** The media of the call changed (hold, unhold, media start). */
    void onCallMediaState (int callId, CallInfo callInfo);

    /** A transaction of the call (re-INVITE, REFER, INFO ...) changed. */
    void onCallTsxState (int callId, CallInfo callInfo);

    /** The last statistics of a call that has just been disconnected. */
    void onDisconnectedCallStats (int callId, CallStats stats);

    /** The remote party sent a DTMF digit. */
    void onDtmf (int callId, int dtmf);

    /** The encoder bitrate changed. */
    void onBitrateChanged (int newBitrate);

    /** The incoming call was cancelled because it was answered on another device. */
    void onCallCompletedElsewhere (int callId);

    /** A step of the handling of an IP address change started or finished. */
    void onIpChangeProgress (int ipChangeOpType, boolean started, IpChangeOpInfo opInfo);
}
