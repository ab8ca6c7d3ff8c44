package webauth;

import com.google.gson.annotations.SerializedName;

/**
 * The secret part of an api token login: {"api_token":...}.
 */
public final class ApiTokenPayload {
    @SerializedName("api_token")
    private final String apiToken;

    public ApiTokenPayload(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getApiToken() {
        return apiToken;
    }
}
