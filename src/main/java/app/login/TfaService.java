/*
 * Declares the two-factor operations: resetting the device on the backend and verifying a one-time
 * or backup code. Both are suspending calls that take a Kotlin Continuation and return Object.
 * OtpResult lists the verification outcomes, and each outcome carries a message that can be
 * changed.
 */
package app.login;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public interface TfaService {
    /**
     * Reset 2FA device on backend.
     */
    Object resetTfa(Continuation<? super Unit> continuation);

    /**
     * Verify OTP/backup code.
     * Returns OtpResult; its message may carry details for errors.
     */
    Object verifyOtp(String otp, Continuation<? super OtpResult> continuation);

    enum OtpResult {
        SUCCESS(null, 1, null),
        NETWORK_NOT_CONNECTED(null, 1, null),
        PW_CONNECTION_ERROR(null, 1, null),
        PW_CONNECTION_NOT_CREATED(null, 1, null),
        CONNECTION_FAILED(null, 1, null),
        AUTHENTICATION_FAILED(null, 1, null),
        ALREADY_LOGGED_IN(null, 1, null),
        VERSION_NOT_COMPATIBLE(null, 1, null),
        INCOMPATIBLE_VERSIONS(null, 1, null),
        FIRST_LOGIN(null, 1, null),
        INIT_LOGIN_FAIL(null, 1, null),
        OTP_CODE_INVALID(null, 1, null),
        TFA_SERVICE_FAIL(null, 1, null),
        TFA_DEVICE_NOT_FOUND(null, 1, null),
        TIME_NOT_IN_SYNC(null, 1, null),
        UNKNOWN_ERROR(null, 1, null);

        private String message;

        OtpResult(String message) {
            this.message = message;
        }

        /**
         * All constants pass mask 1, so the message argument is dropped and each constant starts
         * at null. A message set later through setMessage stays on the shared constant for every
         * later holder.
         */
        OtpResult(String message, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
            this((defaultMask & 1) != 0 ? null : message);
        }

        public final String getMessage() {
            return this.message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }
}
