/*
 * A stand-in for the native SIP stack (pjsua): the QoS traffic type of a socket, as int constants.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class QosType {
    // Only static int fields may stand here: getName looks the value up among them.
    public static final int BEST_EFFORT = 0;
    public static final int BACKGROUND = 1;
    public static final int VIDEO = 2;
    public static final int VOICE = 3;
    public static final int CONTROL = 4;
    public static final int SIGNALLING = 5;

    public static String getName (int value) {
        return EnumEquivalentType.getName (value, QosType.class);
    }
}
