package login;

import com.google.gson.annotations.SerializedName;

/**
 * Api token login to the meeting connector: {"action":"api_token_auth","device_uid":...,"webauth":"<hex>"},
 * where webauth is the encrypted {"api_token"} payload.
 */
public final class ApiTokenLoginRequest {
    @SerializedName("action")
    private final String action = "api_token_auth";
    @SerializedName("device_uid")
    private final String deviceUid;
    @SerializedName("webauth")
    private final String webAuth;

    public ApiTokenLoginRequest(String deviceUid, String webAuth) {
        this.deviceUid = deviceUid;
        this.webAuth = webAuth;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getWebAuth() {
        return webAuth;
    }
}
