/*
 * Holds the email and password that Gson sends for web authentication, both required to be
 * non-null.
 */
package meeting;

import kotlin.jvm.internal.Intrinsics;
public final class WebAuthPayload extends MeetingPayload {
    @com.google.gson.annotations.SerializedName("email")
    private final String email;
    @com.google.gson.annotations.SerializedName("password")
    private final String password;

    /**
     * Both checks throw NullPointerException before any field is set, which is what lets hashCode
     * call hashCode on the two fields without null tests.
     */
    public WebAuthPayload(String email, String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        this.email = email;
        this.password = password;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebAuthPayload)) {
            return false;
        }
        WebAuthPayload webAuthPayload = (WebAuthPayload) obj;
        if (!Intrinsics.areEqual(this.email, webAuthPayload.email)) {
            return false;
        }
        return Intrinsics.areEqual(this.password, webAuthPayload.password);
    }

    public int hashCode() {
        // Combines the two field hashes as email*31 + password, matching the order equals compares
        // them.
        return (this.email.hashCode() * 31) + this.password.hashCode();
    }

    public String toString() {
        // The label printed is "WebAuth", not the class name.
        return "WebAuth(email=" + this.email + ", password=" + this.password + ')';
    }
}
