/*
 * A stand-in for the native SIP stack (pjsua): the registration state of an account.
 */
package org.pjsip;

public class AccountInfo {
    private int id;

    private String accUri = "";

    private boolean isDefault;

    /** 0 until the first registration has finished, then its SIP status code. */
    private int statusCode;

    private String statusText = "";

    /** Seconds until the registration expires; 0 when not registered. */
    private int expires;

    private boolean onlineStatus;

    @Override
    public String toString () {
        return "AccountInfo{" +
                "id=" + id +
                ", accUri='" + accUri + '\'' +
                ", isDefault=" + isDefault +
                ", statusCode=" + statusCode +
                ", statusText='" + statusText + '\'' +
                ", expires=" + expires +
                ", onlineStatus=" + onlineStatus +
                '}';
    }

    public int getId () {
        return id;
    }

    public String getAccUri () {
        return accUri;
    }

    public int getStatusCode () {
        return statusCode;
    }

    public String getStatusText () {
        return statusText;
    }

    public int getExpires () {
        return expires;
    }

    public boolean isOnlineStatus () {
        return onlineStatus;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setAccUri (String accUri) {
        this.accUri = accUri;
    }

    public void setDefault (boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setStatusCode (int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusText (String statusText) {
        this.statusText = statusText;
    }

    public void setExpires (int expires) {
        this.expires = expires;
    }

    public void setOnlineStatus (boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
