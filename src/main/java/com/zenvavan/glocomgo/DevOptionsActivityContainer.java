package com.zenvavan.glocomgo;

import app.devoptions.DevOptions;

/** The components of the developer options screen: the store its view model reads and writes. */
public final class DevOptionsActivityContainer {

    private final DevOptions session;

    public DevOptionsActivityContainer(DevOptions session) {
        this.session = session;
    }

    public DevOptions getSession() {
        return session;
    }
}
