/*
 * A stand-in for the native SIP stack (pjsua): how to handle an IP address change.
 */
package org.pjsip.transport;

public class IpChangeParam {
    private boolean restartListener = true;

    /** Milliseconds to wait before the listener restarts. */
    private int restartLisDelay = 10;

    @Override
    public String toString () {
        return "IpChangeParam{restartListener=" + restartListener + ", restartLisDelay=" + restartLisDelay + '}';
    }
}
