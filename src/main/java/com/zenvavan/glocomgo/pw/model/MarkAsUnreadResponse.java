package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to "chat_action_mark_unread": {"id":...,"data":...} besides the common fields.
 */
public class MarkAsUnreadResponse extends PwResponse {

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
        return "MarkAsUnreadResponse{id=" + id + ", data=" + data + "}";
    }
}
