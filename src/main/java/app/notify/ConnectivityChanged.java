/*
 * Mutable event object carrying a network type code: 1 for connected, -1 for disconnected and 0
 * for unknown.
 */
package app.notify;

public class ConnectivityChanged {
    public int networkType;

    public ConnectivityChanged() {
        // -2 differs from all three setter codes, so a default-built event can be told apart from
        // one marked unknown.
        this.networkType = -2;
    }

    public ConnectivityChanged(final int networkType) {
        this.networkType = networkType;
    }

    public void setConnected() {
        this.networkType = 1;
    }

    public void setDisconnected() {
        this.networkType = -1;
    }

    public void setUnknown() {
        this.networkType = 0;
    }

    @Override
    public String toString() {
        return "ConnectivityChanged{networkType=" + this.networkType + '}';
    }
}
