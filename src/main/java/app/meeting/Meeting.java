/*
 * Holds one meeting record whose private fields are filled from the JSON keys named in each
 * JsonField annotation. Some of the fields are exposed through getters. equals compares all
 * twenty-five fields, and hashCode folds the same fields in the same order, so equal meetings hash
 * alike. MeetingMapperKt reads the getters to build a MeetingItem. MeetingList and
 * MeetingWithParticipants nest instances, so their equals and hashCode call through to these. No
 * constructor or setter is declared, so the fields are written only by whatever populates the
 * annotated fields.
 */
package app.meeting;

import json.JsonField;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
/**
 * Data class for storing meeting data mapped from JSON.
 */
public final class Meeting {

    /**
     * Shared Companion instance; the Companion class declares no members, so it carries no state,
     * and null is passed only to reach its public constructor.
     */
    public static final Companion Companion = new Companion(null);

    @JsonField("id")
    private String id;
    @JsonField("pbx_id")
    private int pbxId;
    @JsonField("tenant_id")
    private int tenantId;
    @JsonField("number")
    private String number;
    @JsonField("name")
    private String name;
    @JsonField("ssp_address")
    private String sspAddress;
    @JsonField("xmp_address")
    private String xmppAddress;
    @JsonField("xmpp_hostname")
    private String xmppHostname;
    @JsonField("pin")
    private String pin;
    @JsonField("duration")
    private int duration;
    @JsonField("status")
    private int status;
    /**
     * Boxed so that an absent is_public stays null and can be told apart from 0; the int fields
     * such as pbxId, duration and status are 0 whenever they are never set.
     */
    @JsonField("is_public")
    private Integer isPublic;
    @JsonField("utc_date_time")
    private String utcDateTime;
    @JsonField("utc_start_time")
    private String utcStartTime;
    @JsonField("utc_end_time")
    private String utcEndTime;
    @JsonField("utc_end_date_time")
    private String utcEndDateTime;
    @JsonField("disable_remote_control")
    private String disableRemoteControl;
    @JsonField("host_extension")
    private String hostExtension;
    @JsonField("alias")
    private String alias;
    @JsonField("join_link")
    private String joinLink;
    @JsonField("description")
    private String description;
    @JsonField("recurrence")
    private String recurrence;
    @JsonField("recurring_meeting_id")
    private String recurringMeetingId;
    @JsonField("participant_count")
    private int participantCount;
    /**
     * May be null: equals compares it null-aware and hashCode adds 0 for null, while a present
     * list compares element by element.
     */
    @JsonField("co_organizers")
    private List<String> coOrganizers;

    public final List<String> getCoOrganizers() {
        return coOrganizers;
    }

    public final String getDescription() {
        return description;
    }

    public final int getDuration() {
        return duration;
    }

    public final String getHostExtension() {
        return hostExtension;
    }

    public final String getId() {
        return id;
    }

    /**
     * Returns false at the first field that differs; the identity check short-circuits, and any
     * non-Meeting, including null, fails the instanceof test.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof Meeting) == false)
            return false;
        Meeting meeting = (Meeting) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so nullable
        // strings compare without a separate null check.
        if (!Intrinsics.areEqual(this.id, meeting.id))
            return false;
        if (this.pbxId != meeting.pbxId)
            return false;
        if (this.tenantId != meeting.tenantId)
            return false;
        if (!Intrinsics.areEqual(this.number, meeting.number))
            return false;
        if (!Intrinsics.areEqual(this.name, meeting.name))
            return false;
        if (!Intrinsics.areEqual(this.sspAddress, meeting.sspAddress))
            return false;
        if (!Intrinsics.areEqual(this.xmppAddress, meeting.xmppAddress))
            return false;
        if (!Intrinsics.areEqual(this.xmppHostname, meeting.xmppHostname))
            return false;
        if (!Intrinsics.areEqual(this.pin, meeting.pin))
            return false;
        if (this.duration != meeting.duration)
            return false;
        if (this.status != meeting.status)
            return false;
        // isPublic is an Integer, so areEqual compares the boxed values by value rather than by
        // reference.
        if (!Intrinsics.areEqual(this.isPublic, meeting.isPublic))
            return false;
        if (!Intrinsics.areEqual(this.utcDateTime, meeting.utcDateTime))
            return false;
        if (!Intrinsics.areEqual(this.utcStartTime, meeting.utcStartTime))
            return false;
        if (!Intrinsics.areEqual(this.utcEndTime, meeting.utcEndTime))
            return false;
        if (!Intrinsics.areEqual(this.utcEndDateTime, meeting.utcEndDateTime))
            return false;
        if (!Intrinsics.areEqual(this.disableRemoteControl, meeting.disableRemoteControl))
            return false;
        if (!Intrinsics.areEqual(this.hostExtension, meeting.hostExtension))
            return false;
        if (!Intrinsics.areEqual(this.alias, meeting.alias))
            return false;
        if (!Intrinsics.areEqual(this.joinLink, meeting.joinLink))
            return false;
        if (!Intrinsics.areEqual(this.description, meeting.description))
            return false;
        if (!Intrinsics.areEqual(this.recurrence, meeting.recurrence))
            return false;
        if (!Intrinsics.areEqual(this.recurringMeetingId, meeting.recurringMeetingId))
            return false;
        if (this.participantCount != meeting.participantCount)
            return false;
        // List equality is order-sensitive, so the same co-organizers in another order make the
        // meetings unequal.
        if (!Intrinsics.areEqual(this.coOrganizers, meeting.coOrganizers))
            return false;

        return true;
    }

    public final String getJoinLink() {
        return joinLink;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash, and int fields
     * add their plain value. For example, if id hashes to 5, pbxId is 2 and tenantId is 3, the
     * first steps give 5*31+2 = 157 and then 157*31+3 = 4870. Overflow wraps around as ordinary
     * int arithmetic.
     */
    @Override
    public int hashCode() {
        int result;
        // id, number, name, pin, utcDateTime, hostExtension and alias are dereferenced directly,
        // so hashCode throws NullPointerException if any of them is null.
        result = id.hashCode() * 31 + pbxId;
        result = result * 31 + tenantId;
        result = result * 31 + number.hashCode();
        result = result * 31 + name.hashCode();
        // Nullable fields add 0 when null, which matches equals treating two nulls as equal.
        result = result * 31 + (sspAddress == null ? 0 : sspAddress.hashCode());
        result = result * 31 + (xmppAddress == null ? 0 : xmppAddress.hashCode());
        result = result * 31 + (xmppHostname == null ? 0 : xmppHostname.hashCode());
        result = result * 31 + pin.hashCode();
        result = result * 31 + duration;
        result = result * 31 + status;
        // Integer.hashCode is the boxed value itself, so a present isPublic of 1 adds exactly 1.
        result = result * 31 + (isPublic == null ? 0 : isPublic.hashCode());
        result = result * 31 + utcDateTime.hashCode();
        result = result * 31 + (utcStartTime == null ? 0 : utcStartTime.hashCode());
        result = result * 31 + (utcEndTime == null ? 0 : utcEndTime.hashCode());
        result = result * 31 + (utcEndDateTime == null ? 0 : utcEndDateTime.hashCode());
        result = result * 31 + (disableRemoteControl == null ? 0 : disableRemoteControl.hashCode());
        result = result * 31 + hostExtension.hashCode();
        result = result * 31 + alias.hashCode();
        result = result * 31 + (joinLink == null ? 0 : joinLink.hashCode());
        result = result * 31 + (description == null ? 0 : description.hashCode());
        result = result * 31 + (recurrence == null ? 0 : recurrence.hashCode());
        result = result * 31 + (recurringMeetingId == null ? 0 : recurringMeetingId.hashCode());
        result = result * 31 + participantCount;
        result = result * 31 + (coOrganizers == null ? 0 : coOrganizers.hashCode());

        return result;
    }

    public final int getParticipantCount() {
        return participantCount;
    }

    public final String getRecurrence() {
        return recurrence;
    }

    public final String getRecurringMeetingId() {
        return recurringMeetingId;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUtcDateTime() {
        return utcDateTime;
    }

    public final String getUtcEndDateTime() {
        return utcEndDateTime;
    }

    public final String getUtcEndTime() {
        return utcEndTime;
    }

    public final Integer getIsPublic() {
        return isPublic;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including those without a getter; string
        // concatenation renders absent values as null.
        return "Meeting(id=" + this.id + ", pbxId=" + this.pbxId + ", tenantId=" + this.tenantId + ", number=" + this.number + ", name=" + this.name + ", sspAddress=" + this.sspAddress + ", xmppAddress=" + this.xmppAddress + ", xmppHostname=" + this.xmppHostname + ", pin=" + this.pin + ", duration=" + this.duration + ", status=" + this.status + ", isPublic=" + this.isPublic + ", utcDateTime=" + this.utcDateTime + ", utcStartTime=" + this.utcStartTime + ", utcEndTime=" + this.utcEndTime + ", utcEndDateTime=" + this.utcEndDateTime + ", disableRemoteControl=" + this.disableRemoteControl + ", hostExtension=" + this.hostExtension + ", alias=" + this.alias + ", joinLink=" + this.joinLink + ", description=" + this.description + ", recurrence=" + this.recurrence + ", recurringMeetingId=" + this.recurringMeetingId + ", participantCount=" + this.participantCount + ", coOrganizers=" + this.coOrganizers + ")";
    }

    /**
     * Has no members; the public constructor ignores its DefaultConstructorMarker argument and
     * only delegates to the private constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
