/*
 * Decoded reply holding the messages of one thread.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import kotlin.collections.CollectionsKt;
public final class FetchThreadMessagesResponse extends PwResponse {

    /**
     * The default is an immutable empty list, so callers must not add to the list that is
     * returned.
     */
    @SerializedName("messages")
    private final List<BaseFetchedChatMessage> messages = CollectionsKt.emptyList();

    public final List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }
}
