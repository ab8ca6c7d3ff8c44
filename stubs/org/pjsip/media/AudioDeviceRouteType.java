/*
 * A stand-in for the native SIP stack (pjsua): where the sound device plays its audio.
 */
package org.pjsip.media;

public enum AudioDeviceRouteType {
    DEFAULT,
    LOUDSPEAKER,
    EARPIECE,
    BLUETOOTH
}
