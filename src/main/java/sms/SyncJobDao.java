package sms;

import com.zenvavan.glocomgo.App;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Pending per-conversation message syncs (table sms_sync_job). Methods taking a Continuation are
 * Kotlin suspend functions seen from Java.
 */
public interface SyncJobDao {

	void deleteAllSyncJobs();

	Object getAllSyncJobs(Continuation<? super List<SmsSyncJob>> continuation);

	Object updateNextPage(String sessionId, int nextPage, Continuation<? super Unit> continuation);

	Object deleteBySessionId(String sessionId, Continuation<? super Unit> continuation);

	Object insertJobs(List<SmsSyncJob> jobs, Continuation<? super Unit> continuation);

	/**
	 * Stores one fetched page of a conversation's messages and their parts, then moves the job
	 * on to the next page, or drops it when the server gave no next page.
	 */
	Object insertSmsBatch(List<SmsMessage> messages, List<MmsPart> parts, String sessionId, Integer nextPage, Continuation<? super Unit> continuation);

	final class DefaultImpls {
		public static Object insertSmsBatch(SyncJobDao dao, List<SmsMessage> messages, List<MmsPart> parts, String sessionId, Integer nextPage, Continuation<? super Unit> continuation) {
			App.roomDb.getSmsMessageDao().insertMessages(messages);
			App.roomDb.getMmsSlideDao().updateSlides(parts);
			if (nextPage == null) {
				return dao.deleteBySessionId(sessionId, continuation);
			}
			return dao.updateNextPage(sessionId, nextPage, continuation);
		}
	}
}
