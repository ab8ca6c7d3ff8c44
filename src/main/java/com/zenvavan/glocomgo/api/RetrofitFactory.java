/*
 * Builds Retrofit instances that share one client setup; each createRetrofit call makes a new
 * OkHttpClient that logs every response body. The feedback factory and the upload factory differ
 * only in the interface they create.
 */
package com.zenvavan.glocomgo.api;

import util.HttpClientProvider;
import app.groupicon.Logger;

import feedback.FeedbackApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    /**
     * Level NONE makes this interceptor log nothing; raising the level would route its lines to
     * Logger.debug.
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                Logger.debug("HttpLoggingInterceptor", message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        return logging;
    }

    /**
     * Application interceptors run in the order they are added, so ResponseLogInterceptor wraps
     * the logging interceptor and receives the response after it.
     */
    private static OkHttpClient createHttpClient() {
        return HttpClientProvider.newBuilder()
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    /**
     * Scalars comes first so that String and primitive types are converted as plain text. Gson
     * handles everything else, and if it were first it would claim every type.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static FeedbackApi createFeedbackService(String baseUrl) {
        return createRetrofit(baseUrl).create(FeedbackApi.class);
    }

    public static GloComService createUploadService(String baseUrl) {
        return createRetrofit(baseUrl).create(GloComService.class);
    }

    public static class ResponseLogInterceptor implements Interceptor
    {
        /**
         * Reads the whole body into memory as one string, so a large reply is held in full. The
         * rebuilt body keeps the original content type.
         */
        @Override public Response intercept(Chain chain) throws IOException
        {
            Request request = chain.request();
            Response response = chain.proceed(request);

            // read and print body
            String bodyString = response.body().string();
            Logger.debug("ResponseLogInterceptor", "response\n" + bodyString);

            // need to recreate response because it can be read only one time
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), bodyString))
                    .build();
        }
    }
}
