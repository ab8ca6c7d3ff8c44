package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a call recording command: {"id":...,"data":...} besides the common fields.
 */
public class CallRecordingResponse extends PwResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("data")
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CallRecordingResponse{id=" + id + ", data=" + data + "}";
    }
}
