package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import yk.o_2;

/**
 * Thread summary with its latest message. equals and hashCode use the same eight fields, so the
 * two stay consistent.
 */
public final class ThreadResponse {
    @c_2("id")
    private String id;
    @c_2("name")
    private String name;
    @c_2("unread")
    private int unread;
    @c_2("muted")
    private boolean muted;
    @c_2("session_id")
    private String sessionId;
    @c_2("origin")
    private String origin;
    @c_2("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    @c_2("message")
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadResponse)) return false;
        ThreadResponse it = (ThreadResponse) o;
        if (!o_2.b(id, it.id)) return false;
        if (!o_2.b(name, it.name)) return false;
        if (unread != it.unread) return false;
        if (muted != it.muted) return false;
        if (!o_2.b(sessionId, it.sessionId)) return false;
        if (!o_2.b(origin, it.origin)) return false;
        if (!o_2.b(lastDeliveredMsgId, it.lastDeliveredMsgId)) return false;
        if (!o_2.b(message, it.message)) return false;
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
     * id, name, sessionId, origin and lastDeliveredMsgId must be non-null here, since only message
     * is null-guarded. Each step multiplies by 31; for example, 31 * 1 + 2 = 33.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + unread;
        result = 31 * result + (muted ? 1 : 0);
        result = 31 * result + sessionId.hashCode();
        result = 31 * result + origin.hashCode();
        result = 31 * result + lastDeliveredMsgId.hashCode();
        result = 31 * result + (message == null ? 0 : message.hashCode());
        return result;
    }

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
