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

import qm.c0_2;

import sm.k_2;

/**
 * Builds Retrofit instances for fixed hosts. Each call creates a fresh OkHttp client.
 */
public class RetrofitFactory {

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                Logger.debug("HttpLoggingInterceptor", message);
            }
        });
        // Level NONE keeps this interceptor silent. Raise it to see request and response lines in
        // the debug log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        return logging;
    }

    /**
     * ResponseLogInterceptor is added first and logs every response body, whatever the level set
     * above.
     */
    private static OkHttpClient createHttpClient() {
        return HttpClientProvider.newBuilder()
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    public static c0_2 createRetrofit(String baseUrl) {
        return new c0_2.b_2()
                .b(baseUrl)
                .f(createHttpClient())
                .a(k_2.f())
                .a(rm.a_2.f())
                .d();
    }

    public static FeedbackApi createFeedbackService(String baseUrl) {
        return createRetrofit(baseUrl).b(FeedbackApi.class);
    }

    public static GloComService createUploadService(String baseUrl) {
        return createRetrofit(baseUrl).b(GloComService.class);
    }

    public static class ResponseLogInterceptor implements Interceptor
    {
        @Override public Response intercept(Chain chain) throws IOException
        {
            Request request = chain.request();
            // string() reads the whole body into memory and consumes it, so every response through
            // this client is fully buffered.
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
