package util;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client for the whole app; each caller gets a builder on it, so the callers share its
 * connection pool and threads and add their own interceptors.
 */
public final class HttpClientProvider {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private HttpClientProvider() {
    }

    public static OkHttpClient.Builder newBuilder() {
        return BASE_CLIENT.newBuilder();
    }
}
