/*
 * Adds a decoded connected flag to the ExtensionPhoneNumber fields and pushes that flag into an
 * ObservableFlag.
 */
package com.zenvavan.glocomgo.pw.events;

import app.notify.ObservableFlag;

import com.google.gson.annotations.SerializedName;
public final class ConnectedEvent extends ExtensionPhoneNumber {

    @SerializedName("connected")
    private int connected;

    public final boolean isConnected() {
        // Any nonzero value counts as connected, not just 1.
        return connected != 0;
    }

    public final void dispatchConnected(ObservableFlag observableFlag) {
        // A null flag is ignored, so callers need not check for it first.
        if (observableFlag != null) {
            observableFlag.setEnabled(isConnected());
        }
    }
}
