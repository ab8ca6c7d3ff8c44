/*
 * Represents one SMS or MMS message: its uid, session, status, text, sent time, type, sender and
 * direction. It also carries a dirty flag, a storage row id and an attachment count. The mask
 * constructor fills defaults for omitted arguments: a random UUID uid, type 0 and isDirty false.
 * getDisplayMessage turns a type-1 message into a localized label, querying the slide table for
 * its attachment count on every call. Equality and hashing cover the nine constructor fields but
 * neither id nor attachmentCount.
 */
package sms;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmsMessage {
	public static final Companion Companion = new Companion(null);
	public static final int $stable = 8;

	private String uid;
	private String sessionId;
	private String message;
	private String senderUserId;
	private long sentTimestamp;
	private int status;
	private int type;
	private int direction;
	private boolean isDirty;
	// Row id in sms_message, 0 until the message is stored.
	private int id;

	/**
	 * All four string arguments are rejected when null; hashCode relies on that and dereferences
	 * them directly.
	 */
	public SmsMessage(String uid, String sessionId, int status, String message,
	                  long sentTimestamp, int type, String senderUserId, int direction,
	                  boolean isDirty) {
		Intrinsics.checkNotNullParameter(uid, "uid");
		Intrinsics.checkNotNullParameter(sessionId, "sessionId");
		Intrinsics.checkNotNullParameter(message, "message");
		Intrinsics.checkNotNullParameter(senderUserId, "senderUserId");
		this.uid = uid;
		this.sessionId = sessionId;
		this.status = status;
		this.message = message;
		this.sentTimestamp = sentTimestamp;
		this.type = type;
		this.senderUserId = senderUserId;
		this.direction = direction;
		this.isDirty = isDirty;
	}

	/**
	 * Bit 1 of mask replaces uid with a fresh random UUID, bit 32 forces type 0, and bit 256
	 * forces isDirty false; when a bit is set, the passed value for that slot is ignored. Example:
	 * mask 33 gives a new UUID and type 0 while keeping isDirty as passed.
	 */
	public SmsMessage(String uid, String sessionId, int status, String message, long sentTimestamp, int type, String senderUserId, int direction, boolean isDirty, int mask, DefaultConstructorMarker constructorMarker) {
		this((mask & 1) != 0 ? UUID.randomUUID().toString() : uid, sessionId, status, message, sentTimestamp, (mask & 32) != 0 ? 0 : type, senderUserId, direction, (mask & 256) != 0 ? false : isDirty);
	}

	/**
	 * Any type other than 1 returns the stored text unchanged. For type 1 the text is replaced:
	 * zero attachments gives the plain mms string. Otherwise the plural resource picks a form by
	 * count and formats the count into it, so a count of 3 selects the "other" quantity with 3
	 * substituted.
	 */
	public final String getDisplayMessage() {
		String displayMessage = this.message;
		if (this.type == 1) {
			// The count is keyed by this message's uid, not by its row id.
			int count = App.roomDb.getMmsSlideDao().countAttachments(this.uid);
			if (count == 0) {
				displayMessage = App.getInstance().getString(R.string.mms);
				Intrinsics.checkNotNullExpressionValue(displayMessage, "{\n                App.ge…string.mms)\n            }");
			} else {
				displayMessage = App.getInstance().getResources().getQuantityString(R.plurals.mms_attachments, count, Integer.valueOf(count));
				Intrinsics.checkNotNullExpressionValue(displayMessage, "{\n                App.ge…          )\n            }");
			}
		}
		return displayMessage;
	}

	public final int getId() {
		return this.id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getDirection() {
		return this.direction;
	}

	/**
	 * Set only through setAttachmentCount; getDisplayMessage does not read it and queries the
	 * count itself.
	 */
	private int attachmentCount;

	public final int getAttachmentCount() {
		return attachmentCount;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getSenderUserId() {
		return this.senderUserId;
	}

	public final long getSentTimestamp() {
		return this.sentTimestamp;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final int getStatus() {
		return this.status;
	}

	public final int getType() {
		return this.type;
	}

	public final String getUid() {
		return this.uid;
	}

	public final boolean isDirty() {
		return this.isDirty;
	}

	/**
	 * Status 0 counts as pending. Direction 1 is outgoing and 0 is incoming, so any other
	 * direction value is neither.
	 */
	public final boolean isPending() {
		return this.status == 0;
	}

	public final boolean isOutgoing() {
		return this.direction == 1;
	}

	public final boolean isIncoming() {
		return this.direction == 0;
	}

	public final void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}

	/**
	 * Two copies that differ only in id or attachmentCount compare equal.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof SmsMessage)) {
			return false;
		}
		SmsMessage smsMessage = (SmsMessage) object;
		if (!Intrinsics.areEqual(this.uid, smsMessage.uid)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.sessionId, smsMessage.sessionId)) {
			return false;
		}
		if (this.status != smsMessage.status) {
			return false;
		}
		if (!Intrinsics.areEqual(this.message, smsMessage.message)) {
			return false;
		}
		if (this.sentTimestamp != smsMessage.sentTimestamp) {
			return false;
		}
		if (this.type != smsMessage.type) {
			return false;
		}
		if (!Intrinsics.areEqual(this.senderUserId, smsMessage.senderUserId)) {
			return false;
		}
		if (this.direction != smsMessage.direction) {
			return false;
		}
		return this.isDirty == smsMessage.isDirty;
	}

	/**
	 * Folds the fields in the same order equals checks them; the long timestamp is reduced with
	 * Long.hashCode, which XORs its high and low 32 bits.
	 */
	public int hashCode() {
		int afterStatus = ((this.uid.hashCode() * 31 + this.sessionId.hashCode()) * 31 + this.status) * 31;
		int sentTimestampHash = Long.hashCode(this.sentTimestamp);
		return (((((afterStatus + this.message.hashCode()) * 31 + sentTimestampHash) * 31 + this.type) * 31 + this.senderUserId.hashCode()) * 31 + this.direction) * 31 + (this.isDirty ? 1 : 0);
	}

	public String toString() {
		return "SmsMessage(uid=" + this.uid + ", sessionId=" + this.sessionId + ", status=" + this.status + ", message=" + this.message + ", sentTimestamp=" + this.sentTimestamp + ", type=" + this.type + ", senderUserId=" + this.senderUserId + ", direction=" + this.direction + ", isDirty=" + this.isDirty + ")";
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
