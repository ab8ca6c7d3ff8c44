package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

/**
 * Conference.fromConferenceEvent copies these fields; a dynamicConf of 1 replaces the name with a
 * localized label.
 */
public class ConferenceEvent extends BaseEvent {
    
    @c_2("dynamic_conf")
    private int dynamicConf;

    @c_2("name")
    private String name;

    @c_2("number")
    private String number;

    @c_2("uid")
    private String uid;

    public int getDynamicConf() {
        return dynamicConf;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUid() {
        return uid;
    }
}
