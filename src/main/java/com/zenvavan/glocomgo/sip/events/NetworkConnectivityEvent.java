package com.zenvavan.glocomgo.sip.events;

/**
 * The device's network went up or down during a call; the older in-call screen shows its
 * "waiting for network" banner while it is down.
 */
public class NetworkConnectivityEvent {

    private final boolean connected;

    public NetworkConnectivityEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return "NetworkConnectivityEvent{connected=" + connected + '}';
    }
}
