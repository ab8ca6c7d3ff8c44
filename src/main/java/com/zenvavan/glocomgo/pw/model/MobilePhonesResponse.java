package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer to "cmd_get_mobile_phones": {"list":[{"label":"number"},...]}; "error" on failure.
 */
public class MobilePhonesResponse extends PwResponse {

    @SerializedName("list")
    private List<Map<String, String>> list = new ArrayList<>();

    @SerializedName("error")
    private String error;

    public List<Map<String, String>> getList() {
        return list;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "MobilePhonesResponse{list=" + list + ", error=" + error + "}";
    }
}
