package login;

import com.google.gson.annotations.SerializedName;

/**
 * Password login to the meeting connector: {"action":"auth","email":...,"webauth":"<hex>"}, where
 * webauth is the encrypted {"email","password"} payload.
 */
public final class LoginRequest {
    @SerializedName("action")
    private final String action = "auth";
    @SerializedName("email")
    private final String email;
    @SerializedName("webauth")
    private final String webAuth;

    public LoginRequest(String email, String webAuth) {
        this.email = email;
        this.webAuth = webAuth;
    }

    public String getEmail() {
        return email;
    }

    public String getWebAuth() {
        return webAuth;
    }
}
