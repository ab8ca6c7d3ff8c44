/*
 * Observable record of two connection states, pw and sip, each with flags plus an error code and
 * message. Every setter updates its fields and then calls setChanged and notifyObservers, so
 * observers hear each call even when nothing changed, and they read the new state back through the
 * getters. An error code of -1 with an empty message is the no-error value, as written by
 * setPwConnected and setSipConnected.
 */
package app.notify;

import java.util.Observable;

public class ConnectionStatus extends Observable {
    private boolean pwConnected;
    private boolean pwConnecting;
    private boolean pwDisconnecting;
    private boolean pwInitDone;
    private int pwErrorCode;
    private String pwErrorMessage;
    private boolean sipConnected;
    private boolean sipConnecting;
    private int sipErrorCode;
    private String sipErrorMessage;

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void setPwConnected() {
        // Goes through setPwStatus with connected true, which leaves pwInitDone as it was; only
        // markInitialized sets it.
        setPwStatus(true, -1, "");
    }

    public void setPwConnecting() {
        // Entering the connecting state resets the error to the no-error pair but leaves
        // pwInitDone untouched.
        this.pwConnecting = true;
        this.pwConnected = false;
        this.pwDisconnecting = false;
        this.pwErrorCode = -1;
        this.pwErrorMessage = "";
        setChanged();
        notifyObservers();
    }

    public void setPwDisconnecting() {
        // Only raises the flag. pwConnected keeps its value until setPwStatus clears the
        // disconnecting flag.
        this.pwDisconnecting = true;
        notifyChanged();
    }

    public void setPwStatus(boolean connected, int errorCode, String errorMessage) {
        // Any disconnected report drops the init flag, so markInitialized must be called again
        // after the next connect.
        if (!connected) {
            this.pwInitDone = false;
        }
        this.pwConnecting = false;
        this.pwConnected = connected;
        this.pwDisconnecting = false;
        this.pwErrorCode = errorCode;
        this.pwErrorMessage = errorMessage;
        setChanged();
        notifyObservers();
    }

    /**
     * The server answered the init batch: the connection is ready for chat sync and sending. A
     * lost connection clears it.
     */
    public void markInitialized() {
        this.pwInitDone = true;
        notifyChanged();
    }

    public boolean isPwInitDone() {
        return this.pwInitDone;
    }

    public void setSipConnected() {
        setSipStatus(true, -1, "");
    }

    public void setSipStatus(boolean connected, int errorCode, String errorMessage) {
        // Unlike setPwStatus, there is no init flag to clear on the sip side.
        this.sipConnecting = false;
        this.sipConnected = connected;
        this.sipErrorCode = errorCode;
        this.sipErrorMessage = errorMessage;
        setChanged();
        notifyObservers();
    }

    @Override
    public String toString() {
        return "ConnectionStatus{pwConnected=" + this.pwConnected + ", pwConnecting=" + this.pwConnecting + ", pwErrorCode=" + this.pwErrorCode + ", pwErrorMessage='" + this.pwErrorMessage + "', sipConnected=" + this.sipConnected + ", sipConnecting=" + this.sipConnecting + ", sipErrorCode=" + this.sipErrorCode + ", sipErrorMessage='" + this.sipErrorMessage + "'} " + super.toString();
    }

    public int getPwErrorCode() {
        return this.pwErrorCode;
    }

    public String getPwErrorMessage() {
        return this.pwErrorMessage;
    }

    public String getSipErrorMessage() {
        return this.sipErrorMessage;
    }

    public boolean isPwConnected() {
        return this.pwConnected;
    }

    public boolean isPwConnecting() {
        return this.pwConnecting;
    }

    public boolean isPwDisconnecting() {
        return this.pwDisconnecting;
    }

    public boolean isSipConnected() {
        return this.sipConnected;
    }

    public boolean isSipConnecting() {
        return this.sipConnecting;
    }
}
