/*
 * Keeps the most recent connection state reported through the ConnectionListener callback in a
 * state flow that starts as DISCONNECTED.
 */
package com.zenvavan.glocomgo;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConnectionStateHolder implements ConnectionListener {
    private final MutableStateFlow<ConnectionListener.ConnectionState> mutableState =
        StateFlowKt.MutableStateFlow(ConnectionListener.ConnectionState.DISCONNECTED);

    /**
     * A read-only view of the same flow, so collectors can observe it but only
     * onConnectionStateChanged changes the value; setting an equal value emits nothing new.
     */
    private final StateFlow<ConnectionListener.ConnectionState> connectionState =
        FlowKt.asStateFlow(mutableState);

    public StateFlow<ConnectionListener.ConnectionState> getConnectionState() {
        return connectionState;
    }

    @Override
    public void onConnectionStateChanged(ConnectionListener.ConnectionState connectionState) {
        mutableState.setValue(connectionState);
    }
}
