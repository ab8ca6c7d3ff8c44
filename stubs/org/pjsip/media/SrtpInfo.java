/*
 * A stand-in for the native SIP stack (pjsua): the SRTP state of a call's media.
 */
package org.pjsip.media;

public class SrtpInfo {
    private final boolean active;

    private final String cryptoName;

    public SrtpInfo (boolean active, String cryptoName) {
        this.active = active;
        this.cryptoName = cryptoName;
    }

    public boolean isActive () {
        return active;
    }

    public String getCryptoName () {
        return cryptoName;
    }

    @Override
    public String toString () {
        return "SrtpInfo{active=" + active + ", cryptoName='" + cryptoName + "'}";
    }
}
