/*
 * Declares the account operations the login screens call: refreshing the session, changing the
 * password, and looking up the ports for a server address. The two suspending methods take a
 * Kotlin Continuation and return Object, so a call can return a suspension marker instead of its
 * result. ChangePasswordResult lists the password-change outcomes, and each outcome carries a
 * changeable message.
 */
package app.login;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public interface AccountService {
    Object refreshSession(Continuation<? super Unit> continuation);

    /**
     * Attempt to change the current user's password.
     * @return a ChangePasswordResult enum indicating success or a specific error.
     */
    Object changePassword(String password, Continuation<? super ChangePasswordResult> continuation);

    enum ChangePasswordResult {
        SUCCESS(null, 1, null),
        FAIL(null, 1, null),
        TFA_REQUIRED(null, 1, null),
        TFA_NOT_CONFIGURED(null, 1, null),
        WEAK_PASSWORD(null, 1, null),
        SAME_PASSWORD(null, 1, null),
        NETWORK_NOT_CONNECTED(null, 1, null),
        PW_CONNECTION_ERROR(null, 1, null),
        PW_CONNECTION_NOT_CREATED(null, 1, null),
        TIME_NOT_IN_SYNC(null, 1, null),
        ANDROID_EDITION_NOT_ALLOWED(null, 1, null);

        /**
         * Enum constants are single shared instances, so a message set here is seen by every later
         * holder of the same constant.
         */
        private String message;

        ChangePasswordResult(String message) {
            this.message = message;
        }

        /**
         * Bit 0 of defaultMask set means the message argument is dropped and null is used. Every
         * constant passes mask 1, so each one starts with a null message until setMessage is
         * called.
         */
        ChangePasswordResult(String message, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
            this((defaultMask & 1) != 0 ? null : message);
        }

        public final String getMessage() {
            return this.message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }

    List<Integer> getServerPorts(String serverAddress);
}
