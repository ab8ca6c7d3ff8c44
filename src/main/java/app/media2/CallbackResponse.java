/*
 * Carries the outcome of an operation as a success flag, an optional message and an integer error
 * code, and compares by value.
 */
package app.media2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class CallbackResponse {
    private final boolean isSuccess;
    private final String message;
    private final int errorCode;

    public CallbackResponse(boolean isSuccess, String message, int errorCode) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.errorCode = errorCode;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public CallbackResponse(boolean isSuccess, String message, int errorCode, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults isSuccess to false, bit 2 defaults message to null and bit 4 defaults
        // errorCode to -1. For example, mask 5 keeps only the given message.
        this((mask & 1) != 0 ? false : isSuccess, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? -1 : errorCode);
    }


    public CallbackResponse() {
        // Mask 7 sets all three bits, so the arguments passed here are ignored and the result is
        // (false, null, -1), not an error code of 0.
        this(false, null, 0, 7, null);
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallbackResponse)) return false;

        CallbackResponse that = (CallbackResponse) o;

        if (isSuccess != that.isSuccess) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return errorCode == that.errorCode;
    }

    @Override
    public int hashCode() {
        // Mixes in the flag as 1 or 0, then the message hash (or 0 when null), then the raw error
        // code.
        int result = isSuccess ? 1 : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + errorCode;
        return result;
    }

    @Override
    public String toString() {
        return "CallbackResp(isSuccess=" + this.isSuccess + ", message=" + this.message + ", errorCode=" + this.errorCode + ")";
    }
}
