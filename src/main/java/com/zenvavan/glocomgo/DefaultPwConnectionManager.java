/*
 * Implements SecureConnector by running the PwConnection handshake and teardown as suspending
 * calls over callbacks. handshake creates a cancellable continuation and builds a new PwConnection
 * over the given SSLSocket, with a ConnectionCallback that resumes it. It stores and starts that
 * connection, then returns either a result already delivered or COROUTINE_SUSPENDED. disconnect
 * resumes once ResumeOnDisconnectCallback fires, or at once when no connection was ever stored.
 * ConnectionCallback reads the stored connection to tear down failed connects.
 */
package com.zenvavan.glocomgo;

import android.os.Handler;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.groupicon.Logger;

import javax.net.ssl.SSLSocket;

public final class DefaultPwConnectionManager implements SecureConnector {

    private final Handler mainThreadHandler;
    /**
     * Replaced on each handshake and not cleared by disconnect, so getConnectionConfig keeps
     * returning the last connection built.
     */
    private PwConnection pwConnection;

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public static final int DEFAULT_TIMEOUT = 8;

    public DefaultPwConnectionManager(Handler mainThreadHandler) {
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        this.mainThreadHandler = mainThreadHandler;
    }

    @Override
    public PwConnection getConnectionConfig() {
        return this.pwConnection;
    }

    @Override
    public Object handshake(SSLSocket socket, Continuation<? super SecureConnector.HandshakeResult> result) {
        // The caller's continuation is intercepted so resumption runs on its dispatcher.
        // initCancellability ties it to the caller's Job so cancellation is observed.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(result), 1);
        cancellable.initCancellability();
        CancellableContinuation continuation = (CancellableContinuation)cancellable;
        PwConnection connection = new PwConnection(socket, (PwConnection.ConnectionListener)(new ConnectionCallback(continuation, this)), (PwConnection.EventSink)IgnoreResultCallback.INSTANCE, this.mainThreadHandler);
        // Stored before connect so ConnectionCallback.onFailure can find it through
        // getPwConnection and disconnect it. A previous connection held here is overwritten
        // without being disconnected.
        this.pwConnection = connection;
        PwConnection current = this.pwConnection;
        Intrinsics.checkNotNull(current);
        current.connect();
        // If a listener already resumed during connect, this is the HandshakeResult itself.
        // Otherwise the coroutine suspends until a callback resumes it.
        Object outcome = cancellable.getResult();
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended(result);
        }
        return outcome;
    }

    @Override
    public Object disconnect(Continuation completion) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        cancellable.initCancellability();
        Object continuation = cancellable;
        Logger.debug("DefaultPwConnectionManager", "Destroy old pw connection");
        if (this.pwConnection != null) {
            PwConnection connection = this.pwConnection;
            if (connection != null) {
                connection.disconnectAsync((PwConnection.DisconnectCallback)(new ResumeOnDisconnectCallback((CancellableContinuation)continuation)));
            }
        } else if (cancellable.isActive()){
            // A successful Result is passed as the bare value.
            ((CancellableContinuation)continuation).resumeWith(null);
        }

        Object outcome = cancellable.getResult();
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return outcome;
    }

    public static final Handler getMainThreadHandler(DefaultPwConnectionManager manager) {
        return manager.mainThreadHandler;
    }

    public static final PwConnection getPwConnection(DefaultPwConnectionManager manager) {
        return manager.pwConnection;
    }

    public static final void setPwConnection(DefaultPwConnectionManager manager, PwConnection connection) {
        manager.pwConnection = connection;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
