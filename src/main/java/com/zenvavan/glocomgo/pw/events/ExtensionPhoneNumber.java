package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the events about one extension: {"extension":"101","number":...}.
 */
public class ExtensionPhoneNumber extends BaseEvent {

    @SerializedName("extension")
    private String extension;

    @SerializedName("number")
    private String number;

    public String getExtension() {
        return extension;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "ExtensionPhoneNumber{extension=" + extension + ", number=" + number + "}";
    }
}
