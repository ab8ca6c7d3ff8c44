package sms;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zenvavan.glocomgo.App;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import app.sms2.SmsListHolder;

/**
 * Methods taking a Continuation are Kotlin suspend functions seen from Java; they return a result
 * or a suspension marker, not the value itself.
 */
public interface SmsRepository {

	DataSource.Factory<Integer, SmsConversationWithLastMessage> pagedConversationsByQuery(String query);

	DataSource.Factory<Integer, SmsConversationWithLastMessage> pagedConversations();

	SmsConversationWithLastMessage findConversationWithLastMessage(String sessionId);

	Object fetchConversation(String sessionId, Continuation<? super SmsConversation> continuation);

	SmsConversation findConversation(String number);

	int countMessages(String sessionId, String uid);

	long insertConversation(SmsConversation conversation);

	void updateConversation(SmsConversation conversation);

	Object updateMessageStatus(long ts, String sessionId, String userId, String status, Continuation<? super Unit> continuation);

	String getSessionIdByNumber(String number);

	Object fetchConversationByNumber(String number, Continuation<? super SmsConversation> continuation);

	LiveData<Integer> observeUnreadCount();

	void updateUnreadCount(String sessionId, int unreadCount);

	Object saveConversations(List<SmsConversation> conversations, Continuation<? super Unit> continuation);

	void clearAll();

	LiveData<SmsListHolder> observeMessages(String str);

	long saveConversation(SmsConversation conversation);

	void deleteConversation(SmsConversation conversation);

	void updateLastMessage(SmsMessage message, SmsConversation smsConversation);

	Object markConversationsRead(List<String> sessionIds,
	                             Continuation<? super Unit> continuation);

	final class DefaultImpls {
		public static void notifyIfNewer(SmsRepository repo, SmsMessage msg, SmsConversation smsConversation) {
			Intrinsics.checkNotNullParameter(msg, "msg");
			Intrinsics.checkNotNullParameter(smsConversation, "smsConversation");

			SmsMessage current = null;

			String id = smsConversation.getLastMessageId();
			if (id != null) {
				// A missing id, or one that finds no stored message, leaves current null, so msg
				// then counts as newer.
				current = App.roomDb.getSmsMessageDao().findByUid(id);
			}

			// Only act when the message is newer than the conversation's current last message
			if (current == null || msg.getSentTimestamp() > current.getSentTimestamp()) {
				// Reached only for a strictly later sent timestamp; a tie with the current last
				// message does nothing. Conversations without a session id are skipped.
				String sessionId = smsConversation.getSessionId();
				if (sessionId != null) {
					repo.countMessages(sessionId, msg.getUid());
				}
			}
		}
	}
}
