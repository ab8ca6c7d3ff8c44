/*
 * Resumes a suspended fetch of sync message updates from a PwCommand callback. The
 * SyncMessageUpdatesResponse is passed on only when it succeeded and carries this callback's
 * actionId. A null result, a mismatched actionId, a failed response or onError all yield null, so
 * callers must treat null as the failure case.
 */
package sms2

import app.chat.model.SyncMessageUpdatesResponse
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback for fetching sync message updates.
 */
class FetchSyncUpdatesCallback(
    private val continuation: CancellableContinuation<SyncMessageUpdatesResponse?>,
    private val actionId: String
) : PwCommand.Callback<SyncMessageUpdatesResponse> {
    
    override fun onResult(result: SyncMessageUpdatesResponse?) {
        Logger.debug("SmsManager", "fetchSyncSmsMessageUpdates(): onCompleted: $result")
        
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(null)
            return
        }
        
        // Resuming with null here keeps a reply to another request from being used as this one's.
        if (result.actionId != actionId) {
            continuation.resume(null)
            return
        }
        
        if (result.isSuccess) {
            continuation.resume(result)
        } else {
            continuation.resume(null)
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "fetchSyncSmsMessageUpdates(): onError: $e")
        continuation.resume(null)
    }
}
