package com.zenvavan.glocomgo.api;

import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import branding.BrandingConfig;

import java.util.Map;

import qm.b_2;

import tm.j_2;
import tm.k_2;
import tm.o_2;
import tm.s_2;
import tm.y_2;

public interface GloComService {
    /**
     * The User-Agent text is a literal and must be edited by hand when the version changes.
     */
    @o_2
    @tm.e_2
    @k_2("User-Agent: gloCOM GO Android v7.2.2+build.358")
    b_2<JsonObject> submitForm(@y_2 String url, @tm.d_2 Map<String, String> fields);

    @o_2
    b_2<JsonObject> submitJson(@y_2 String uriPath, @j_2 Map<String, String> headers, @tm.a_2 JsonObject payload);

    @o_2
    b_2<JsonElement> sendPayload(@y_2 String uriPath, @tm.a_2 JsonObject payload);

    /**
     * For example, license "L" and tenant "T" request "branding/L/T".
     */
    @tm.f_2("branding/{license}")
    b_2<BrandingConfig> getBranding(@s_2("license") String license, @j_2 Map<String, String> headers);

    @tm.f_2("branding/{license}/{tenant}")
    b_2<BrandingConfig> getTenantBranding(@s_2("license") String license, @s_2("tenant") String tenant, @j_2 Map<String, String> headers);
}
