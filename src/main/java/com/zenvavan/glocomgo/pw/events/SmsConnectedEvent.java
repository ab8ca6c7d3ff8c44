package com.zenvavan.glocomgo.pw.events;

import app.notify.ObservableFlag;
import com.google.gson.annotations.SerializedName;

/**
 * The SMS service of the PBX went on or off line: {"connected":0|1}; 0 means connected.
 */
public class SmsConnectedEvent extends BaseEvent implements SmsEvent {

    @SerializedName("connected")
    private int connected;

    public final boolean isConnected() {
        return connected == 0;
    }

    /**
     * A null flag is ignored; otherwise it is set to isConnected().
     */
    public final void dispatchConnected(ObservableFlag observableFlag) {
        if (observableFlag != null) {
            observableFlag.setEnabled(isConnected());
        }
    }

    @Override
    public String toString() {
        return "SmsConnectedEvent{connected=" + connected + "}";
    }
}
