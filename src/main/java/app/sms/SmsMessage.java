/*
 * Holds one SMS message as a value: server id, number, status, text, sent and delivery times, read
 * flag and type. The local messageId is not a constructor argument. It stays 0 until setMessageId
 * and is left out of equals, hashCode and toString, so the same message compares equal with or
 * without a local id. A second constructor takes a bit mask that fills in defaults for read and
 * type.
 */
package app.sms;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Representing SMS in SMS list (view).
 */
public final class SmsMessage {

    public static final SmsMessageCompanion Companion = new SmsMessageCompanion(null);
    public static final int MAX_PARTS = 8;
    /**
     * The only field that can change after construction; no other field has a setter.
     */
    private int messageId;
    private Integer serverId;
    private String number;
    private int status;
    private String message;
    private long sentTimestamp;
    /**
     * Nullable, unlike the primitive sentTimestamp, which always holds a value.
     */
    private Long deliveryTimestamp;
    private boolean read;
    private int type;

    /**
     * number and message must be non-null; serverId and deliveryTimestamp may be null.
     */
    public SmsMessage(Integer serverId, String number, int status, String message, long sentTimestamp, Long deliveryTimestamp, boolean read, int type) {
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(message, "message");
        this.serverId = serverId;
        this.number = number;
        this.status = status;
        this.message = message;
        this.sentTimestamp = sentTimestamp;
        this.deliveryTimestamp = deliveryTimestamp;
        this.read = read;
        this.type = type;
    }

    // Default-arguments constructor: mask bit 0x40 makes read true, bit 0x80 makes type 0.
    public SmsMessage(Integer serverId, String number, int status, String message, long sentTimestamp, Long deliveryTimestamp, boolean read, int type, int defaultsMask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored, and whenever a bit is clear the passed value is used.
        // Example: mask 0xC0 gives read true and type 0, whatever was passed.
        this(serverId, number, status, message, sentTimestamp, deliveryTimestamp, (defaultsMask & 0x40) != 0 ? true : read, (defaultsMask & 0x80) != 0 ? 0 : type);
    }

    public final Long getDeliveryTimestamp() {
        return this.deliveryTimestamp;
    }

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNumber() {
        return this.number;
    }

    public final long getSentTimestamp() {
        return this.sentTimestamp;
    }

    public final Integer getServerId() {
        return this.serverId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isRead() {
        return this.read;
    }

    /**
     * Compares every stored field except messageId.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmsMessage)) {
            return false;
        }
        SmsMessage otherMessageItem = (SmsMessage) other;
        if (!Intrinsics.areEqual(this.serverId, otherMessageItem.serverId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, otherMessageItem.number)) {
            return false;
        }
        if (this.status != otherMessageItem.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, otherMessageItem.message)) {
            return false;
        }
        if (this.sentTimestamp != otherMessageItem.sentTimestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deliveryTimestamp, otherMessageItem.deliveryTimestamp)) {
            return false;
        }
        if (this.read != otherMessageItem.read) {
            return false;
        }
        return this.type == otherMessageItem.type;
    }

    public final void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Uses the same fields as equals, combined as result * 31 + field hash, with null counting as
     * 0. Long.hashCode folds the 64-bit sentTimestamp into an int.
     */
    public int hashCode() {
        int result = (this.serverId == null ? 0 : this.serverId.hashCode()) * 31;
        result = (((result + (this.number == null ? 0 : this.number.hashCode())) * 31) + this.status) * 31;
        result = (((result + (this.message == null ? 0 : this.message.hashCode())) * 31) + Long.hashCode(this.sentTimestamp)) * 31;
        return ((((result + (this.deliveryTimestamp != null ? this.deliveryTimestamp.hashCode() : 0)) * 31) + (this.read ? 1 : 0)) * 31) + this.type;
    }

    public String toString() {
        return "SmsMessageOld(serverId=" + this.serverId + ", number=" + this.number + ", status=" + this.status + ", message=" + this.message + ", sentTimestamp=" + this.sentTimestamp + ", deliveryTimestamp=" + this.deliveryTimestamp + ", isRead=" + this.read + ", type=" + this.type + ")";
    }

    public static final class SmsMessageCompanion {
        private SmsMessageCompanion() {
        }

        public SmsMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
