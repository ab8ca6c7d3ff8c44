/*
 * Decoded reply for chat messages modified since some point, holding the fetched messages and the
 * last timestamp the server reports. Equality, hashing and toString all cover both fields, so two
 * replies are equal only when their lists and timestamps match.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class FetchModifiedChatMessagesResponse extends PwResponse {

    @SerializedName("last_timestamp")
    private long lastTimestamp;

    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof FetchModifiedChatMessagesResponse) == false) {
            return false;
        }

        FetchModifiedChatMessagesResponse castOther = (FetchModifiedChatMessagesResponse)other;

        // The lists are compared with a null-tolerant equality, so two replies whose lists are
        // both null and whose timestamps match count as equal.
        if (((Intrinsics.areEqual(messages, castOther.messages)) && (lastTimestamp == castOther.lastTimestamp)) == false) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Requires a non-null messages list, since hashCode is called on it directly; a reply
        // decoded without a messages key leaves it null.
        int result = messages.hashCode();
        result = ((result * 31) + Long.hashCode(lastTimestamp));
        return result;
    }

    public final long getLastTimestamp() {
        return lastTimestamp;
    }

    public final java.util.List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }

    @java.lang.Override
    public java.lang.String toString() {
        // The timestamp is printed under the label lastModifiedTimestamp, not its JSON key
        // last_timestamp.
        return (((("FetchModifiedChatMessagesResponse(messages=" + messages) + ", lastModifiedTimestamp=") + lastTimestamp) + ')');
    }
}
