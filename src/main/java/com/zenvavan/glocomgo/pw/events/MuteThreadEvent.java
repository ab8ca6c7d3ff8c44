package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;

import cj.c_2;

public final class MuteThreadEvent extends BaseEvent {

    public static final Companion Companion = new Companion(null);

    @c_2("muted")
    private boolean muted;

    @c_2("session_id")
    private String sessionId;

    @c_2("thread_id")
    private String threadId;

    /**
     * Returns before the row changes: the write runs later on the background executor, reading
     * threadId and muted when it runs.
     */
    public final void postMuteUpdate() {
        App.getInstance().executors().diskIO().execute(() -> {
            App.roomDb.threadDao().setMuted(MuteThreadEvent.this.threadId, MuteThreadEvent.this.muted);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(yk.g_2 marker) {
            this();
        }
    }
}
