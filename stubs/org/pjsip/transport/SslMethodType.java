/*
 * A stand-in for the native SIP stack (pjsua): the TLS protocol method, as int constants.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class SslMethodType {
    // Only static int fields may stand here: getName looks the value up among them.
    public static final int UNSPECIFIED = 0;
    public static final int SSLV2 = 1;
    public static final int SSLV3 = 2;
    public static final int TLSV1 = 3;
    public static final int TLSV1_1 = 4;
    public static final int TLSV1_2 = 5;
    public static final int SSLV23 = 6;

    public static String getName (int value) {
        return EnumEquivalentType.getName (value, SslMethodType.class);
    }
}
