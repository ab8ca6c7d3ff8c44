/*
 * Discards every PwConnection event; handshake passes this shared instance, so events from
 * connections it builds are dropped.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

final class IgnoreResultCallback implements PwConnection.EventSink {


    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    @Override
    public final void onPwEvent(Object result) {

    }
}
