package app.sms;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Class representing conversation (thread) in SMS list (view).
 */
public final class SmsConversation {

    public static final SmsConversationCompanion Companion = new SmsConversationCompanion(null);
    public static final int MAX_SMS_PARTS = 8;
    private int conversationId;
    private String number;
    private Integer contactId;
    private String extensionUserId;
    private String name;
    private String avatar;
    private int unreadCount;
    private Integer lastMessageId;
    private String draftMessage;

    // remote extension data
    private String remoteExtensionName;
    private String remoteExtensionNumber;
    private String remoteExtensionAvatar;

    private boolean remoteExtensionArchived;
    private Integer serverId;
    private String lastMessageNumber;
    private Integer lastMessageStatus;
    private String lastMessageMessage;
    private Long lastMessageSentTimestamp;
    private Long lastMessageDeliveryTimestamp;
    private Integer type;

    /**
     * Only number is checked and must be non-null; the call fails at once on null. Every other
     * reference parameter may be null.
     */
    public SmsConversation(int id, String number, Integer contactId, String extensionUserId, String name, String avatar, int unreadCount, Integer lastMessageId, String draftMessage, String remoteExtensionName, String remoteExtensionNumber, String remoteExtensionAvatar, boolean remoteExtensionArchived, Integer serverId, String lastMessageNumber, Integer lastMessageStatus, String lastMessageMessage, Long lastMessageSentTimestamp, Long lastMessageDeliveryTimestamp, Integer type) {
        Intrinsics.checkNotNullParameter(number, "number");
        this.conversationId = id;
        this.number = number;
        this.contactId = contactId;
        this.extensionUserId = extensionUserId;
        this.name = name;
        this.avatar = avatar;
        this.unreadCount = unreadCount;
        this.lastMessageId = lastMessageId;
        this.draftMessage = draftMessage;
        this.remoteExtensionName = remoteExtensionName;
        this.remoteExtensionNumber = remoteExtensionNumber;
        this.remoteExtensionAvatar = remoteExtensionAvatar;
        this.remoteExtensionArchived = remoteExtensionArchived;
        this.serverId = serverId;
        this.lastMessageNumber = lastMessageNumber;
        this.lastMessageStatus = lastMessageStatus;
        this.lastMessageMessage = lastMessageMessage;
        this.lastMessageSentTimestamp = lastMessageSentTimestamp;
        this.lastMessageDeliveryTimestamp = lastMessageDeliveryTimestamp;
        this.type = type;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final Integer getContactId() {
        return this.contactId;
    }

    /**
     * A non-null extensionUserId always selects remoteExtensionName, even when that name is null.
     * Otherwise a non-empty name wins and the number is the fallback: name "" or null with number
     * "555" gives "555".
     */
    public final String getDisplayName() {
        return this.extensionUserId != null ? this.remoteExtensionName : !TextUtils.isEmpty(this.name) ? this.name : this.number;
    }

    public final String getExtensionUserId() {
        return this.extensionUserId;
    }

    public final int getConversationId() {
        return this.conversationId;
    }

    public final Integer getLastMessageId() {
        return this.lastMessageId;
    }

    public final String getLastMessageMessage() {
        return this.lastMessageMessage;
    }

    public final Integer getLastMessageStatus() {
        return this.lastMessageStatus;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getRemoteExtensionAvatar() {
        return this.remoteExtensionAvatar;
    }

    public final Integer getType() {
        return this.type;
    }

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    /**
     * Only the first nine fields reach the entity: id, number, contactId, extensionUserId, name,
     * avatar, unreadCount, lastMessageId and draftMessage. Remote extension data, serverId, the
     * last message fields and type are not carried over.
     */
    public final ExtensionPhoneNumber toEntity() {
        ExtensionPhoneNumber phoneNumber = new ExtensionPhoneNumber();
        phoneNumber.setId(this.conversationId);
        phoneNumber.setNumber(this.number);
        phoneNumber.setContactId(this.contactId);
        phoneNumber.setExtensionUserId(this.extensionUserId);
        phoneNumber.setName(this.name);
        phoneNumber.setAvatar(this.avatar);
        phoneNumber.setUnreadCount(this.unreadCount);
        phoneNumber.setLastMessageId(this.lastMessageId);
        phoneNumber.setDraftMessage(this.draftMessage);
        return phoneNumber;
    }

    /**
     * Compares all twenty fields. Two snapshots of the same conversation differ once, for example,
     * the unread count or last message changes. Keep this field list in step with hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmsConversation)) {
            return false;
        }
        SmsConversation otherConversationItem = (SmsConversation) other;
        if (this.conversationId != otherConversationItem.conversationId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, otherConversationItem.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactId, otherConversationItem.contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extensionUserId, otherConversationItem.extensionUserId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, otherConversationItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatar, otherConversationItem.avatar)) {
            return false;
        }
        if (this.unreadCount != otherConversationItem.unreadCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageId, otherConversationItem.lastMessageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.draftMessage, otherConversationItem.draftMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteExtensionName, otherConversationItem.remoteExtensionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteExtensionNumber, otherConversationItem.remoteExtensionNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteExtensionAvatar, otherConversationItem.remoteExtensionAvatar)) {
            return false;
        }
        if (this.remoteExtensionArchived != otherConversationItem.remoteExtensionArchived) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverId, otherConversationItem.serverId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageNumber, otherConversationItem.lastMessageNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageStatus, otherConversationItem.lastMessageStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageMessage, otherConversationItem.lastMessageMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageSentTimestamp, otherConversationItem.lastMessageSentTimestamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageDeliveryTimestamp, otherConversationItem.lastMessageDeliveryTimestamp)) {
            return false;
        }
        return Intrinsics.areEqual(this.type, otherConversationItem.type);
    }

    /**
     * Combines the same fields in the same order as equals, multiplying by 31 at each step. A null
     * field adds 0, a boolean adds 1 or 0, and int overflow simply wraps.
     */
    public int hashCode() {
        // number is hashed without a null check because the constructor rejects null.
        int result = ((this.conversationId * 31) + this.number.hashCode()) * 31;
        Integer num = this.contactId;
        int hashCode = (result + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.extensionUserId;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.name;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.avatar;
        int result2 = (((hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31) + this.unreadCount) * 31;
        Integer num2 = this.lastMessageId;
        int hashCode4 = (result2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str4 = this.draftMessage;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.remoteExtensionName;
        int hashCode6 = (hashCode5 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.remoteExtensionNumber;
        int hashCode7 = (hashCode6 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.remoteExtensionAvatar;
        int hashCode8 = (((hashCode7 + (str7 == null ? 0 : str7.hashCode())) * 31) + (this.remoteExtensionArchived ? 1 : 0)) * 31;
        Integer num3 = this.serverId;
        int hashCode9 = (hashCode8 + (num3 == null ? 0 : num3.hashCode())) * 31;
        String str8 = this.lastMessageNumber;
        int hashCode10 = (hashCode9 + (str8 == null ? 0 : str8.hashCode())) * 31;
        Integer num4 = this.lastMessageStatus;
        int hashCode11 = (hashCode10 + (num4 == null ? 0 : num4.hashCode())) * 31;
        String str9 = this.lastMessageMessage;
        int hashCode12 = (hashCode11 + (str9 == null ? 0 : str9.hashCode())) * 31;
        Long l = this.lastMessageSentTimestamp;
        int hashCode13 = (hashCode12 + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.lastMessageDeliveryTimestamp;
        int hashCode14 = (hashCode13 + (l2 == null ? 0 : l2.hashCode())) * 31;
        Integer num5 = this.type;
        return hashCode14 + (num5 != null ? num5.hashCode() : 0);
    }

    /**
     * Prints every field, including the draft and last message text.
     */
    public String toString() {
        return "SmsConversationWithLastMessageOld(id=" + this.conversationId + ", number=" + this.number + ", contactId=" + this.contactId + ", extensionUserId=" + this.extensionUserId + ", name=" + this.name + ", avatar=" + this.avatar + ", unreadCount=" + this.unreadCount + ", lastMessageId=" + this.lastMessageId + ", draftMessage=" + this.draftMessage + ", remoteExtensionName=" + this.remoteExtensionName + ", remoteExtensionNumber=" + this.remoteExtensionNumber + ", remoteExtensionAvatar=" + this.remoteExtensionAvatar + ", remoteExtensionArchived=" + this.remoteExtensionArchived + ", serverId=" + this.serverId + ", lastMessageNumber=" + this.lastMessageNumber + ", lastMessageStatus=" + this.lastMessageStatus + ", lastMessageMessage=" + this.lastMessageMessage + ", lastMessageSentTimestamp=" + this.lastMessageSentTimestamp + ", lastMessageDeliveryTimestamp=" + this.lastMessageDeliveryTimestamp + ", type=" + this.type + ")";
    }

    /**
     * Holds no members; the marker constructor only forwards to the private one.
     */
    public static final class SmsConversationCompanion {
        private SmsConversationCompanion() {
        }

        public SmsConversationCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
