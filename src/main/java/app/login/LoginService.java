/*
 * Declares the login operations: logout, QR code parsing, autofill credentials, server status and
 * address checks, SSO redirect handling and credential login. The suspending calls take a Kotlin
 * Continuation and return Object. The nested types carry the results: a value class for autofill
 * credentials, result enums with a changeable message, and a plain status enum.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.auth.LoginParser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface LoginService {
    Object logout(Continuation<? super Unit> continuation);

    LoginParser.LoginType parseLoginQrCode(String qrCode);

    AutofillLoginCredentials getAutofillCredentials();

    Object checkServerStatus(String host, Continuation<? super ServerStatus> continuation);

    String getServerAddress(String email);

    Object handleSsoRedirect(Intent intent, String email, Continuation<? super LoginResult> continuation);

    boolean isSsoLoginPending();

    void startLoginActivity(Activity activity, int requestCode);

    Object loginWithCredentials(String email, String password, String serverAddress, Continuation<? super LoginResult> continuation);

    Object validateServerAddress(String email, String serverAddress, Continuation<? super ServerAddressResult> continuation);

    /**
     * Value holder for an email and an optional server address. The email must be non-null, while
     * serverAddress may be null.
     */
    final class AutofillLoginCredentials {
        private final String email;
        private final String serverAddress;

        public AutofillLoginCredentials(String email, String serverAddress) {
            Intrinsics.checkNotNullParameter(email, "email");
            this.email = email;
            this.serverAddress = serverAddress;
        }

        public final String getEmail() {
            return email;
        }

        public final String getServerAddress() {
            return serverAddress;
        }

        /**
         * Two instances are equal when both fields match. Intrinsics.areEqual treats two null
         * server addresses as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AutofillLoginCredentials)) {
                return false;
            }
            AutofillLoginCredentials that = (AutofillLoginCredentials) obj;
            if (!Intrinsics.areEqual(email, that.email)) {
                return false;
            }
            return Intrinsics.areEqual(serverAddress, that.serverAddress);
        }

        @Override
        public int hashCode() {
            // The hash mirrors equals: the email hash times 31, plus the server address hash or 0
            // when it is null. For example, a null server address gives exactly 31 times the email
            // hash.
            int hash = email.hashCode();
            return (hash * 31) + (serverAddress == null ? 0 : serverAddress.hashCode());
        }

        @Override
        public String toString() {
            return "AutofillLoginCredentials(email=" + email + ", serverAddress=" + serverAddress + ")";
        }
    }

    /**
     * Outcome of a login attempt. Besides an optional message, it holds an errorCode that is set
     * only through the constructor and has no accessor here.
     */
    enum LoginResult {
        SUCCESS(null, 0, 3, null),
        TFA_REQUIRED(null, 0, 3, null),
        TFA_NOT_CONFIGURED(null, 0, 3, null),
        MALFORMED_EMAIL_ADDRESS(null, 0, 3, null),
        EMPTY_PASSWORD(null, 0, 3, null),
        NETWORK_NOT_CONNECTED(null, 0, 3, null),
        GENERATING_CRYPTOGRAPHIC_KEYS_FAILED(null, 0, 3, null),
        DNS_RESOLUTION_FAILED(null, 0, 3, null),
        PW_CONNECTION_ERROR(null, 0, 3, null),
        FIRST_LOGIN(null, 0, 3, null),
        INCOMPATIBLE_VERSIONS(null, 0, 3, null),
        VERSION_NOT_COMPATIBLE(null, 0, 3, null),
        ALREADY_LOGGED_IN(null, 0, 3, null),
        AUTHENTICATION_FAILED(null, 0, 3, null),
        CONNECTION_FAILED(null, 0, 3, null),
        PW_CONNECTION_NOT_CREATED(null, 0, 3, null),
        INVALID_CERTIFICATES(null, 0, 3, null),
        SSO_TOKEN_EXPIRED(null, 0, 3, null),
        SSO_TOKEN_INVALID(null, 0, 3, null),
        SSO_DEVICE_NOT_FOUND(null, 0, 3, null),
        SSO_DISABLED(null, 0, 3, null),
        SSO_ENFORCED(null, 0, 3, null),
        SSO_LOGIN_REDIRECT_ERROR(null, 0, 3, null),
        SSO_REQUEST_FAILED(null, 0, 3, null),
        TIME_NOT_IN_SYNC(null, 0, 3, null),
        UNKNOWN_ERROR(null, 0, 3, null);

        private String message;
        private int errorCode;

        LoginResult(String message, int errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }

        /**
         * Every constant passes mask 3 (binary 11), so both defaults apply whatever the first two
         * arguments are. The message becomes null and errorCode becomes 0.
         */
        LoginResult(String message, int errorCode, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
            this((defaultMask & 1) != 0 ? null : message, (defaultMask & 2) != 0 ? 0 : errorCode);
        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Every constant passes mask 1, so the message starts as null. Unlike the other result enums,
     * this one declares no accessor for the message.
     */
    enum ServerAddressResult {
        SUCCESS(null, 1, null),
        MALFORMED_EMAIL_ADDRESS(null, 1, null),
        DNS_RESOLUTION_FAILED(null, 1, null);

        private String message;

        ServerAddressResult(String message) {
            this.message = message;
        }

        ServerAddressResult(String message, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
            this((defaultMask & 1) != 0 ? null : message);
        }
    }

    /**
     * Result type of checkServerStatus. It carries no message.
     */
    enum ServerStatus {
        ENABLED,
        DISABLED,
        INVALID_HOST,
        NO_NETWORK
    }
}
