/*
 * A stand-in for the native SIP stack (pjsua): what the stack reports when a registration ends.
 */
package org.pjsip;

public class RegInfo {
    private final CbParam cbParam;

    public RegInfo (CbParam cbParam) {
        this.cbParam = cbParam;
    }

    public CbParam getCbParam () {
        return cbParam;
    }

    @Override
    public String toString () {
        return "RegInfo{cbParam=" + cbParam + '}';
    }

    /** The registration callback's parameters: SIP status, its reason text and the expiry. */
    public static class CbParam {
        private final int code;

        private final String reason;

        private final int expiration;

        public CbParam (int code, String reason, int expiration) {
            this.code = code;
            this.reason = reason;
            this.expiration = expiration;
        }

        public int getCode () {
            return code;
        }

        public String getReason () {
            return reason;
        }

        public int getExpiration () {
            return expiration;
        }

        @Override
        public String toString () {
            return "CbParam{code=" + code + ", reason='" + reason + "', expiration=" + expiration + '}';
        }
    }
}
