package com.zenvavan.glocomgo.pw.model;

import bj.o_2;

import cj.c_2;

/**
 * toString shows only body, none of the fields from BaseFetchedChatMessage.
 */
public class EventFetchedChatMessage extends BaseFetchedChatMessage {

    @c_2("body")
    private o_2 body;

    public o_2 getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "EventFetchedChatMessage{" +
                "body=" + body +
                '}';
    }

}
