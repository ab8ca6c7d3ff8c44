/*
 * A stand-in for the native SIP stack (pjsua): the transport to the TURN server, as int constants.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class TurnTransportType {
    // Only static int fields may stand here: getName looks the value up among them.
    public static final int UDP = 0;
    public static final int TCP = 1;
    public static final int TLS = 2;

    public static String getName (int value) {
        return EnumEquivalentType.getName (value, TurnTransportType.class);
    }
}
