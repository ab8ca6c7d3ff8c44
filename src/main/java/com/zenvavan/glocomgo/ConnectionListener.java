/*
 * Callback interface through which a connection state change, one of four enum values, is
 * reported.
 */
package com.zenvavan.glocomgo;

public interface ConnectionListener {
    enum ConnectionState {
        CONNECTED, DISCONNECTED, INIT_COMPLETE, CONNECTION_ERROR
    };

    void onConnectionStateChanged(ConnectionState connectionState);
}
