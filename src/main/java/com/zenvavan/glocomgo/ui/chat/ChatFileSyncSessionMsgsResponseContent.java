/*
 * Gson target holding one fetched list of chat messages under the JSON key "messages". The public
 * field is read directly, with no getter, and stays null when the key is absent.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

public class ChatFileSyncSessionMsgsResponseContent {
    @SerializedName("messages")
    public List<BaseFetchedChatMessage> messages;

    @Override
    public String toString() {
        return "ChatFileSyncSessionMsgsResponseContent{" +
                "messages=" + messages +
                '}';
    }
}
