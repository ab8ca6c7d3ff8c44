/*
 * Pairs a user id with a timestamp and serves as an entry in a reaction's user list. Equality and
 * hashing cover both fields.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class UserIdTimestampDto {

    @SerializedName("timestamp")
    private  long timestamp;

    @SerializedName("user_id")
    private  String userId;

    public final long getTimestamp() {
        return timestamp;
    }

    public final java.lang.String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof UserIdTimestampDto) == false) {
            return false;
        }

        UserIdTimestampDto castOther = (UserIdTimestampDto)other;

        // The user id is compared null-tolerantly first, and the timestamps must then match
        // exactly.
        if (Intrinsics.areEqual(userId, castOther.userId) == false) {
            return false;
        }

        if (timestamp != castOther.timestamp) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Needs a non-null userId. For example, an id whose hash is 5 and timestamp 10 give
        // 5*31+10 = 165.
        return (userId.hashCode() * 31) + Long.hashCode(timestamp);
    }

    @java.lang.Override
    public java.lang.String toString() {
        return ((("UserIdTimestampDto(userId=" + userId) + ", timestamp=" + timestamp) + ')');
    }
}
