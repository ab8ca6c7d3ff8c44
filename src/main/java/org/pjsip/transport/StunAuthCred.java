/*
 * Holds only the STUN credential type as an int, default 0; toString formats it through
 * StunAuthCredType.getName rather than printing the raw number.
 */
package org.pjsip.transport;

public class StunAuthCred {
    private int stunAuthCredType = 0;

    public StunAuthCred () {

    }

    public String toString () {
        return "StunAuthCred{" +
                "stunAuthCredType=" + StunAuthCredType.getName (stunAuthCredType) +
                '}';
    }

    public int getStunAuthCredType () {
        return stunAuthCredType;
    }

    public void setStunAuthCredType (int stunAuthCredType) {
        this.stunAuthCredType = stunAuthCredType;
    }
}
