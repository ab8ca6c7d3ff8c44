package com.zenvavan.glocomgo.pw.events;

import app.notify.ObservableFlag;

import cj.c_2;

public final class ConnectedEvent extends ExtensionPhoneNumber {

    @c_2("connected")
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
}
