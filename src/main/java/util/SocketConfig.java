package util;

/**
 * How the PW socket checks the server: trust every certificate, or check the certificate and
 * the host name.
 */
public class SocketConfig {
    private final boolean trustAll;
    private final boolean checkHostname;

    public SocketConfig(boolean trustAll, boolean checkHostname) {
        this.trustAll = trustAll;
        this.checkHostname = checkHostname;
    }

    public boolean isTrustAll() {
        return trustAll;
    }

    public boolean isCheckHostname() {
        return checkHostname;
    }
}
