/*
 * Carries a change to a chat thread's mute state and writes it to the Room thread table away from
 * the calling thread.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;

import com.google.gson.annotations.SerializedName;
public final class MuteThreadEvent extends BaseEvent {

    public static final Companion Companion = new Companion(null);

    @SerializedName("muted")
    private boolean muted;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    public final void postMuteUpdate() {
        // The write runs on the disk I/O executor, so the row may not be updated yet when this
        // method returns.
        App.getInstance().executors().diskIO().execute(() -> {
            App.roomDb.getThreadDao().setMuted(MuteThreadEvent.this.threadId, MuteThreadEvent.this.muted);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
