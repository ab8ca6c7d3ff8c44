package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to "cmd_meetme_list": the conference rooms of the PBX, {"list":[{Conference}]}.
 */
public class MeetmeList extends PwResponse {

    @SerializedName("list")
    private List<Conference> list = new ArrayList<>();

    public List<Conference> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "MeetmeList{list=" + list + "}";
    }
}
