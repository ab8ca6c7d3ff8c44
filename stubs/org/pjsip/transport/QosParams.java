/*
 * A stand-in for the native SIP stack (pjsua): detailed QoS settings of a socket.
 */
package org.pjsip.transport;

public class QosParams {
    /** Which of the values below are set: 1 DSCP, 2 SO_PRIORITY, 4 WMM priority. */
    private int flags;

    private int dscpVal;

    private int soPrio;

    private int wmmPrio;

    @Override
    public String toString () {
        return "QosParams{flags=" + flags + ", dscpVal=" + dscpVal + ", soPrio=" + soPrio + ", wmmPrio=" + wmmPrio + '}';
    }

    public void setFlags (int flags) {
        this.flags = flags;
    }

    public void setDscpVal (int dscpVal) {
        this.dscpVal = dscpVal;
    }
}
