/*
 * Holds one process-wide Retrofit client for the file server, built from the profile's server
 * address. Its OkHttp interceptor calls buildAuthHeader on every request, so each request carries
 * either basic credentials or an SSO token with a new timestamp. createFileRequest gives Glide the
 * same kind of header for image loads. reset drops the instance, so the next getInstance builds a
 * client from the current address and profile.
 */
package com.zenvavan.glocomgo.api;

import util.HttpClientProvider;
import app.groupicon.Ticker;

import com.zenvavan.glocomgo.App;

import app.auth.CredentialStore;

import encoding.BytesEncoder;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileServiceClient {
    private static FileServiceClient instance;
    /**
     * Field initializers run before the constructor body, so App and its container must already
     * exist when getInstance first constructs this class.
     */
    private Ticker authSigner = App.getInstance().appContainer.getTicker();

    private FileService fileService;
    private String baseUrl;
    private OkHttpClient client;

    public FileServiceClient() {
        client = HttpClientProvider.newBuilder().addInterceptor(chain -> authenticate(chain)).build();
        baseUrl = App.getInstance().profile.getServerAddress() == null ? "" :
                App.getInstance().profile.getServerAddress();
        if (!baseUrl.contains("https://"))
            baseUrl = "https://" + baseUrl;

        fileService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FileService.class);
    }

    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Without SSO, this gives basic auth built from CredentialStore's email and password. With
     * SSO, it gives "SSO-AUTH " plus the encoded bytes of the token, the timestamp and
     * authSigner.formatValue(timestamp), joined by dots.
     */
    private String buildAuthHeader() {
        if (!App.getInstance().profile.getSsoSession().isEnabled()) {
            CredentialStore c = CredentialStore.INSTANCE;
            return Credentials.basic(c.getEmail(), c.getPassword());
        } else {
            String token = App.getInstance().profile.getSsoSession().getApiToken();
            long timestamp = authSigner.getTimestamp();

            return "SSO-AUTH " + BytesEncoder.encode(
                    (token + "." + timestamp + "." + authSigner.formatValue(timestamp)).getBytes());
        }
    }

    public static synchronized FileServiceClient getInstance() {
        if (instance == null) {
            instance = new FileServiceClient();
        }
        return instance;
    }

    private Response authenticate(Interceptor.Chain chain) throws IOException {
        String authHeader = buildAuthHeader();
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        // The URL passes through unchanged; only the Authorization header is appended, and its
        // value is computed at send time.
        HttpUrl url = originalHttpUrl.newBuilder()
                .build();

        Request.Builder requestBuilder = original.newBuilder()
                .url(url)
                .addHeader("Authorization", authHeader)
                ;

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    public String getBaseUrl() {
        if (baseUrl == null) {
            getFileService();
        }
        return baseUrl;
    }

    /**
     * The header value is computed once here, so a GlideUrl that is reused later still carries the
     * timestamp from when it was created.
     */
    public GlideUrl createFileRequest(String fileId) {
        return new GlideUrl(buildFileUrl(fileId), new LazyHeaders.Builder()
                .addHeader("Authorization", buildAuthHeader())
                .build());
    }

    public OkHttpClient getClient() {
        if (client == null) {
            getFileService();
        }
        return client;
    }

    public FileService getFileService() {
        return fileService;
    }

    public String buildFileUrl(String fileId) {
        return getBaseUrl() + "/fss/file?id=" + fileId;
    }
}
