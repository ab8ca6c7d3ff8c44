/*
 * Carries a conference announcement that Gson decodes from the keys dynamic_conf, name, number and
 * uid. Conference.from copies these values into a Conference and replaces the name when
 * dynamicConf equals 1.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public class ConferenceEvent extends BaseEvent {
    
    @SerializedName("dynamic_conf")
    private int dynamicConf;

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("uid")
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
