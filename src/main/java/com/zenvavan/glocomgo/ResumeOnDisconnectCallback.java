/*
 * Completes the suspended disconnect call when PwConnection reports the async disconnect is done.
 * The isActive check drops the signal if the caller was cancelled or already resumed.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import kotlinx.coroutines.CancellableContinuation;

final class ResumeOnDisconnectCallback implements PwConnection.DisconnectCallback {

    final CancellableContinuation continuation;

    ResumeOnDisconnectCallback(final CancellableContinuation continuation){
        this.continuation = continuation;
    }

    @Override
    public final void onDisconnected() {
        if (continuation.isActive()){
            // A successful Result is passed as the bare value.
            continuation.resumeWith(null);
        }

    }
}
