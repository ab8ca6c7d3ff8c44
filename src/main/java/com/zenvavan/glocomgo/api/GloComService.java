/*
 * Retrofit interface reached through ApiServices.getUploadService. The @POST methods take their
 * target from @Url, and Retrofit resolves a relative one against the base URL. The branding calls
 * fill license and tenant into fixed paths.
 */
package com.zenvavan.glocomgo.api;

import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import branding.BrandingResponse;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface GloComService {
    /**
     * Sends the map as a form-encoded body, always with the fixed User-Agent header.
     */
    @POST
    @FormUrlEncoded
    @Headers("User-Agent: gloCOM GO Android v7.2.2+build.358")
    Call<JsonObject> submitForm(@Url String url, @FieldMap Map<String, String> fields);

    @POST
    Call<JsonObject> post(@Url String uriPath, @HeaderMap Map<String, String> headers, @Body JsonObject payload);

    /**
     * Returning JsonElement lets the reply be an object, an array or a primitive, unlike post.
     */
    @POST
    Call<JsonElement> sendPayload(@Url String uriPath, @Body JsonObject payload);

    @GET("branding/{license}")
    Call<BrandingResponse> getBranding(@Path("license") String license, @HeaderMap Map<String, String> headers);

    @GET("branding/{license}/{tenant}")
    Call<BrandingResponse> getBrandingForTenant(@Path("license") String license, @Path("tenant") String tenant, @HeaderMap Map<String, String> headers);
}
