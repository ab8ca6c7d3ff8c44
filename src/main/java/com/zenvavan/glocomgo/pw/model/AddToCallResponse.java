/*
 * Server reply to adding a party to a call; it carries the conference number from conf_number.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class AddToCallResponse extends PwResponse {

    @SerializedName("conf_number")
    private String confNumber;

    public String getConfNumber() {
        return confNumber;
    }
}
