/*
 * Holds one SMS conversation's state: the remote number, its session, a matched contact or
 * extension user, draft text, unread count and last message id. The one-argument constructor
 * resolves the number in two steps. It tries the contacts lookup first. Only when no contact
 * matches does it try the extension table. Apart from that, the fields are plain mutable
 * properties set through setters. The companion's sanitize uses the shared pattern to strip every
 * character that is not a digit or '+'.
 */
package sms;

import app.chat.Extension;
import com.zenvavan.glocomgo.App;
import app.contacts.ContactRecord;
import com.zenvavan.glocomgo.utils.Utils;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class SmsConversation {

	public static final Companion Companion = new Companion(null);
	public static final int $stable = 8;
	// Matches every run of characters that are neither digits nor '+'
	private static final Regex NON_PHONE_CHARS = new Regex("[^0-9+]+");

	private int conversationId;
	private String draftMessage;
	private Integer contactId;
	private String extensionUserId;
	private String remoteExtensionName;
	private String avatar;
	private String name;
	private int unreadCount;
	private String lastMessageId;
	private String sessionId;
	/**
	 * Public field, so a direct write skips setNumber's null check; getNumber reports a null here
	 * as an uninitialized property.
	 */
	public String number;

	public SmsConversation() {
	}

	/**
	 * A contact match wins and fills contactId, name and avatar, leaving extensionUserId null.
	 * With no contact, zero or several matching extension rows leave extensionUserId null, so an
	 * ambiguous number stays unlinked.
	 */
	public SmsConversation(String fromNumber) {
		this();
		Intrinsics.checkNotNullParameter(fromNumber, "fromNumber");
		setNumber(fromNumber);
		// getNumber reads the value set just above, so it cannot throw here.
		contacts.Contact contact = Utils.findContactByNumber(getNumber());
		if (contact == null) {
			List<Extension> list = App.roomDb.getExtensionDao().findByNumber(fromNumber);
			if (list.size() == 1) {
				extensionUserId = list.get(0).getUserId();
			}
		} else {
			contactId = (int) contact.getId();
			name = contact.getName();
			avatar = contact.getAvatar();
		}

	}

	/**
	 * Runs the number-based lookup first, then records the session; a null sessionId is accepted
	 * as is.
	 */
	public SmsConversation(String fromNumber, String sessionId) {
		this(fromNumber);
		Intrinsics.checkNotNullParameter(fromNumber, "fromNumber");
		this.sessionId = sessionId;
	}

	public static final Regex getNonPhoneChars() {
		return NON_PHONE_CHARS;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final Integer getContactId() {
		return this.contactId;
	}

	public final String getDraftMessage() {
		return draftMessage;
	}

	public final String getRemoteExtensionName() {
		return remoteExtensionName;
	}

	public final String getExtensionUserId() {
		return this.extensionUserId;
	}

	public final int getConversationId() {
		return conversationId;
	}

	public final String getLastMessageId() {
		return lastMessageId;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Set by either constructor that takes a number, or by setNumber. On a conversation built with
	 * the no-argument constructor and never given a number, this throws
	 * UninitializedPropertyAccessException, so the trailing return null is never reached.
	 */
	public final String getNumber() {
		String number = this.number;
		if (number != null) {
			return number;
		}

		Intrinsics.throwUninitializedPropertyAccessException("number");
		return null;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final int getUnreadCount() {
		return this.unreadCount;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	public final void setDraftMessage(String draftMessage) {
		this.draftMessage = draftMessage;
	}

	public final void setRemoteExtensionName(String remoteExtensionName) {
		this.remoteExtensionName = remoteExtensionName;
	}

	public final void setExtensionUserId(String extensionUserId) {
		this.extensionUserId = extensionUserId;
	}

	public final void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}

	public final void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Rejects null at once, keeping number non-null for getNumber.
	 */
	public final void setNumber(String number) {
		Intrinsics.checkNotNullParameter(number, "<set-?>");
		this.number = number;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Example: "+1 (555) 010-2000" becomes "+15550102000". A '+' is kept wherever it appears,
		 * so "1+2" stays "1+2". Input with no digits or '+' yields an empty result.
		 */
		public final String sanitize(String number) {
			Intrinsics.checkNotNullParameter(number, "number");
			return getNonPhoneChars().replace(number, "");
		}
	}
}
