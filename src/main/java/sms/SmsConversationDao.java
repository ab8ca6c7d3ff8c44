package sms;

import java.util.List;

/**
 * The conversation table (sms_conversation) as the sync and the SMS screens write it: the
 * repository's calls plus the batch and last-message writes of the sync.
 */
public interface SmsConversationDao extends SmsRepository {

	void deleteConversations(List<String> sessionIds);

	/**
	 * Makes message the conversation's last message and stores the conversation.
	 */
	long saveConversation(SmsMessage message, SmsConversation conversation);

	String findLastMessageUid(String sessionId);

	void updateLastMessage(String sessionId, String lastMessageUid);
}
