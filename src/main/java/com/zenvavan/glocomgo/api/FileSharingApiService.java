/*
 * Retrofit endpoints on fss/file, resolved against FileSharingApi's base URL. Upload sends a body
 * with the name as a query parameter; download fetches a raw body by id.
 */
package com.zenvavan.glocomgo.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FileSharingApiService {

    @POST("fss/file")
    Call<FileUploadResponse> upload(@Query("name") String name, @Body RequestBody file);

    @GET("fss/file")
    Call<ResponseBody> download(@Query("id") String fileId);
}
