/*
 * Pairs a ThreadResponse with that thread's message list and the ids of its deleted messages. Gson
 * fills the three fields, which are read only through getters. equals compares all three
 * null-safely and hashCode combines them.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class ThreadWithMessages {
    @SerializedName("thread")
    private ThreadResponse thread;
    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;
    @SerializedName("deleted_thread_messages")
    private List<String> deletedThreadMessages;

    public final List<String> getDeletedThreadMessages() {
        return deletedThreadMessages;
    }

    public final List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }

    public final ThreadResponse getThread() {
        return thread;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadWithMessages)) return false;
        ThreadWithMessages it = (ThreadWithMessages) o;
        if (!Intrinsics.areEqual(thread, it.thread)) return false;
        // Lists compare element by element in order, so the same messages in a different order are
        // not equal.
        if (!Intrinsics.areEqual(messages, it.messages)) return false;
        if (!Intrinsics.areEqual(deletedThreadMessages, it.deletedThreadMessages)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // thread is dereferenced without a null guard, unlike in equals and the other two fields,
        // so thread must be non-null before this object is hashed, for example before it is placed
        // in a HashSet.
        int result = thread.hashCode();
        result = 31 * result + (messages == null ? 0 : messages.hashCode());
        result = 31 * result + (deletedThreadMessages == null ? 0 : deletedThreadMessages.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ThreadWithMessages(thread=" + thread + ", messages=" + messages + ", deletedThreadMessages=" + deletedThreadMessages + ")";
    }
}
