/*
 * Immutable value type for one meeting notification, whose five string fields Gson fills from the
 * snake_case JSON keys named in the SerializedName annotations. Equality, hashing and the text
 * form all use the same five fields.
 */
package app.meetingconnector;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class MeetingNotification {

    /**
     * Gson reads and writes this field under the annotation's key, so renaming the Java field
     * keeps the JSON format, but editing the key string changes it.
     */
    @SerializedName("host_extension")
    private final String hostExtension;

    @SerializedName("meeting_id")
    private final String meetingId;

    @SerializedName("name")
    private final String name;

    @SerializedName("number")
    private final String number;

    /**
     * Kept as the raw string; nothing here parses or checks it as a date or time.
     */
    @SerializedName("utc_date_time")
    private final String utcDateTime;

    /**
     * Argument order is id, name, number, extension, time, which differs from the field order. No
     * argument is checked, so any field may be null.
     */
    public MeetingNotification(String meetingId, String name, String number, String hostExtension, String utcDateTime) {
        this.meetingId = meetingId;
        this.name = name;
        this.number = number;
        this.hostExtension = hostExtension;
        this.utcDateTime = utcDateTime;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once, without comparing fields.
        if (this != obj) {
            // instanceof is false for null, so equals(null) returns false.
            if (obj instanceof MeetingNotification) {
                // Kotlin's Intrinsics.areEqual counts two nulls as equal and otherwise calls
                // equals on the first value.
                MeetingNotification meetingNotification = (MeetingNotification) obj;
                // All five fields take part, matching the fields used by hashCode.
                return Intrinsics.areEqual(this.meetingId, meetingNotification.meetingId) && Intrinsics.areEqual(this.name, meetingNotification.name) && Intrinsics.areEqual(this.number, meetingNotification.number) && Intrinsics.areEqual(this.hostExtension, meetingNotification.hostExtension) && Intrinsics.areEqual(this.utcDateTime, meetingNotification.utcDateTime);
            }
            return false;
        }
        return true;
    }

    /**
     * Each getter returns the stored value as is, with no default, so it may return null.
     */
    public final String getHostExtension() {
        return this.hostExtension;
    }

    public final String getMeetingId() {
        return this.meetingId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getUtcDateTime() {
        return this.utcDateTime;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals compares them, multiplying by 31 before each
        // next field. Int overflow wraps, so the result can be negative.
        String meetingId = this.meetingId;
        // A null field adds 0. Example: with only meetingId "a" set, the result is 97 * 31^4 =
        // 89581537.
        int hash = (meetingId != null ? meetingId.hashCode() : 0) * 31;
        String name = this.name;
        int hashWithName = (hash + (name != null ? name.hashCode() : 0)) * 31;
        String number = this.number;
        int hashWithNumber = (hashWithName + (number != null ? number.hashCode() : 0)) * 31;
        String hostExtension = this.hostExtension;
        int hashWithExtension = (hashWithNumber + (hostExtension != null ? hostExtension.hashCode() : 0)) * 31;
        String utcDateTime = this.utcDateTime;
        return hashWithExtension + (utcDateTime != null ? utcDateTime.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels meetingName, meetingNumber and meetingHostExtension differ from the field
        // names.
        return "MeetingNotification(meetingId=" + this.meetingId + ", meetingName=" + this.name + ", meetingNumber=" + this.number + ", meetingHostExtension=" + this.hostExtension + ", utcDateTime=" + this.utcDateTime + ")";
    }
}
