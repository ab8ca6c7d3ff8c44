/*
 * A stand-in for the native SIP stack (pjsua): the format of a conference port.
 */
package org.pjsip.media;

public class MediaFormat {
    /** The format id, e.g. the FourCC of "L16". */
    private int id;

    /** 1 audio, 2 video. */
    private int type;

    @Override
    public String toString () {
        return "MediaFormat{id=" + id + ", type=" + type + '}';
    }
}
