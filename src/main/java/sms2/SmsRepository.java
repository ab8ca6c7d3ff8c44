/*
 * Declares the SMS data operations: syncing, applying server events for delivered, deleted, sent
 * and received messages and for raw JSON notifications, sending and resending messages with MMS
 * parts, marking sessions read or seen, updating message status, and deleting sessions,
 * conversations and messages. Methods that take a Continuation and return Object are Kotlin
 * suspend functions seen from Java, so they return either their result or a suspension marker. The
 * two nested classes each expose one instance and declare no other members.
 */
package sms2;

import android.content.Context;

import com.google.gson.JsonObject;
import app.chat.model.CreateConversationResult;
import app.chat.model.SendResult;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import sms.MmsPart;
import sms.SmsConversation;
import sms.SmsMessage;

public interface SmsRepository {

    void execute(Runnable runnable);

    void sync();

    void handleMessagesDeliveredEvent(String sessionId, List<String> list);

    void handleMessagesDeletedEvent(String sessionId, List<String> list);

    Object resendFailedMms(SmsMessage smsMessage, SmsConversation smsConversation, List<MmsPart> list, Continuation<? super Unit> continuation);

    void handleSmsSentEvent(SmsMessage smsMessage, String sessionId, List<? extends FileUploadResponse> list);

    void handleSmsReceivedEvent(SmsMessage smsMessage, String sessionId, List<? extends FileUploadResponse> list, boolean areParticipantsNew);

    void onNotification(JsonObject notification);

    Object sendMessages(SmsMessage smsMessage, List<MmsPart> list, Continuation<? super SendResult> continuation);

    Object resendMessage(Context context, SmsMessage smsMessage, SmsConversation smsConversation, List<MmsPart> list, Continuation<? super Unit> continuation);

    void deleteSessions(List<String> list);

    void markSessionMessagesAsSeen(String uid, long time);

    void markSessionRead(String sessionId, long time);

    void updateMessageStatus(String uid, String sessionId, int status);

    Object deleteSmsConversations(List<String> list, Continuation<Object> continuation);

    /**
     * DefaultSmsNavigator calls this only with a number formatNumber has accepted, and
     * handleResponse maps the result to navigation or a toast.
     */
    Object getConversation(String number, Continuation<? super CreateConversationResult> continuation);

    Object deleteMessages(List<String> list, String sessionType, Continuation<Object> continuation);


    /**
     * The private constructor keeps the static instance as the only one.
     */
    final class SmsRepositoryDefault {
        public static final SmsRepositoryDefault instance = new SmsRepositoryDefault();

        private SmsRepositoryDefault() {
        }
    }

    /**
     * Built the same way as SmsRepositoryDefault: one static instance and a private constructor.
     */
    final class SmsRepositoryEmpty {
        public static final SmsRepositoryEmpty instance = new SmsRepositoryEmpty();

        private SmsRepositoryEmpty() {
        }
    }
}
