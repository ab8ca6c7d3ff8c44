/*
 * A flat row that joins a conversation's own columns with extra data about the remote extension
 * and the latest message. The extension data is its name, number, avatar and archived flag. The
 * message data is its uid, status, text, sent timestamp, type, direction and sender. The
 * constructor requires non-null number and sessionId and stores every other column as given, nulls
 * included. toSmsConversation projects the row back onto an SmsConversation. equals, hashCode and
 * toString cover all twenty-one fields, so two rows are equal only when every column matches.
 */
package sms;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmsConversationWithLastMessage {

	public static final Companion Companion = new Companion(null);
	public static final int $stable = 8;

	private int id;
	private String number;
	private String sessionId;
	private Integer contactId;
	private String extensionUserId;
	private String name;
	private String avatar;
	private int unreadCount;
	private String lastMessageId;
	private String draftMessage;
	private String remoteExtensionName;
	/**
	 * toSmsConversation copies none of the fields from here down. remoteExtensionNumber,
	 * remoteExtensionArchived, uid, lastMessageStatus and lastMessageSentTimestamp have no getter,
	 * so outside this class they show up only through equals, hashCode and toString.
	 */
	private String remoteExtensionNumber;
	private String remoteExtensionAvatar;
	private boolean remoteExtensionArchived;
	private Integer uid;
	private Integer lastMessageStatus;
	private String lastMessageMessage;
	private Long lastMessageSentTimestamp;
	private Integer type;
	private Integer direction;
	private String senderUserId;

	/**
	 * number and sessionId are checked because hashCode dereferences both without a null guard;
	 * every other reference column may be null.
	 */
	public SmsConversationWithLastMessage(int id, String number, String sessionId, Integer contactId, String extensionUserId, String name, String avatar, int unreadCount, String lastMessageId, String draftMessage, String remoteExtensionName, String remoteExtensionNumber, String remoteExtensionAvatar, boolean remoteExtensionArchived, Integer uid, Integer lastMessageStatus, String lastMessageMessage, Long lastMessageSentTimestamp, Integer type, Integer direction, String senderUserId) {
		Intrinsics.checkNotNullParameter(number, "number");
		Intrinsics.checkNotNullParameter(sessionId, "sessionId");
		this.id = id;
		this.number = number;
		this.sessionId = sessionId;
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
		this.uid = uid;
		this.lastMessageStatus = lastMessageStatus;
		this.lastMessageMessage = lastMessageMessage;
		this.lastMessageSentTimestamp = lastMessageSentTimestamp;
		this.type = type;
		this.direction = direction;
		this.senderUserId = senderUserId;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Copies the ten conversation columns into a fresh SmsConversation through setters. Because
	 * the no-argument constructor is used, the contact and extension lookup of the number
	 * constructor does not run, and the row's stored contactId, name and avatar are kept as they
	 * are. id becomes conversationId, and the new object's remoteExtensionName stays null.
	 */
	public final SmsConversation toSmsConversation() {
		SmsConversation conversation = new SmsConversation();
		conversation.setConversationId(this.id);
		conversation.setNumber(this.number);
		conversation.setSessionId(this.sessionId);
		conversation.setContactId(this.contactId);
		conversation.setExtensionUserId(this.extensionUserId);
		conversation.setName(this.name);
		conversation.setAvatar(this.avatar);
		conversation.setUnreadCount(this.unreadCount);
		conversation.setLastMessageId(this.lastMessageId);
		conversation.setDraftMessage(this.draftMessage);
		return conversation;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final Integer getContactId() {
		return this.contactId;
	}

	public final Integer getDirection() {
		return this.direction;
	}

	public final String getExtensionUserId() {
		return this.extensionUserId;
	}

	public final String getLastMessageId() {
		return this.lastMessageId;
	}

	public final String getLastMessageMessage() {
		return this.lastMessageMessage;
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

	public final String getRemoteExtensionName() {
		return this.remoteExtensionName;
	}

	public final String getSenderUserId() {
		return this.senderUserId;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final Integer getType() {
		return this.type;
	}

	public final int getUnreadCount() {
		return this.unreadCount;
	}

	/**
	 * Compares column by column in declaration order and returns at the first difference.
	 * Intrinsics.areEqual treats two nulls as equal, so rows missing the same columns still match.
	 */
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof SmsConversationWithLastMessage)) return false;

		SmsConversationWithLastMessage that = (SmsConversationWithLastMessage) other;
		if (this.id != that.id) return false;
		if (!Intrinsics.areEqual(this.number, that.number)) return false;
		if (!Intrinsics.areEqual(this.sessionId, that.sessionId)) return false;
		if (!Intrinsics.areEqual(this.contactId, that.contactId)) return false;
		if (!Intrinsics.areEqual(this.extensionUserId, that.extensionUserId)) return false;
		if (!Intrinsics.areEqual(this.name, that.name)) return false;
		if (!Intrinsics.areEqual(this.avatar, that.avatar)) return false;
		if (this.unreadCount != that.unreadCount) return false;
		if (!Intrinsics.areEqual(this.lastMessageId, that.lastMessageId)) return false;
		if (!Intrinsics.areEqual(this.draftMessage, that.draftMessage)) return false;
		if (!Intrinsics.areEqual(this.remoteExtensionName, that.remoteExtensionName)) return false;
		if (!Intrinsics.areEqual(this.remoteExtensionNumber, that.remoteExtensionNumber)) return false;
		if (!Intrinsics.areEqual(this.remoteExtensionAvatar, that.remoteExtensionAvatar)) return false;
		if (this.remoteExtensionArchived != that.remoteExtensionArchived) return false;
		if (!Intrinsics.areEqual(this.uid, that.uid)) return false;
		if (!Intrinsics.areEqual(this.lastMessageStatus, that.lastMessageStatus)) return false;
		if (!Intrinsics.areEqual(this.lastMessageMessage, that.lastMessageMessage)) return false;
		if (!Intrinsics.areEqual(this.lastMessageSentTimestamp, that.lastMessageSentTimestamp))
			return false;
		if (!Intrinsics.areEqual(this.type, that.type)) return false;
		if (!Intrinsics.areEqual(this.direction, that.direction)) return false;
		return Intrinsics.areEqual(this.senderUserId, that.senderUserId);
	}

	/**
	 * A 31-multiplier fold over the same fields equals checks, in the same order. A null
	 * contributes 0 and the archived flag contributes 1 or 0, so equal rows always hash equally.
	 * The int arithmetic wraps silently on overflow.
	 */
	public int hashCode() {
		int result = this.id;
		// Worked start: with id 1 and number "5" (hash 53), the result is 1*31+53 = 84.
		result = result * 31 + this.number.hashCode();
		// With sessionId "a" (hash 97), the result becomes 84*31+97 = 2701.
		result = result * 31 + this.sessionId.hashCode();

		// Continuing the example, base is 2701*31 = 83731, and a null contactId adds 0.
		int base = result * 31;
		Integer contact = this.contactId;
		result = base + (contact == null ? 0 : contact.hashCode());
		result = result * 31;
		String value = this.extensionUserId;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.name;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.avatar;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31 + this.unreadCount;
		result = result * 31;
		value = this.lastMessageId;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.draftMessage;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.remoteExtensionName;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.remoteExtensionNumber;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31;
		value = this.remoteExtensionAvatar;
		result = result + (value == null ? 0 : value.hashCode());
		result = result * 31 + (this.remoteExtensionArchived ? 1 : 0);
		result = result * 31 + (this.uid == null ? 0 : this.uid.hashCode());
		result = result * 31 + (this.lastMessageStatus == null ? 0 : this.lastMessageStatus.hashCode());
		result = result * 31 + (this.lastMessageMessage == null ? 0 : this.lastMessageMessage.hashCode());
		result = result * 31 + (this.lastMessageSentTimestamp == null ? 0 : this.lastMessageSentTimestamp.hashCode());
		result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
		result = result * 31 + (this.direction == null ? 0 : this.direction.hashCode());
		result = result * 31 + (this.senderUserId == null ? 0 : this.senderUserId.hashCode());
		return result;
	}

	/**
	 * Prints every column, including draftMessage and lastMessageMessage text, so logging a row
	 * exposes message content.
	 */
	public String toString() {
		return "SmsConversationWithLastMessage(id=" + this.id + ", number=" + this.number + ", sessionId=" + this.sessionId + ", contactId=" + this.contactId + ", extensionUserId=" + this.extensionUserId + ", name=" + this.name + ", avatar=" + this.avatar + ", unreadCount=" + this.unreadCount + ", lastMessageId=" + this.lastMessageId + ", draftMessage=" + this.draftMessage + ", remoteExtensionName=" + this.remoteExtensionName + ", remoteExtensionNumber=" + this.remoteExtensionNumber + ", remoteExtensionAvatar=" + this.remoteExtensionAvatar + ", remoteExtensionArchived=" + this.remoteExtensionArchived + ", uid=" + this.uid + ", lastMessageStatus=" + this.lastMessageStatus + ", lastMessageMessage=" + this.lastMessageMessage + ", lastMessageSentTimestamp=" + this.lastMessageSentTimestamp + ", type=" + this.type + ", direction=" + this.direction + ", senderUserId=" + this.senderUserId + ")";
	}
}
