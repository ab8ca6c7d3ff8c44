/*
 * A stand-in for the native SIP stack (pjsua): the kind of STUN credentials, as int constants.
 */
package org.pjsip.transport;

public class StunAuthCredType {
    public static final int STATIC = 0;
    public static final int DYNAMIC = 1;

    /** The constant's name and value, e.g. "STATIC (0)"; "N/A (value)" for an unknown value. */
    public static String getName (int value) {
        switch (value) {
            case 0: return "STATIC (0)";
            case 1: return "DYNAMIC (1)";
            default: return "N/A (" + value + ")";
        }
    }
}
