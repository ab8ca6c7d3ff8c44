/*
 * Immutable value that pairs a flag for whether two-factor authentication is required with an
 * error code. It defines equals, hashCode and toString over both fields.
 */
package app.login;

public final class TwoFactorRequired {
    private final boolean require;
    private final int pwApiErrorCode;

    public TwoFactorRequired(boolean require, int pwApiErrorCode) {
        this.require = require;
        this.pwApiErrorCode = pwApiErrorCode;
    }

    public final int getPwApiErrorCode() {
        return this.pwApiErrorCode;
    }

    public final boolean getRequire() {
        return this.require;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwoFactorRequired)) {
            return false;
        }
        TwoFactorRequired twoFactorRequired = (TwoFactorRequired) obj;
        // Two instances are equal only when both the flag and the error code match.
        if (this.require != twoFactorRequired.require) {
            return false;
        }
        return this.pwApiErrorCode == twoFactorRequired.pwApiErrorCode;
    }

    public int hashCode() {
        // The flag counts as 1 or 0, is multiplied by 31, and the code is added. For example,
        // require true with code 5 gives 31 + 5 = 36, and require false with code 5 gives 5.
        int result = this.require ? 1 : 0;
        return (result * 31) + this.pwApiErrorCode;
    }

    public String toString() {
        return "TwoFactorRequired(require=" + this.require + ", pwApiErrorCode=" + this.pwApiErrorCode + ')';
    }
}
