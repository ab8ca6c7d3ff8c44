/*
 * Declares SMS storage operations: queries, counts and updates keyed by number, local id, server
 * id or conversation id. Some of them block, and some suspend through a Continuation argument.
 * SmsStoreHelpers composes these calls into two multi-step routines, and deleteByNumber is a
 * default that forwards to deleteConversation. The helpers treat a positive row count or id as
 * success.
 */
package app.sms;

import androidx.paging.DataSource;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import messaging.SmsMessageWithSlideOld;

/**
 * Interface for sms store.
 */
public interface SmsStore {

    /**
     * Wrapper for helper methods.
     */
    final class SmsStoreHelpers {

        /**
         * Finds the newest message for the number, then looks up a message with that number and
         * sent time. With no match, it returns the count of messages since the newest one. With a
         * match, it marks the number read up to that time, reloads the newest message, and counts
         * from it. Returns 0 when the number has no messages or the reload finds none.
         */
        public static int mergeLatestAndCount(SmsStore store, String number) {
            Intrinsics.checkNotNullParameter(number, "number");
            SmsMessage latest = store.findLatestByNumber(number);
            if (latest != null) {
                SmsMessage match = store.findMessageByNumberAndTime(latest.getNumber(), latest.getSentTimestamp());
                if (match == null) {
                    return store.countMessagesSince(latest.getNumber(), latest.getSentTimestamp());
                }
                store.markReadUntil(number, match.getSentTimestamp());
                SmsMessage reloaded = store.findLatestByNumber(number);
                if (reloaded != null) {
                    return store.countMessagesSince(reloaded.getNumber(), reloaded.getSentTimestamp());
                }
            }
            return 0;
        }

        /**
         * The short-circuit order matters. A missing local message returns false with no writes.
         * Otherwise the old row's server id is cleared and its status set, and only if that
         * changed a row is a copy inserted with the new server id and status. The copy keeps
         * number, text, times, read flag and type. True needs a positive insert result. If the
         * insert fails, the old row stays updated.
         */
        public static boolean resendMessage(SmsStore store, int localMessageId, Integer newServerId, int newStatus) {
            SmsMessage message = store.getMessageByLocalId(localMessageId);
            return message != null &&
                    store.updateConversationServerId(localMessageId, null, newStatus) > 0 &&
                    store.insertMessage(new SmsMessage(
                            newServerId,
                            message.getNumber(),
                            newStatus,
                            message.getMessage(),
                            message.getSentTimestamp(),
                            message.getDeliveryTimestamp(),
                            message.isRead(),
                            message.getType()
                    )) > 0;
        }
    }

    void clear();

    Object updateConversationNumber(String number, long conversationId, Continuation<? super Integer> continuation);

    List<SmsMessageWithSlideOld> getMessages(long conversationId);

    Object getMessageIdsByNumber(String number, Continuation<? super List<Long>> continuation);

    int countMessagesByNumber(String number);

    Object getMessageById(int id, Continuation<? super SmsMessage> continuation);

    int updateStatus(Integer serverId, int status);

    /**
     * Same as deleteConversation: removes every message of the number.
     */
    default void deleteByNumber(String number) {
        deleteConversation(number);
    }

    DataSource.Factory<Integer, SmsMessageWithSlideOld> getPagedMessagesByNumber(String number);

    void markDelivered(int i, long deliveredAt);

    int updateConversationServerId(int localMessageId, Integer serverId, int status);

    int updateMessageType(int messageId, int type);

    List<SmsMessage> getAllMessages();

    Object getMessagesByNumber(String number, Continuation<? super List<SmsMessage>> continuation);

    int countMessages(String number);

    long insertMessage(SmsMessage smsMessage);

    void markReadUntil(String number, long sentTimestamp);

    SmsMessage findMessageByNumberAndTime(String number, long sentTimestamp);

    void deleteConversation(String number);

    SmsMessage getMessageByLocalId(int localMessageId);

    int countMessagesSince(String number, long sentAfter);

    int updateReadFlag(int messageId, int isRead);

    SmsMessage getMessageByServerId(int serverId);

    SmsMessage findLatestByNumber(String number);

    int countUnreadByNumber(String number);

    boolean updateServerIdIfExists(int localId, Integer serverId, int status);

    /**
     * Sets the status of the message with this local id (the glocom_id that the server's SMS
     * events carry back). Returns the number of rows changed.
     */
    int updateStatusByGlocomId(int glocomId, int status);
}
