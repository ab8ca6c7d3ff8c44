/*
 * Gson holder for the block and next integers of a caller-ID status reply.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class CallerIdStatusResponse extends PwResponse {

    @SerializedName("block")
    private int block;

    @SerializedName("next")
    private int next;

}
