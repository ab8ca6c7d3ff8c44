package com.zenvavan.glocomgo.pw.model;

import bj.j_2;
import bj.k_2;
import bj.l_2;
import bj.p_2;

import java.lang.reflect.Type;

public class ChatFetchedMessageTypeModelDeserializer implements k_2<BaseFetchedChatMessage> {

    /**
     * Picks the class from "type" by case-sensitive match on text, event or file; any other value
     * returns null without an error.
     */
    @Override
    public BaseFetchedChatMessage b(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        String type = json.i().B("type").p();
        if ("text".equals(type)) {
            return (BaseFetchedChatMessage) context.a(json, TextFetchedChatMessage.class);
        } else if ("event".equals(type)) {
            return (BaseFetchedChatMessage) context.a(json, EventFetchedChatMessage.class);
        } else if ("file".equals(type)) {
            return (BaseFetchedChatMessage) context.a(json, FileFetchedChatMessage.class);
        }
        return null;
    }

}
