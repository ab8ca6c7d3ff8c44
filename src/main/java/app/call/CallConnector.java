/*
 * Declares how to connect through a CentralPhoneBookApi. Both connect calls take a Kotlin
 * Continuation and end with one of three ConnectionResult values, while checkStatus returns its
 * result directly.
 */
package app.call;

import app.directory2.CentralPhoneBookApi;

import kotlin.coroutines.Continuation;

public interface CallConnector {

    public enum ConnectionResult {
        SUCCESS,
        NO_NETWORK,
        SERVICE_IS_UNREACHABLE
    }

    Object connect(CentralPhoneBookApi api, Continuation<? super ConnectionResult> continuation);

    Object connectWithInfo(CentralPhoneBookApi api,
                           String username, String password, long uuid, Continuation<? super ConnectionResult> continuation);

    ConnectionResult checkStatus(CentralPhoneBookApi api);
}
