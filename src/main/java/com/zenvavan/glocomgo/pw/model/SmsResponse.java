/*
 * Decoded SMS settings reply holding an integer permissions value and the SMS number. Equality,
 * hashing and toString cover both fields.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class SmsResponse extends PwResponse {

    @SerializedName("permissions")
    private int permissions;

    @SerializedName("sms_number")
    private String smsNumber;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof SmsResponse) == false) {
            return false;
        }

        SmsResponse castOther = (SmsResponse)other;

        // Compares permissions first, then smsNumber through Intrinsics.b.
        if (permissions != castOther.permissions) {
            return false;
        }

        if (Intrinsics.areEqual(smsNumber, castOther.smsNumber) == false) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Needs a non-null smsNumber. For example, permissions 1 and a number whose hash is h give
        // 31 + h.
        return (Integer.hashCode(permissions) * 31) + smsNumber.hashCode();
    }

    @java.lang.Override
    public java.lang.String toString() {
        // Prints permissions under the singular label permission.
        return ((("SmsResponse(permission=" + permissions) + ", smsNumber=" + smsNumber) + ')');
    }

    /**
     * Returns the raw integer permissions from the reply, which is 0 when the key is absent.
     */
    public final int getPermissions() {
        return permissions;
    }

    public final java.lang.String getSmsNumber() {
        return smsNumber;
    }

}
