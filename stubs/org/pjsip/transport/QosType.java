/*
 * A stand-in for the native SIP stack (pjsua): the QoS traffic type of a socket, as int constants.
 */
package org.pjsip.transport;

public class QosType {
    public static final int BEST_EFFORT = 0;
    public static final int BACKGROUND = 1;
    public static final int VIDEO = 2;
    public static final int VOICE = 3;
    public static final int CONTROL = 4;
    public static final int SIGNALLING = 5;

    /** The constant's name and value, e.g. "BEST_EFFORT (0)"; "N/A (value)" for an unknown value. */
    public static String getName (int value) {
        switch (value) {
            case 0: return "BEST_EFFORT (0)";
            case 1: return "BACKGROUND (1)";
            case 2: return "VIDEO (2)";
            case 3: return "VOICE (3)";
            case 4: return "CONTROL (4)";
            case 5: return "SIGNALLING (5)";
            default: return "N/A (" + value + ")";
        }
    }
}
