package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.ArrayList;
import java.util.List;

public class FetchChatMessagesResponse extends PwResponse {

    /**
     * Starts as an empty list, so getMessages returns a list rather than null by default.
     */
    @c_2("messages")
    private List<BaseFetchedChatMessage> messages = new ArrayList<>();

    public List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }
}
