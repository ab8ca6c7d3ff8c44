/*
 * Declares a Retrofit service that fetches the central phone-book directory through form-encoded
 * POSTs, either with a username and password or with an API token. Each call suspends and yields a
 * PhoneBookContactsListModel. The companion builds the service over an OkHttpClient supplied by
 * the caller and a Gson converter with a custom deserializer for that model. The defaults helpers
 * fill in checkOnly and lastFetched when a caller leaves them out.
 */
package app.directory2;

import com.google.gson.GsonBuilder;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import phonebook.api.PhoneBookContactsListDeserializer;
import phonebook.api.PhoneBookContactsListModel;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CentralPhoneBookApi {

    Companion COMPANION = Companion.INSTANCE;

    /**
     * Both endpoints post to the same path with a fixed User-Agent header. The trailing
     * Continuation makes each method a suspend function, so its Object return holds either the
     * result or the suspension marker.
     */
    @FormUrlEncoded
    @Headers("User-Agent: gloCOM")
    @POST(value = "glocom_directory")
    public abstract Object fetchCentralPhoneBookContactsListWithApiToken(@Field("api_token") String apiToken, @Field("check_only") String checkOnly, @Field("last_fetched") String lastFetched, Continuation<? super PhoneBookContactsListModel> continuation);

    @FormUrlEncoded
    @Headers("User-Agent: gloCOM")
    @POST(value = "glocom_directory")
    public abstract Object fetchCentralPhoneBookContactsList(@Field("username") String username, @Field("password") String password, @Field("check_only") String checkOnly, @Field("last_fetched") String lastFetched, Continuation<? super PhoneBookContactsListModel> continuation);

    public static final class CentralPhoneBookApiDefaultsKt
    {
        /**
         * Each bit of defaultsMask marks, by parameter position, a parameter whose default
         * applies. Bit 0x4 is checkOnly, which becomes "0", and bit 0x8 is lastFetched, which
         * becomes empty; a mask of 0xC sets both. A non-null superMarker is rejected.
         */
        public static Object fetchCentralPhoneBookContactsListDefaults(CentralPhoneBookApi api, String username, String password, String checkOnly, String lastFetched, Continuation continuation, int defaultsMask, Object superMarker)
        {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchCentralPhoneBookContactsListApiModel");
            }
            if ((defaultsMask & 0x4) != 0) {
                checkOnly = "0";
            }
            if ((defaultsMask & 0x8) != 0) {
                lastFetched = "";
            }
            return api.fetchCentralPhoneBookContactsList(username, password, checkOnly, lastFetched, continuation);
        }

        /**
         * Positions shift by one because there is a single credential: bit 0x2 sets checkOnly to
         * "0" and bit 0x4 sets lastFetched to empty.
         */
        public static Object fetchCentralPhoneBookContactsListWithApiTokenDefaults(CentralPhoneBookApi api, String apiToken, String checkOnly, String lastFetched, Continuation continuation, int defaultsMask, Object superMarker)
        {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchCentralPhoneBookContactsListApiModelWithApiToken");
            }
            if ((defaultsMask & 0x2) != 0) {
                checkOnly = "0";
            }
            if ((defaultsMask & 0x4) != 0) {
                lastFetched = "";
            }
            return api.fetchCentralPhoneBookContactsListWithApiToken(apiToken, checkOnly, lastFetched, continuation);
        }
    }

    public static final class Companion { static final Companion INSTANCE = new Companion();

        public final CentralPhoneBookApi create(String baseUrl, OkHttpClient client)
        {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(client, "client");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Registering the deserializer for the model type routes every response body decoded
            // into PhoneBookContactsListModel through it instead of through Gson's reflective
            // mapping.
            gsonBuilder.registerTypeAdapter(PhoneBookContactsListModel.class, new PhoneBookContactsListDeserializer());
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gsonBuilder.create());
            Object api = new Retrofit.Builder().baseUrl("https://" + baseUrl).client(client).addConverterFactory(converterFactory).build().create(CentralPhoneBookApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(CentralPhoneBookAPI::class.java)");
            return (CentralPhoneBookApi)api;
        }

        private Companion() {}
    }
}
