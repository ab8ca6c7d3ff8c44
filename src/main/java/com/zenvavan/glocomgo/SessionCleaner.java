package com.zenvavan.glocomgo;

import app.notify.NotificationHelper;

/**
 * Forgets what belongs to the user's session when the server ends it: the notifications shown
 * for it, and the components the container built with its credentials (meeting connection,
 * SMS sync, central phone book, dashboard), so the next login builds them anew.
 */
public final class SessionCleaner {

    private final AppContainer container;
    private final NotificationHelper notificationHelper;

    public SessionCleaner(AppContainer container, NotificationHelper notificationHelper) {
        this.container = container;
        this.notificationHelper = notificationHelper;
    }

    public void clear() {
        notificationHelper.cancelAllNotifs();
        container.releaseSessionComponents();
    }
}
