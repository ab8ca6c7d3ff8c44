/*
 * Retrofit interface for update checks, branding lookup, password reset, feedback and reports.
 * Methods with relative paths resolve against the base URL of the Retrofit instance they are
 * created from. The methods marked @Url take a full URL on each call instead, so they can reach
 * any host. The fetchBrandingInfo overload adds the tenant as a second path segment after the
 * license.
 */
package com.zenvavan.glocomgo.api;

import com.zenvavan.glocomgo.BuildConfig;
import com.zenvavan.glocomgo.pw.model.BrandingInfoResponse;
import com.zenvavan.glocomgo.service.CheckUpdateResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

public interface UpdateApi {

    String BASE_URL = "https://updates.example/";

    @POST("droidupdate?cl=1")
    Call<CheckUpdateResponse> checkForUpdates(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @GET("branding/{license}")
    Call<BrandingInfoResponse> fetchBrandingInfo(@Path(value = "license") String license, @HeaderMap Map<String, String> headers);

    @GET("branding/{license}/{tenant}")
    Call<BrandingInfoResponse> fetchBrandingInfo(@Path(value = "license") String license, @Path(value = "tenant") String tenant, @HeaderMap Map<String, String> headers);

    /**
     * The User-Agent is fixed at compile time from VERSION_NAME. The fields are sent form-encoded.
     */
    @FormUrlEncoded
    @Headers("User-Agent: gloCOM GO Android v" + BuildConfig.VERSION_NAME)
    @POST
    Call<JsonObject> requestPasswordRest(@Url String url, @FieldMap Map<String, String> fields);

    @POST
    Call<JsonElement> sendFeedback(@Url String url, @Body JsonObject body);

    @POST
    Call<JsonObject> sendReport(@Url String url, @HeaderMap Map<String, String> headers, @Body JsonObject body);
}
