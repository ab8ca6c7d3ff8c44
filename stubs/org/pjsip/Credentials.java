/*
 * A stand-in for the native SIP stack (pjsua): the digest credentials of an account.
 */
package org.pjsip;

public class Credentials {
    private String realm = "";

    private String scheme = "";

    private String username = "";

    /** The password (data type 0, plain text). */
    private String data = "";

    @Override
    public String toString () {
        // The password is never printed.
        return "Credentials{realm='" + realm + "', scheme='" + scheme + "', username='" + username + "', data='***'}";
    }

    public String getUsername () {
        return username;
    }

    public void setRealm (String realm) {
        this.realm = realm;
    }

    public void setScheme (String scheme) {
        this.scheme = scheme;
    }

    public void setUsername (String username) {
        this.username = username;
    }

    public void setData (String data) {
        this.data = data;
    }
}
