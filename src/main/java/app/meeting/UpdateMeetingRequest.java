/*
 * A meeting record mapped to JSON through Gson, holding schedule, host, tenant, status and several
 * server and socket address fields as a value object. Nothing here assigns the fields, so they
 * stay null unless something sets them by reflection, as Gson does when reading JSON, and only id
 * has a getter. equals, hashCode and toString each walk the same fields in declaration order, so
 * instances read from identical JSON compare equal and hash alike. Fields inherited from
 * MeetingResponsePayload take no part in any of the three methods.
 */
package app.meeting;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateMeetingRequest extends MeetingResponsePayload {
    /**
     * Each SerializedName gives the snake_case JSON key Gson reads and writes for the field.
     * Numeric fields use Integer rather than int, so a key missing from the JSON leaves null
     * instead of 0, and equals and hashCode both handle that null.
     */
    @SerializedName("alias")
    private String alias;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("date_time_location")
    private String dateTimeLocation;
    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("host_email")
    private String hostEmail;
    @SerializedName("host_participant_id")
    private Integer hostParticipantId;
    /**
     * Lists compare element by element and in order, so the same URLs in a different order make
     * two objects unequal.
     */
    @SerializedName("ice_server_urls")
    private List<String> iceServerUrls;
    @SerializedName("id")
    private String id;
    /**
     * Kept as an Integer, not a boolean, so whatever number the JSON holds is kept as it is.
     */
    @SerializedName("is_public")
    private Integer isPublic;
    @SerializedName("join_link")
    private String joinLink;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private String number;
    @SerializedName("pbx_id")
    private Integer pbxId;
    @SerializedName("ssp_address")
    private String sspAddress;
    @SerializedName("ssp_presenter_url")
    private String sspPresenterUrl;
    @SerializedName("ssp_ws_url")
    private String sspWsUrl;
    @SerializedName("status")
    private Integer status;
    @SerializedName("tenant_id")
    private Integer tenantId;
    @SerializedName("type")
    private Integer type;
    @SerializedName("utc_date_time")
    private String utcDateTime;
    @SerializedName("vc_ws_url")
    private String vcWsUrl;
    @SerializedName("vss_ws_url")
    private String vssWsUrl;
    @SerializedName("xmpp_address")
    private String xmppAddress;
    @SerializedName("xmpp_hostname")
    private String xmppHostname;
    @SerializedName("xmpp_ws_url")
    private String xmppWsUrl;

    /**
     * The only accessor; every other field is reached only through equals, hashCode and toString.
     */
    public final String getId() {
        return this.id;
    }

    /**
     * Returns false at the first field that differs, checking them in declaration order, and
     * returns true only when all of them match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Because the class is final, instanceof here accepts exactly this class, and a null
        // argument also fails the test.
        if (!(other instanceof UpdateMeetingRequest)) {
            return false;
        }
        UpdateMeetingRequest updateMeetingRequest = (UpdateMeetingRequest) other;
        // Intrinsics.areEqual is a null-safe equals: two nulls match, and a null never matches a
        // non-null value.
        if (!Intrinsics.areEqual(this.alias, updateMeetingRequest.alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateTime, updateMeetingRequest.dateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateTimeLocation, updateMeetingRequest.dateTimeLocation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, updateMeetingRequest.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, updateMeetingRequest.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostEmail, updateMeetingRequest.hostEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostParticipantId, updateMeetingRequest.hostParticipantId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iceServerUrls, updateMeetingRequest.iceServerUrls)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, updateMeetingRequest.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isPublic, updateMeetingRequest.isPublic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.joinLink, updateMeetingRequest.joinLink)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, updateMeetingRequest.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, updateMeetingRequest.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pbxId, updateMeetingRequest.pbxId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sspAddress, updateMeetingRequest.sspAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sspPresenterUrl, updateMeetingRequest.sspPresenterUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sspWsUrl, updateMeetingRequest.sspWsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, updateMeetingRequest.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tenantId, updateMeetingRequest.tenantId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, updateMeetingRequest.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcDateTime, updateMeetingRequest.utcDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vcWsUrl, updateMeetingRequest.vcWsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vssWsUrl, updateMeetingRequest.vssWsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppAddress, updateMeetingRequest.xmppAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppHostname, updateMeetingRequest.xmppHostname)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppWsUrl, updateMeetingRequest.xmppWsUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 before each addition, with
     * null counting as 0; the int may overflow and wrap, which is harmless for hashing. For
     * example, with every field null the result is 0; with only xmppWsUrl set to "a" it is 97, and
     * with only xmppHostname set to "a" it is 97*31 = 3007. Any field added to equals must also be
     * added here to keep equal objects hashing alike.
     */
    @Override
    public int hashCode() {
        int result = this.alias == null ? 0 : this.alias.hashCode();
        result = result * 31 + (this.dateTime == null ? 0 : this.dateTime.hashCode());
        result = result * 31 + (this.dateTimeLocation == null ? 0 : this.dateTimeLocation.hashCode());
        result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
        result = result * 31 + (this.duration == null ? 0 : this.duration.hashCode());
        result = result * 31 + (this.hostEmail == null ? 0 : this.hostEmail.hashCode());
        result = result * 31 + (this.hostParticipantId == null ? 0 : this.hostParticipantId.hashCode());
        result = result * 31 + (this.iceServerUrls == null ? 0 : this.iceServerUrls.hashCode());
        result = result * 31 + (this.id == null ? 0 : this.id.hashCode());
        result = result * 31 + (this.isPublic == null ? 0 : this.isPublic.hashCode());
        result = result * 31 + (this.joinLink == null ? 0 : this.joinLink.hashCode());
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + (this.number == null ? 0 : this.number.hashCode());
        result = result * 31 + (this.pbxId == null ? 0 : this.pbxId.hashCode());
        result = result * 31 + (this.sspAddress == null ? 0 : this.sspAddress.hashCode());
        result = result * 31 + (this.sspPresenterUrl == null ? 0 : this.sspPresenterUrl.hashCode());
        result = result * 31 + (this.sspWsUrl == null ? 0 : this.sspWsUrl.hashCode());
        result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
        result = result * 31 + (this.tenantId == null ? 0 : this.tenantId.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        result = result * 31 + (this.utcDateTime == null ? 0 : this.utcDateTime.hashCode());
        result = result * 31 + (this.vcWsUrl == null ? 0 : this.vcWsUrl.hashCode());
        result = result * 31 + (this.vssWsUrl == null ? 0 : this.vssWsUrl.hashCode());
        result = result * 31 + (this.xmppAddress == null ? 0 : this.xmppAddress.hashCode());
        result = result * 31 + (this.xmppHostname == null ? 0 : this.xmppHostname.hashCode());
        result = result * 31 + (this.xmppWsUrl == null ? 0 : this.xmppWsUrl.hashCode());
        return result;
    }

    /**
     * Prints "UpdateMeeting(" followed by every field as name=value in declaration order; nulls
     * print as "null".
     */
    @Override
    public String toString() {
        return "UpdateMeeting(alias=" + this.alias + ", dateTime=" + this.dateTime + ", dateTimeLocation=" + this.dateTimeLocation + ", description=" + this.description + ", duration=" + this.duration + ", hostEmail=" + this.hostEmail + ", hostParticipantId=" + this.hostParticipantId + ", iceServerUrls=" + this.iceServerUrls + ", id=" + this.id + ", isPublic=" + this.isPublic + ", joinLink=" + this.joinLink + ", name=" + this.name + ", number=" + this.number + ", pbxId=" + this.pbxId + ", sspAddress=" + this.sspAddress + ", sspPresenterUrl=" + this.sspPresenterUrl + ", sspWsUrl=" + this.sspWsUrl + ", status=" + this.status + ", tenantId=" + this.tenantId + ", type=" + this.type + ", utcDateTime=" + this.utcDateTime + ", vcWsUrl=" + this.vcWsUrl + ", vssWsUrl=" + this.vssWsUrl + ", xmppAddress=" + this.xmppAddress + ", xmppHostname=" + this.xmppHostname + ", xmppWsUrl=" + this.xmppWsUrl + ')';
    }
}
