package sms;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The pending SMS sync jobs (sms_sync_job): per session, the time messages are synced from and
 * the next page to ask for. Methods taking a Continuation are Kotlin suspend functions seen from
 * Java.
 */
public interface SyncJobDao {

    void deleteAllSyncJobs();

    Object getAllSyncJobs(Continuation<? super List<SmsSyncJob>> continuation);

    Object updateNextPage(String sessionId, int nextPage, Continuation<? super Unit> continuation);

    Object deleteBySessionId(String sessionId, Continuation<? super Unit> continuation);

    Object insertJobs(List<SmsSyncJob> jobs, Continuation<? super Unit> continuation);

    /**
     * Stores one synced page of a session (its messages and their parts) and moves the session's
     * job on: to the next page, or away when this was the last page (nextPage null). Runs in one
     * transaction.
     */
    Object insertSmsBatch(List<SmsMessage> messages, List<MmsPart> parts, String sessionId, Integer nextPage,
                          Continuation<? super Unit> continuation);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static Object insertSmsBatch(SyncJobDao dao, List<SmsMessage> messages, List<MmsPart> parts,
                                            String sessionId, Integer nextPage, Continuation<? super Unit> continuation) {
            // insertMessages replaces a stored message, and its stored parts go with it: they are
            // stored again, with their ids and state, together with the new parts.
            List<MmsPart> stored = new ArrayList<>();
            for (SmsMessage message : messages) {
                stored.addAll(App.roomDb.getMmsSlideDao().getSlides(message.getUid()));
            }
            App.roomDb.getSmsMessageDao().insertMessages(messages);
            stored.addAll(parts);
            App.roomDb.getMmsSlideDao().updateSlides(stored);
            if (nextPage == null) {
                return dao.deleteBySessionId(sessionId, continuation);
            }
            return dao.updateNextPage(sessionId, nextPage, continuation);
        }
    }
}
