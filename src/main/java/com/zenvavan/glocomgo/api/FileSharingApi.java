/*
 * Builds and caches a Retrofit client for the file-sharing endpoints, using the email, password
 * and server address of the current profile. Each request goes through an OkHttp interceptor that
 * adds a Basic Authorization header. That header and the base URL are fixed when the instance is
 * constructed. A changed profile only takes effect after destroyApiInstance clears the singleton
 * and getInstance builds a new one. The getters expose the client, base URL and header so callers
 * can make requests outside Retrofit, such as requests to getFileUrl links.
 */
package com.zenvavan.glocomgo.api;

import com.zenvavan.glocomgo.App;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileSharingApi {

    /**
     * Upload size cap in megabytes, published for callers. This class does not check it.
     */
    public static final int MAX_FSS_FILE_UPLOAD_SIZE_IN_MB = 50;

    private static FileSharingApi mInstance = null;

    private OkHttpClient mHttpClient;
    private FileSharingApiService mFileSharingApiService;
    private String mBaseUrl;
    private String mAuthHeader;

    public synchronized static FileSharingApi getInstance() {
        if (mInstance == null) {
            mInstance = new FileSharingApi();
        }

        return mInstance;
    }

    public FileSharingApi() {

        // OkHttp's Credentials.basic joins the email and password as "email:password" and
        // Base64-encodes the pair behind a "Basic " prefix.
        mAuthHeader = Credentials.basic(App.getInstance().profile.getEmail(), App.getInstance().profile.getPassword());

        mHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        HttpUrl originalHttpUrl = original.url();

                        // The URL is rebuilt unchanged. The only change made to each request is
                        // the added header.
                        HttpUrl url = originalHttpUrl.newBuilder()
                                .build();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .url(url)
                                .addHeader("Authorization", mAuthHeader);

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .build();

        // A null server address becomes an empty string, so the step below still gets a non-null
        // value to prefix.
        String serverAddress = App.getInstance().profile.getServerAddress() == null ? "" : App.getInstance().profile.getServerAddress();
        mBaseUrl = serverAddress;
        if (!mBaseUrl.contains("https://")) {
            mBaseUrl = "https://" + mBaseUrl;
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(mBaseUrl)
                .client(mHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mFileSharingApiService = retrofit.create(FileSharingApiService.class);
    }

    public FileSharingApiService getApiService() {
        if (mFileSharingApiService == null) {
            return null;
        }

        return mFileSharingApiService;
    }

    public static synchronized void destroyApiInstance() {
        mInstance = null;
    }

    public OkHttpClient getOkHttpClient() {
        if (mHttpClient == null) {
            getApiService();
        }
        return mHttpClient;
    }

    public String getBaseUrl() {
        if (mBaseUrl == null) {
            getApiService();
        }
        return mBaseUrl;
    }

    public String getAuthHeader() {
        if (mAuthHeader == null) {
            getApiService();
        }
        return mAuthHeader;
    }

    public String getFileUrl(String fileId) {
        return getBaseUrl() + "/fss/file?id=" + fileId;
    }
}
