/*
 * A stand-in for the native SIP stack (pjsua): which account, call or transport a step of the
 * IP change handling concerns (-1 where none).
 */
package org.pjsip.transport;

public class IpChangeOpInfo {
    private final int accId;

    private final int callId;

    private final int transportType;

    public IpChangeOpInfo (int accId, int callId, int transportType) {
        this.accId = accId;
        this.callId = callId;
        this.transportType = transportType;
    }

    public int getAccId () {
        return accId;
    }

    public int getCallId () {
        return callId;
    }

    @Override
    public String toString () {
        return "IpChangeOpInfo{accId=" + accId + ", callId=" + callId + ", transportType=" + transportType + '}';
    }
}
