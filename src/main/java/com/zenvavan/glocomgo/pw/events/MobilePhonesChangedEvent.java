package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "event_mobile_phones_changed": {"extension":"101","phones":[{"label":"number"},...]}.
 */
public class MobilePhonesChangedEvent extends BaseEvent {

    @SerializedName("extension")
    private String extension;

    @SerializedName("phones")
    private List<Map<String, String>> phones = new ArrayList<>();

    public String getExtension() {
        return extension;
    }

    public List<Map<String, String>> getPhones() {
        return phones;
    }

    @Override
    public String toString() {
        return "MobilePhonesChangedEvent{extension=" + extension + ", phones=" + phones + "}";
    }
}
