/*
 * A stand-in for the native SIP stack (pjsua): the TLS protocol method, as int constants.
 */
package org.pjsip.transport;

public class SslMethodType {
    public static final int UNSPECIFIED = 0;
    public static final int SSLV2 = 1;
    public static final int SSLV3 = 2;
    public static final int TLSV1 = 3;
    public static final int TLSV1_1 = 4;
    public static final int TLSV1_2 = 5;
    public static final int SSLV23 = 6;

    /** The constant's name and value, e.g. "UNSPECIFIED (0)"; "N/A (value)" for an unknown value. */
    public static String getName (int value) {
        switch (value) {
            case 0: return "UNSPECIFIED (0)";
            case 1: return "SSLV2 (1)";
            case 2: return "SSLV3 (2)";
            case 3: return "TLSV1 (3)";
            case 4: return "TLSV1_1 (4)";
            case 5: return "TLSV1_2 (5)";
            case 6: return "SSLV23 (6)";
            default: return "N/A (" + value + ")";
        }
    }
}
