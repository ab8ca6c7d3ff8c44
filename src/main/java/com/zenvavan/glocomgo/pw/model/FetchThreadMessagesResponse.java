package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.List;

import mk.r_2;

public final class FetchThreadMessagesResponse extends PwResponse {

    /**
     * Declared final, so only this initializer or reflection can assign messages.
     */
    @c_2("messages")
    private final List<BaseFetchedChatMessage> messages = r_2.j();

    public final List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }
}
