/*
 * Immutable value holding one chat message for a notification: its uid, body text, send time,
 * sender Person and whether it is a reaction. Equality, hashing and the string form all cover
 * these five fields.
 */
package app.notify;

import androidx.core.app.Person;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageNotification {
    private final String body;
    private final boolean isReaction;
    private final String msgUid;
    private final Person person;
    private final long sentTimestamp;

    /**
     * Each reference argument is null-checked up front, so a null uid, body or person throws here
     * rather than later in equals or hashCode.
     */
    public ChatMessageNotification(String msgUid, String body, long sentTimestamp, Person person, boolean isReaction) {
        Intrinsics.checkNotNullParameter(msgUid, "msgUid");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(person, "person");
        this.msgUid = msgUid;
        this.body = body;
        this.sentTimestamp = sentTimestamp;
        this.person = person;
        this.isReaction = isReaction;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; any object that is not a
        // ChatMessageNotification, including null, is unequal.
        if (this != obj) {
            if (obj instanceof ChatMessageNotification) {
                ChatMessageNotification chatMessageNotification = (ChatMessageNotification) obj;
                return Intrinsics.areEqual(this.msgUid, chatMessageNotification.msgUid) && Intrinsics.areEqual(this.body, chatMessageNotification.body) && this.sentTimestamp == chatMessageNotification.sentTimestamp && Intrinsics.areEqual(this.person, chatMessageNotification.person) && this.isReaction == chatMessageNotification.isReaction;
            }
            return false;
        }
        return true;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getMsgUid() {
        return this.msgUid;
    }

    public final Person getPerson() {
        return this.person;
    }

    public final long getSentTimestamp() {
        return this.sentTimestamp;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the same fields that equals compares, so equal objects hash
        // alike. Long.hashCode folds the 64-bit timestamp to an int by XOR of its halves, overflow
        // simply wraps, and the boolean adds 1 or 0 last.
        int hash = ((((this.msgUid.hashCode() * 31) + this.body.hashCode()) * 31 + Long.hashCode(this.sentTimestamp)) * 31 + this.person.hashCode()) * 31;
        return hash + (this.isReaction ? 1 : 0);
    }

    public final boolean isReaction() {
        return this.isReaction;
    }

    @Override
    public String toString() {
        return "ChatMessageNotificationModel(msgUid=" + this.msgUid + ", body=" + this.body + ", sentTimestamp=" + this.sentTimestamp + ", person=" + this.person + ", isReaction=" + this.isReaction + ")";
    }
}
