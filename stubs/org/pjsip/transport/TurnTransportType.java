/*
 * A stand-in for the native SIP stack (pjsua): the transport to the TURN server, as int constants.
 */
package org.pjsip.transport;

public class TurnTransportType {
    public static final int UDP = 0;
    public static final int TCP = 1;
    public static final int TLS = 2;

    /** The constant's name and value, e.g. "UDP (0)"; "N/A (value)" for an unknown value. */
    public static String getName (int value) {
        switch (value) {
            case 0: return "UDP (0)";
            case 1: return "TCP (1)";
            case 2: return "TLS (2)";
            default: return "N/A (" + value + ")";
        }
    }
}
