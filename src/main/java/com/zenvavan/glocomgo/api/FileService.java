/*
 * Declares the file-server endpoints, relative to the base URL that FileServiceClient gives
 * Retrofit: raw-body uploads of a file or a group icon named by a query parameter, and a download
 * by file id.
 */
package com.zenvavan.glocomgo.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FileService {
    @POST("fss/file")
    Call<FileUploadResponse> uploadFile(
            @Query("name") String tempFileName,
            @Body RequestBody requestBody);

    @POST("fss/group-icon")
    Call<FileUploadResponse> uploadGroupIcon(
            @Query("name") String tempFileName,
            @Query("session_id") String sessionId,
            @Body RequestBody requestBody);

    @GET("fss/file")
    Call<ResponseBody> downloadFile(@Query("id") String fileId);
}
