/*
 * Value type for one thread summary that Gson fills from JSON and that is read only through
 * getters. equals and hashCode cover all eight fields, and every object field is compared
 * null-safely, so two summaries that Gson parsed from the same content compare equal.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import kotlin.jvm.internal.Intrinsics;
public final class ThreadResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("unread")
    private int unread;
    @SerializedName("muted")
    private boolean muted;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("origin")
    private String origin;
    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    @SerializedName("message")
    private BaseFetchedChatMessage message;

    public final String getId() {
        return id;
    }

    public final String getLastDeliveredMsgId() {
        return lastDeliveredMsgId;
    }

    public final BaseFetchedChatMessage getMessage() {
        return message;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final String getName() {
        return name;
    }

    /**
     * The class is final, so the instanceof check cannot admit a subclass and break symmetry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadResponse)) return false;
        ThreadResponse it = (ThreadResponse) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value.
        if (!Intrinsics.areEqual(id, it.id)) return false;
        if (!Intrinsics.areEqual(name, it.name)) return false;
        if (unread != it.unread) return false;
        if (muted != it.muted) return false;
        if (!Intrinsics.areEqual(sessionId, it.sessionId)) return false;
        if (!Intrinsics.areEqual(origin, it.origin)) return false;
        if (!Intrinsics.areEqual(lastDeliveredMsgId, it.lastDeliveredMsgId)) return false;
        // Uses whatever equality BaseFetchedChatMessage defines, which hashCode mirrors below.
        if (!Intrinsics.areEqual(message, it.message)) return false;
        return true;
    }

    public final String getOrigin() {
        return origin;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final int getUnread() {
        return unread;
    }

    /**
     * Every object field is null-guarded here, matching equals.
     * Each step multiplies by 31; for example, 31 * 1 + 2 = 33.
     */
    @Override
    public int hashCode() {
        int result = (id == null ? 0 : id.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + unread;
        // Booleans add 1 or 0. For example, with id and name null, unread 2 and muted true, the
        // result goes 0, 0, 2, then 31 * 2 + 1 = 63.
        result = 31 * result + (muted ? 1 : 0);
        result = 31 * result + (sessionId == null ? 0 : sessionId.hashCode());
        result = 31 * result + (origin == null ? 0 : origin.hashCode());
        result = 31 * result + (lastDeliveredMsgId == null ? 0 : lastDeliveredMsgId.hashCode());
        result = 31 * result + (message == null ? 0 : message.hashCode());
        return result;
    }

    /**
     * Prints every field in a parenthesised name=value form.
     */
    @Override
    public String toString() {
        return "ThreadResponse(id=" + id +
                ", name=" + name +
                ", unread=" + unread +
                ", muted=" + muted +
                ", sessionId=" + sessionId +
                ", origin=" + origin +
                ", lastDeliveredMsgId=" + lastDeliveredMsgId +
                ", message=" + message + ")";
    }
}
