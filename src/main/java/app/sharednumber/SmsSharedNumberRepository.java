package app.sharednumber;

import app.chat.Extension;

import java.util.List;

import kotlin.coroutines.Continuation;

import sms.SmsConversation;

/**
 * Used to provide the needed functions from
 * {@link SmsSharedNumberRepositoryImpl}.
 */
public interface SmsSharedNumberRepository {

	/**
	 * Returns assigned extensions by the shared number.
	 * @param number the shared number
	 */
	List<Extension> getExtensions(String number);

	/**
	 * Returns {@link SmsConversation}
	 * by the conversation session id.
	 */
	Object getConversation(String sessionId,Continuation<? super SmsConversation> continuation);
}
