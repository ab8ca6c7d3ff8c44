package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import javax.net.ssl.SSLSocket;

import kotlin.coroutines.Continuation;

public interface SecureConnector {

    enum HandshakeResult {
        SUCCESS, FAILED, CONNECTION_REFUSED;

        /**
         * Enum constants are singletons, so a message set on one constant is seen by every later
         * user of it until replaced.
         */
        private String message;

        HandshakeResult(String message) {
            this.message = message;
        }

        HandshakeResult() {
            this(null);

        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }

    PwConnection getConnectionConfig();

    /**
     * Closes the current connection, if any, before a new login or on log out. Suspend-style
     * signature: the result comes back directly or later through the continuation.
     */
    Object disconnect(Continuation continuation);

    Object handshake(SSLSocket socket, Continuation<? super HandshakeResult> continuation);
}
