/*
 * Holds one conversation row for display: its identity, the other party, the unread count, draft
 * text, remote extension details and a snapshot of the latest message. Display code reads it
 * through getters and getDisplayName. toEntity converts the locally stored part into an
 * ExtensionPhoneNumber. equals and hashCode cover all twenty fields, so two instances are equal
 * only when every field matches.
 */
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
    /**
     * Required. The constructor rejects null, which lets hashCode call number.hashCode() without a
     * null check.
     */
    private String number;
    private Integer contactId;
    /**
     * A non-null value switches getDisplayName to remoteExtensionName.
     */
    private String extensionUserId;
    private String name;
    private String avatar;
    private int unreadCount;
    private Integer lastMessageId;
    /**
     * Has no getter. It leaves the object only through toEntity, equals, hashCode and toString.
     */
    private String draftMessage;

    // remote extension data
    private String remoteExtensionName;
    /**
     * Like remoteExtensionArchived, serverId, lastMessageNumber and the two last-message
     * timestamps, this is read only by equals, hashCode and toString.
     */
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
     * Only number is null-checked, so every other reference argument may be null. The id parameter
     * is stored as conversationId.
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
     * Conversations with an extensionUserId always return remoteExtensionName, even when that is
     * null. Otherwise name is used unless it is null or empty. Example: extensionUserId null and
     * name empty makes TextUtils.isEmpty true, so number is returned.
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
     * Copies only the nine fields from conversationId through draftMessage. Remote extension
     * details, serverId, type and the last-message snapshot are not carried into the entity.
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
     * Compares field by field in declaration order. Intrinsics.areEqual treats two nulls as equal
     * and otherwise uses equals. The class is final, so the instanceof check also rules out
     * subclasses.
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
     * Folds in the same twenty fields as equals, each as result * 31 + field hash, with null
     * counting as 0 and the boolean as 1 or 0. A field added to equals must be added here too.
     * Example: conversationId 2 starts as 2 * 31 + number.hashCode(), and int overflow simply
     * wraps.
     */
    public int hashCode() {
        int result = ((this.conversationId * 31) + this.number.hashCode()) * 31;
        result = (result + (this.contactId == null ? 0 : this.contactId.hashCode())) * 31;
        result = (result + (this.extensionUserId == null ? 0 : this.extensionUserId.hashCode())) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (((result + (this.avatar == null ? 0 : this.avatar.hashCode())) * 31) + this.unreadCount) * 31;
        result = (result + (this.lastMessageId == null ? 0 : this.lastMessageId.hashCode())) * 31;
        result = (result + (this.draftMessage == null ? 0 : this.draftMessage.hashCode())) * 31;
        result = (result + (this.remoteExtensionName == null ? 0 : this.remoteExtensionName.hashCode())) * 31;
        result = (result + (this.remoteExtensionNumber == null ? 0 : this.remoteExtensionNumber.hashCode())) * 31;
        result = (((result + (this.remoteExtensionAvatar == null ? 0 : this.remoteExtensionAvatar.hashCode())) * 31) + (this.remoteExtensionArchived ? 1 : 0)) * 31;
        result = (result + (this.serverId == null ? 0 : this.serverId.hashCode())) * 31;
        result = (result + (this.lastMessageNumber == null ? 0 : this.lastMessageNumber.hashCode())) * 31;
        result = (result + (this.lastMessageStatus == null ? 0 : this.lastMessageStatus.hashCode())) * 31;
        result = (result + (this.lastMessageMessage == null ? 0 : this.lastMessageMessage.hashCode())) * 31;
        result = (result + (this.lastMessageSentTimestamp == null ? 0 : this.lastMessageSentTimestamp.hashCode())) * 31;
        result = (result + (this.lastMessageDeliveryTimestamp == null ? 0 : this.lastMessageDeliveryTimestamp.hashCode())) * 31;
        return result + (this.type != null ? this.type.hashCode() : 0);
    }

    /**
     * Includes every field, so the output contains the draft and last message text.
     */
    public String toString() {
        return "SmsConversationWithLastMessageOld(id=" + this.conversationId + ", number=" + this.number + ", contactId=" + this.contactId + ", extensionUserId=" + this.extensionUserId + ", name=" + this.name + ", avatar=" + this.avatar + ", unreadCount=" + this.unreadCount + ", lastMessageId=" + this.lastMessageId + ", draftMessage=" + this.draftMessage + ", remoteExtensionName=" + this.remoteExtensionName + ", remoteExtensionNumber=" + this.remoteExtensionNumber + ", remoteExtensionAvatar=" + this.remoteExtensionAvatar + ", remoteExtensionArchived=" + this.remoteExtensionArchived + ", serverId=" + this.serverId + ", lastMessageNumber=" + this.lastMessageNumber + ", lastMessageStatus=" + this.lastMessageStatus + ", lastMessageMessage=" + this.lastMessageMessage + ", lastMessageSentTimestamp=" + this.lastMessageSentTimestamp + ", lastMessageDeliveryTimestamp=" + this.lastMessageDeliveryTimestamp + ", type=" + this.type + ")";
    }

    public static final class SmsConversationCompanion {
        private SmsConversationCompanion() {
        }

        public SmsConversationCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
