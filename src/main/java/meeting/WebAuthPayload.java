package meeting;

import yk.o_2;

public final class WebAuthPayload extends MeetingPayload {
    @cj.c_2("email")
    private final String email;
    @cj.c_2("password")
    private final String password;

    public WebAuthPayload(String email, String password) {
        o_2.g(email, "email");
        o_2.g(password, "password");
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
        if (!o_2.b(this.email, webAuthPayload.email)) {
            return false;
        }
        return o_2.b(this.password, webAuthPayload.password);
    }

    public int hashCode() {
        // Both fields are dereferenced here, so the constructor's two arguments must not be null.
        return (this.email.hashCode() * 31) + this.password.hashCode();
    }

    public String toString() {
        return "WebAuth(email=" + this.email + ", password=" + this.password + ')';
    }
}
