package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

/**
 * Returns the conference number as a string, or null if never set.
 */
public class AddToCallResponse extends PwResponse {

    @c_2("conf_number")
    private String confNumber;

    public String getConfNumber() {
        return confNumber;
    }
}
