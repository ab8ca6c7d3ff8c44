package com.zenvavan.glocomgo;

import java.util.Observable;

/**
 * Tells whether the chat sessions are being synced with the server. The chat list shows its
 * empty view only when no sync runs; the drawer screens show a "syncing" banner while one does.
 */
public final class ChatSyncingObserver extends Observable {

    private boolean chatSyncing;

    public boolean isChatSyncing() {
        return chatSyncing;
    }

    public void setChatSyncing(boolean chatSyncing) {
        this.chatSyncing = chatSyncing;
        setChanged();
        notifyObservers();
    }
}
