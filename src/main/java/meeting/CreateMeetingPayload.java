/*
 * Holds the fields of a meeting-creation request as immutable values that Gson writes under
 * snake_case keys such as "host_extension" and "utc_end_date_time". The constructor rejects null
 * for the four schedule strings (recurrence, utcEndDateTime, dateTime, dateTimeLocation), while
 * every other reference field may be null. Participants arrive as RequestParticipantPayload
 * entries, which ParticipantPayloadKt builds from RequestParticipant or Extension values. Two
 * payloads with the same contents are interchangeable as map keys or set members, and toString
 * prints each field by its Java name rather than its JSON key.
 */
package meeting;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
/**
 * Serialized under the names in the SerializedName annotations. equals compares all 14 fields and hashCode
 * folds them in the same order.
 */
public final class CreateMeetingPayload extends MeetingPayload {
    @com.google.gson.annotations.SerializedName("alias")
    private final String alias;
    @com.google.gson.annotations.SerializedName("host_extension")
    private final String hostExtension;
    /**
     * Boxed, so the key may carry null when the caller passes none, unlike duration.
     */
    @com.google.gson.annotations.SerializedName("is_public")
    private final Integer isPublic;
    @com.google.gson.annotations.SerializedName("name")
    private final String name;
    @com.google.gson.annotations.SerializedName("participants")
    private final List<RequestParticipantPayload> participants;
    @com.google.gson.annotations.SerializedName("pin")
    private final String pin;
    @com.google.gson.annotations.SerializedName("tenant_id")
    private final Integer tenantId;
    @com.google.gson.annotations.SerializedName("type")
    private final Integer type;
    @com.google.gson.annotations.SerializedName("description")
    private final String description;
    /**
     * A primitive int, so the value is always written and can never be null, which is why equals
     * compares it with != and hashCode adds it directly.
     */
    @com.google.gson.annotations.SerializedName("duration")
    private final int duration;
    @com.google.gson.annotations.SerializedName("recurrence")
    private final String recurrence;
    @com.google.gson.annotations.SerializedName("utc_end_date_time")
    private final String utcEndDateTime;
    @com.google.gson.annotations.SerializedName("date_time")
    private final String dateTime;
    @com.google.gson.annotations.SerializedName("date_time_location")
    private final String dateTimeLocation;

    /**
     * The four non-null checks run before any assignment, so a null schedule string throws
     * NullPointerException and no half-built payload exists; the participants list reference is
     * stored as given.
     */
    public CreateMeetingPayload(String alias, String hostExtension, Integer isPublic, String name, List<RequestParticipantPayload> participants, String pin, Integer tenantId, Integer type, String description, int duration, String recurrence, String utcEndDateTime, String dateTime, String dateTimeLocation) {
        Intrinsics.checkNotNullParameter(recurrence, "recurrence");
        Intrinsics.checkNotNullParameter(utcEndDateTime, "utcEndDateTime");
        Intrinsics.checkNotNullParameter(dateTime, "dateTime");
        Intrinsics.checkNotNullParameter(dateTimeLocation, "dateTimeLocation");
        this.alias = alias;
        this.hostExtension = hostExtension;
        this.isPublic = isPublic;
        this.name = name;
        this.participants = participants;
        this.pin = pin;
        this.tenantId = tenantId;
        this.type = type;
        this.description = description;
        this.duration = duration;
        this.recurrence = recurrence;
        this.utcEndDateTime = utcEndDateTime;
        this.dateTime = dateTime;
        this.dateTimeLocation = dateTimeLocation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateMeetingPayload)) {
            return false;
        }
        CreateMeetingPayload createMeetingPayload = (CreateMeetingPayload) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so a null
        // alias only matches another null alias.
        if (!Intrinsics.areEqual(this.alias, createMeetingPayload.alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostExtension, createMeetingPayload.hostExtension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isPublic, createMeetingPayload.isPublic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, createMeetingPayload.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.participants, createMeetingPayload.participants)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pin, createMeetingPayload.pin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tenantId, createMeetingPayload.tenantId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, createMeetingPayload.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, createMeetingPayload.description)) {
            return false;
        }
        // Compared by value since duration is an int; the comparison order matches hashCode's
        // folding order.
        if (this.duration != createMeetingPayload.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.recurrence, createMeetingPayload.recurrence)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcEndDateTime, createMeetingPayload.utcEndDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateTime, createMeetingPayload.dateTime)) {
            return false;
        }
        return Intrinsics.areEqual(this.dateTimeLocation, createMeetingPayload.dateTimeLocation);
    }

    /**
     * Starts from the alias hash (0 for null), then for each later field multiplies the running
     * value by 31 and adds that field's hash, counting null as 0; for example alias "a" (hash 97)
     * with a null hostExtension gives afterHostExtension = (97*31 + 0)*31 = 93217, and int
     * arithmetic simply wraps on overflow.
     */
    public int hashCode() {
        String alias = this.alias;
        int descriptionHash = 0;
        int afterAlias = (alias == null ? 0 : alias.hashCode()) * 31;
        String hostExtension = this.hostExtension;
        int afterHostExtension = (afterAlias + (hostExtension == null ? 0 : hostExtension.hashCode())) * 31;
        Integer isPublic = this.isPublic;
        int afterIsPublic = (afterHostExtension + (isPublic == null ? 0 : isPublic.hashCode())) * 31;
        String name = this.name;
        int afterName = (afterIsPublic + (name == null ? 0 : name.hashCode())) * 31;
        List<RequestParticipantPayload> participants = this.participants;
        int afterParticipants = (afterName + (participants == null ? 0 : participants.hashCode())) * 31;
        String pin = this.pin;
        int afterPin = (afterParticipants + (pin == null ? 0 : pin.hashCode())) * 31;
        Integer tenantId = this.tenantId;
        int afterTenantId = (afterPin + (tenantId == null ? 0 : tenantId.hashCode())) * 31;
        Integer type = this.type;
        int afterType = (afterTenantId + (type == null ? 0 : type.hashCode())) * 31;
        String description = this.description;
        // Only description among the last six fields can be null, so it alone gets a null check
        // before the final fold.
        if (description != null) {
            descriptionHash = description.hashCode();
        }
        // recurrence, utcEndDateTime, dateTime and dateTimeLocation are hashed without null checks
        // because the constructor already rejected null for them, and duration contributes its raw
        // int value.
        return ((((((((((afterType + descriptionHash) * 31) + this.duration) * 31) + this.recurrence.hashCode()) * 31) + this.utcEndDateTime.hashCode()) * 31) + this.dateTime.hashCode()) * 31) + this.dateTimeLocation.hashCode();
    }

    public String toString() {
        // Null fields appear as the text "null" through string concatenation, and participants
        // prints through the list's own toString.
        return "CreateMeetingPayload(alias=" + this.alias + ", hostExtension=" + this.hostExtension + ", isPublic=" + this.isPublic + ", name=" + this.name + ", participants=" + this.participants + ", pin=" + this.pin + ", tenantId=" + this.tenantId + ", type=" + this.type + ", description=" + this.description + ", duration=" + this.duration + ", recurrence=" + this.recurrence + ", utcEndDateTime=" + this.utcEndDateTime + ", dateTime=" + this.dateTime + ", dateTimeLocation=" + this.dateTimeLocation + ')';
    }
}
