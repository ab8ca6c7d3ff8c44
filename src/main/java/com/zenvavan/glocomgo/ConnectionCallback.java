/*
 * Turns PwConnection listener callbacks into the single HandshakeResult that resumes a suspended
 * handshake in DefaultPwConnectionManager. A connect resumes with SUCCESS, while failures and
 * disconnects resume with FAILED or CONNECTION_REFUSED, sometimes with the error text attached.
 * Every resume is guarded by isActive, so only the first outcome reaches the coroutine. Later
 * callbacks, and callbacks after cancellation, are dropped.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuation;

import app.groupicon.Logger;

import java.net.ConnectException;
import java.net.SocketException;
import java.util.List;

public final class ConnectionCallback implements PwConnection.ConnectionListener {
    final CancellableContinuation continuation;
    final DefaultPwConnectionManager connectionManager;

    ConnectionCallback(final CancellableContinuation continuation, final DefaultPwConnectionManager connectionManager) {
        this.continuation = continuation;
        this.connectionManager = connectionManager;
    }

    /**
     * Initialization data is ignored; only connect, failure and disconnect outcomes complete the
     * handshake.
     */
    @Override
    public void onInitialized(List init) {

    }

    @Override
    public void connected() {
        Logger.debug("DefaultPwConnectionManager", "onPwConnected");
        if (continuation.isActive()) {
            Result.Companion companion = Result.Companion;
            // A successful Result is passed as the bare value.
            continuation.resumeWith(SecureConnector.HandshakeResult.SUCCESS);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        SecureConnector.HandshakeResult result;
        // Errors that are neither socket disconnects nor SocketException tear the connection down
        // and give FAILED carrying the error text. A null error also lands here and sets a null
        // message.
        if (!(error instanceof PwConnection.SocketDisconnectedException) && !(error instanceof SocketException)) {
            PwConnection connection = DefaultPwConnectionManager.getPwConnection(connectionManager);
            if (connection != null) {
                connection.disconnect();
            }
            result = SecureConnector.HandshakeResult.FAILED;
            result.setMessage(error != null ?error.getMessage() : null);
        } else if (error instanceof ConnectException) {
            PwConnection connection = DefaultPwConnectionManager.getPwConnection(connectionManager);
            if (connection != null) {
                connection.disconnect();
            }
            result = SecureConnector.HandshakeResult.CONNECTION_REFUSED;
        } else {
            result = SecureConnector.HandshakeResult.FAILED;
        }

        if (continuation.isActive()) {
            continuation.resumeWith(result);
        }

    }

    @Override
    public void onDisconnected(boolean manualDisconnect, Throwable error) {
        Logger.debug("DefaultPwConnectionManager", "onPwDisconnected manualDisconnect = " + manualDisconnect + " error: " + error);
        SecureConnector.HandshakeResult result = SecureConnector.HandshakeResult.FAILED;
        // Only non-socket errors get their message attached here.
        if (!(error instanceof PwConnection.SocketDisconnectedException) && !(error instanceof SocketException)) {
            result.setMessage(error != null ?error.getMessage() : null);
        }

        if (continuation.isActive()) {
            continuation.resumeWith(result);
        }

    }
}
