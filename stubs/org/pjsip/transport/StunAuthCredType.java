/*
 * A stand-in for the native SIP stack (pjsua): the kind of STUN credentials, as int constants.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class StunAuthCredType {
    // Only static int fields may stand here: getName looks the value up among them.
    public static final int STATIC = 0;
    public static final int DYNAMIC = 1;

    public static String getName (int value) {
        return EnumEquivalentType.getName (value, StunAuthCredType.class);
    }
}
