package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

/**
 * Holds only a message list, which may be null when absent.
 */
public class ChatFileSyncSessionMsgsResponseContent {
    @c_2("messages")
    public List<BaseFetchedChatMessage> messages;

    @Override
    public String toString() {
        return "ChatFileSyncSessionMsgsResponseContent{" +
                "messages=" + messages +
                '}';
    }
}
