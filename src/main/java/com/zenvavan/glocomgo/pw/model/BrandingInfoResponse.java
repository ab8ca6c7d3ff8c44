package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Branding of the PBX the login screen shows: {"name":...,"logo_url":...,"color":...}.
 */
public class BrandingInfoResponse extends PwResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("color")
    private String color;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "BrandingInfoResponse{name=" + name + ", logoUrl=" + logoUrl + ", color=" + color + "}";
    }
}
