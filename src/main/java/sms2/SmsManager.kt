/*
 * Keeps a local SMS and MMS store in step with a server and carries out message actions for the
 * rest of the app through the SmsRepository interface. Each server call builds a PwRequest, turns
 * it into a command through the injected preparePwCommand, and waits for the command's callback
 * inside suspendCancellableCoroutine, so callers get a plain suspend result or a failure value. A
 * full sync runs in a fixed order: an optional snapshot import, a conversation sync that stores
 * one sync job per conversation, paging through those jobs for message updates, failing stale
 * messages, and sending scheduled ones. Push, sent, status, seen, delivered and deleted events
 * update the DAOs directly. The shared profile.smsSyncTimestamp decides whether the next sync
 * starts from a snapshot or from the last server timestamp.
 */
package sms2

import android.content.Context
import android.widget.Toast
import app.chat.model.ApiNotSupported
import app.chat.model.ConversationCreated
import app.chat.model.CreateConversationResult
import app.chat.model.CreateSessionAction
import app.chat.model.MalformedRequest
import app.chat.model.RetryableFailure
import app.chat.model.SendFailed
import app.chat.model.SendResult
import app.chat.model.SendSmsAction
import chat.SendSuccess
import app.chat.model.SessionCreateFailed
import app.chat.model.SyncConversationsResponse
import app.chat.model.SyncMessageUpdatesResponse
import app.chat.model.SyncSnapshotResponse
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileServiceClient
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import app.conference.PwCommand as PwRequest
import com.zenvavan.glocomgo.pw.model.PwResponse
import dto.SnapshotContent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.sms2.SmsUploadDownloadManager
import app.notify.NotificationHelper
import app.notify.ObservableFlag
import app.notify.ObservableSwitch
import org.greenrobot.eventbus.EventBus
import push.SmsPushPayload
import sms.MessageDao
import sms.MmsPart
import sms.SlideDao
import sms.SmsConversation
import sms.SmsConversationDao
import sms.SmsMessage
import sms.SmsSyncJob
import sms.SyncJobDao
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume

/**
 * The DAOs hold conversations, messages, MMS parts and per-conversation sync jobs, while eventBus
 * and commonNotificationsManager pass changes on to the UI. preparePwCommand turns a request and
 * an expected response class into a sendable command, and every caller here treats a null command
 * as a failed request. The two optional listeners are flags set from the sync callbacks.
 * appAbsolutePath is the folder where snapshot archives are unpacked.
 */
class SmsManager(
        private val smsExecutor: Executor,
        private val smsConversationDao: SmsConversationDao,
        private val smsMessageDao: MessageDao,
        private val mmsSlideDao: SlideDao,
        private val smsSyncJobDao: SyncJobDao,
        private val eventBus: EventBus,
        private val commonNotificationsManager: NotificationHelper,
        private val gson: Gson,
        private val profile: Profile,
        private val conversationsSyncListener: ObservableFlag?,
        private val smsSyncListener: ObservableSwitch?,
        private val appAbsolutePath: String,
        private val preparePwCommand: (PwRequest, Class<*>) -> PwCommand<*>?
) : SmsRepository {

    /**
     * Runs a full SMS sync with the server.
     */
    override fun sync() {
        // runBlocking makes the caller wait until every step has finished. The order matters:
        // syncSmsMessages reads the jobs that syncConversations has just stored, and scheduled
        // messages are sent only after stale ones were failed.
        runBlocking {
            Logger.debug(TAG, "sync()")
            var lastSyncedTimestamp = profile.smsSyncTimestamp
            Logger.debug(TAG, "sync(): lastSyncedTimestamp: $lastSyncedTimestamp")

            // A stored timestamp of 0 is taken to mean nothing was synced yet, so the whole
            // history is imported from a snapshot first. syncViaSnapshot returns 0 on any failure,
            // and the conversation sync below then also starts from 0.
            if (lastSyncedTimestamp == 0L) {
                lastSyncedTimestamp = syncViaSnapshot()
            }

            syncConversations(lastSyncedTimestamp)
            syncSmsMessages()
            failOutdatedMessages()
            sendScheduledMessages()
        }
    }

    /**
     * Fetches outdated messages and fails them locally if their time has passed.
     */
    private suspend fun failOutdatedMessages() {
        Logger.debug(TAG, "failOutdatedMessages()")
        // This is five minutes in nanoseconds, 300,000,000,000. The cutoff is only meaningful if
        // Utils.getUtcTimestampInNano() and the stored message timestamps are in the same unit.
        val fiveMinutes = TimeUnit.NANOSECONDS.convert(5L, TimeUnit.MINUTES)
        // Example: with a current value of 1,000,000,000,000, the cutoff passed to both DAO calls
        // is 700,000,000,000.
        val outdatedTime = Utils.getUtcTimestampInNano() - fiveMinutes
        Logger.debug(TAG, "failOutdatedMessages(): fiveMinutes: $fiveMinutes outdatedTime: $outdatedTime")
        // The list is read before failOutdated runs, so it holds the matching messages as they
        // stood before their state was changed.
        val outdated = smsMessageDao.findOutdated(outdatedTime)
        val numberOfOutdated = smsMessageDao.failOutdated(outdatedTime)

        // Notifications go out only when the update reported at least one row and the list is
        // non-empty, one notification for each listed message.
        if (numberOfOutdated > 0 && !outdated.isNullOrEmpty()) {
            for (smsMessage in outdated) {
                commonNotificationsManager.showSmsNotification(smsMessage)
            }
        }
    }

    /**
     * Fetches the conversations changed since lastSyncedTimestamp and applies them in batches.
     * Deletions come first, then conversations, last messages, their MMS parts and sync jobs, then
     * notification clean-up. On a null response it returns before anything is written, so
     * profile.smsSyncTimestamp keeps its old value and no sync jobs are created.
     */
    private suspend fun syncConversations(lastSyncedTimestamp: Long) {
        Logger.debug(TAG, "syncConversations(): lastSyncedTimestamp: $lastSyncedTimestamp")
        val syncedConversations = fetchSyncConversations(lastSyncedTimestamp, preparePwCommand)
        Logger.debug(TAG, "syncConversations(): syncedConversations: $syncedConversations")

        if (syncedConversations == null) return
        val deletedSessions = mutableListOf<String>()
        val filteredConversations = mutableListOf<SmsConversation>()
        val lastMessages = mutableListOf<SmsMessage>()
        val lastMessageParts = mutableListOf<MmsPart>()
        val conversationsSyncJobs = mutableListOf<SmsSyncJob>()

        // Every synced conversation gets a sync job, deleted or not
        val (deleted, existing) = syncedConversations.conversations.partition {
            // Each job carries the old lastSyncedTimestamp and no next page, so the message sync
            // asks for updates since the previous sync, starting from the first page. The
            // partition predicate adds the job as a side effect, once per conversation.
            conversationsSyncJobs.add(SmsSyncJob(it.sessionId, lastSyncedTimestamp, null))
            it.isDeleted
        }

        deletedSessions.addAll(deleted.map { it.sessionId })

        for (conversation in existing) {
            filteredConversations.add(conversation.toConversation())
            val lastMessage = conversation.lastMessage

            if (lastMessage != null) {
                lastMessages.add(lastMessage.toSmsMessage())
                // saveMessage replaces a stored message, and its stored parts go with it: they are
                // stored again below, with their ids and state.
                lastMessageParts.addAll(mmsSlideDao.getSlides(lastMessage.uid))

                // Parts are built from the server attachments only for an MMS that has no stored
                // part yet. A message already stored keeps the parts read back just above.
                if (lastMessage.type == "MMS" && !lastMessage.attachments.isNullOrEmpty()) {
                    if (mmsSlideDao.fetchSlideFor(lastMessage.uid) == null) {
                        lastMessageParts.addAll(lastMessage.toParts(gson))
                    }
                }
            }
        }

        // partition puts each conversation in exactly one list, so a session deleted here is never
        // also saved below.
        if (deletedSessions.isNotEmpty()) {
            smsConversationDao.deleteConversations(deletedSessions)
        }

        if (filteredConversations.isNotEmpty()) {
            smsConversationDao.saveConversations(filteredConversations)
        }

        if (lastMessages.isNotEmpty()) {
            for (lastMessage in lastMessages) {
                smsMessageDao.saveMessage(lastMessage)
            }
        }

        if (lastMessageParts.isNotEmpty()) {
            // One call stores both the parts read back from the database and any newly built ones.
            mmsSlideDao.updateSlides(lastMessageParts)
        }

        if (conversationsSyncJobs.isNotEmpty()) {
            smsSyncJobDao.insertJobs(conversationsSyncJobs)
        }

        if (filteredConversations.isNotEmpty()) {
            for (conversation in filteredConversations) {
                // A conversation the server reports with no unread messages has its session
                // notifications cleared.
                if (conversation.unreadCount == 0) {
                    commonNotificationsManager.clearSmsSession(conversation.sessionId)
                }
            }
        }

        if (deleted.isNotEmpty()) {
            for (conversation in deleted) {
                // Deleted conversations have their notifications cleared asynchronously, after the
                // rows were already removed above.
                commonNotificationsManager.clearSmsNotifAsync(conversation.sessionId)
            }
        }

        // The server's timestamp, not the local clock, becomes the starting point for the next
        // sync. It is written only after all the batches above have been stored.
        profile.smsSyncTimestamp = syncedConversations.timestamp
    }

    /**
     * Downloads the snapshot archive named in the server response, unpacks its first entry to a
     * JSON file and bulk-stores every conversation, message and part in it. Returns the snapshot
     * timestamp on success. Returns 0 when the response, its file, the download body or the
     * unpacking is missing, and the caller then syncs conversations from 0.
     */
    private suspend fun syncViaSnapshot(): Long {
        Logger.debug(TAG, "syncViaSnapshot()")
        val smsSnapshotResponse = fetchSyncSnapshot(preparePwCommand)

        Logger.debug(TAG, "syncViaSnapshot(): smsSnapshotResponse: $smsSnapshotResponse")

        if (smsSnapshotResponse == null) return 0L
        val zipFile = smsSnapshotResponse.file ?: return 0L

        val zipFileCall = FileServiceClient.getInstance().fileService.downloadFile(zipFile.id)
        val byteStream = zipFileCall.execute().body()?.byteStream()
                ?: run {
                    // If the download has no body, no timestamp is saved and 0 is returned, so
                    // the conversation sync asks for everything from the start.
                    return 0L
                }

        val jsonSyncedFilePath = unpackSmsSyncZip(byteStream) ?: return 0L
        Logger.debug(TAG, "syncViaSnapshot(): jsonSyncedFilePath: $jsonSyncedFilePath")

        // use closes the reader once Gson has parsed the file. A null result leaves all three
        // lists empty, yet the timestamp below is still stored.
        val snapshotContent: SnapshotContent? = FileReader(jsonSyncedFilePath).use { reader ->
            gson.fromJson(JsonReader(reader), SnapshotContent::class.java)
        }
        Logger.debug(TAG, "syncViaSnapshot(): snapshotContent: $snapshotContent")

        // Handling conversations
        val conversations = mutableListOf<SmsConversation>()
        val messages = mutableListOf<SmsMessage>()
        val slides = mutableListOf<MmsPart>()

        snapshotContent?.conversations?.forEach { snapshotConversation ->
            conversations.add(snapshotConversation.conversation.toConversation())

            for (snapshotMessage in snapshotConversation.messages) {
                messages.add(snapshotMessage.toSmsMessage())
                // Every snapshot message adds its parts, unlike the incremental paths, which skip
                // messages whose parts are already stored.
                slides.addAll(snapshotMessage.toParts(gson))
            }
        }

        // Saving into db
        smsConversationDao.saveConversations(conversations)
        smsMessageDao.insertMessages(messages)
        mmsSlideDao.updateSlides(slides)
        // Once stored, the timestamp is no longer 0, so later sync() calls skip the snapshot.
        profile.smsSyncTimestamp = smsSnapshotResponse.timestamp

        return smsSnapshotResponse.timestamp
    }

    /**
     * Bridges the callback-based command to a suspend call. The result is the server response only
     * when its action matches and it reports success; every other outcome resumes with null. Along
     * the way, smsSyncListener is set false on any result and true on an error.
     * conversationsSyncListener is set false on success and true when the server answers with
     * error code 179.
     */
    private suspend fun fetchSyncConversations(timestamp: Long, preparePwCommand: (PwRequest, Class<*>) -> PwCommand<*>?): SyncConversationsResponse? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "fetchSyncConversations(): timestamp: $timestamp")
            val pwRequest = PwRequest("sms_action_sync_conversations")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_SYNC_CONVERSATIONS")
            pwRequest.action.addProperty("timestamp", timestamp)
            pwRequest.setActionId("SMS_ACTION_SYNC_CONVERSATIONS")
            // The unchecked cast depends on preparePwCommand building a command for the response
            // class passed with the request.
            val command = preparePwCommand(pwRequest, SyncConversationsResponse::class.java) as PwCommand<SyncConversationsResponse>?

            if (command == null) {
                // With no command there is nothing to wait for, so the coroutine resumes with null
                // at once, and the later command?. calls do nothing.
                if (!continuation.isActive) {
                    return@suspendCancellableCoroutine
                }

                continuation.resume(null)
            }

            // Cancelling the waiting coroutine cancels the in-flight command.
            continuation.invokeOnCancellation { command?.cancel() }
            command?.sendRequest(object : PwCommand.Callback<SyncConversationsResponse> {
                override fun onResult(response: SyncConversationsResponse?) {
                    Logger.debug(TAG, "fetchSyncConversations(): onCompleted: $response")
                    notifySmsSyncListener(false)
                    // A result arriving after the coroutine is no longer active is ignored.
                    if (!continuation.isActive) {
                        return
                    }

                    if (response == null) {
                        continuation.resume(null)
                        return
                    }

                    // A reply carrying a different action than the one requested yields null.
                    if (response.action != "SMS_ACTION_SYNC_CONVERSATIONS") {
                        continuation.resume(null)
                        return
                    }

                    if (response.isSuccess) {
                        notifyConversationsSyncListener(false)
                        continuation.resume(response)
                    } else if (response.errorCode == 179) {
                        notifyConversationsSyncListener(true)
                        continuation.resume(null)
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Logger.debug(TAG, "fetchSyncConversations(): onError: $throwable")
                    notifySmsSyncListener(true)
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Works through every stored sync job in turn. Each conversation's updates are paged until the
     * server reports no further page or a request yields null.
     */
    private suspend fun syncSmsMessages() {
        Logger.debug(TAG, "syncSmsMessage()")
        val pendingJobs = smsSyncJobDao.getAllSyncJobs() ?: return

        for (syncJob in pendingJobs) {
            var nextPage = syncJob.nextPage

            // Keep fetching pages until the server reports no next page
            do {
                // Example: a job with nextPage null sends no next_page. If the reply carries
                // nextPage 2, the next request sends next_page 2. A reply with nextPage null, or
                // no usable reply at all, ends this job's loop.
                val syncMessageUpdatesResponse = fetchSyncSmsMessageUpdates(syncJob.sessionId, syncJob.timestamp, nextPage, preparePwCommand)
                // A reply without a message list stores nothing, but its nextPage still drives the
                // loop.
                syncMessageUpdatesResponse?.messages?.let {
                    // The response's own nextPage goes to insertSmsBatch together with the messages,
                    // so each stored job records how far it got.
                    processSyncSmsMessageUpdates(it, syncMessageUpdatesResponse.sessionId, syncMessageUpdatesResponse.nextPage)
                }
                nextPage = syncMessageUpdatesResponse?.nextPage
            } while (nextPage != null)
        }
    }

    /**
     * Applies one page of updates for a session. It removes messages flagged as deleted, reports
     * incoming ones as delivered, and stores the rest, with any new MMS parts, in one
     * insertSmsBatch call together with the page marker.
     */
    private suspend fun processSyncSmsMessageUpdates(messages: List<dto.SmsMessageDto>, sessionId: String, nextPage: Int?) {
        Logger.debug(TAG, "processSyncSmsMessageUpdates(): messages $messages , sessionId $sessionId , nextPage $nextPage")
        val lastMessages = mutableListOf<SmsMessage>()
        val lastMessageParts = mutableListOf<MmsPart>()
        val (deleted, existing) = messages.partition { it.isDeleted }
        smsMessageDao.deleteByUids(deleted.map { it.uid })
        // Only messages that are incoming and have direction 1 are acknowledged. The report is
        // awaited before the batch is stored, and its result is not checked.
        val received = existing.filter { it.isIncoming && it.direction == 1 }
        val markAsDelivered = received.map { it.uid }

        if (markAsDelivered.isNotEmpty()) {
            markSessionMessagesAsDelivered(sessionId, markAsDelivered)
        }

        for (currentMessage in existing) {
            lastMessages.add(currentMessage.toSmsMessage())

            if (currentMessage.type == "MMS" && !currentMessage.attachments.isNullOrEmpty()) {
                // Parts are built from attachments only when fetchSlideFor finds nothing stored
                // for the uid, so parts already on disk are not added again.
                val conversationLastMessageSlides = mmsSlideDao.fetchSlideFor(currentMessage.uid)

                if (conversationLastMessageSlides == null) {
                    lastMessageParts.addAll(currentMessage.toParts(gson))
                }
            }
        }

        smsSyncJobDao.insertSmsBatch(lastMessages, lastMessageParts, sessionId, nextPage)
    }

    /**
     * Same pattern as fetchSyncConversations, for the snapshot action, with the same listener
     * updates and the same handling of error code 179.
     */
    private suspend fun fetchSyncSnapshot(preparePwCommand: (PwRequest, Class<*>) -> PwCommand<*>?): SyncSnapshotResponse? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "fetchSyncSnapshot()")
            val pwRequest = PwRequest("sms_action_sync_snapshot")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_SYNC_SNAPSHOT")
            pwRequest.setActionId("SMS_ACTION_SYNC_SNAPSHOT")
            val command = preparePwCommand(pwRequest, SyncSnapshotResponse::class.java) as PwCommand<SyncSnapshotResponse>?

            if (command == null) {
                if (!continuation.isActive) {
                    return@suspendCancellableCoroutine
                }

                continuation.resume(null)
            }

            continuation.invokeOnCancellation { command?.cancel() }
            command?.sendRequest(object : PwCommand.Callback<SyncSnapshotResponse> {
                override fun onResult(result: SyncSnapshotResponse?) {
                    Logger.debug(TAG, "fetchSyncSnapshot(): response: $result")
                    notifySmsSyncListener(false)
                    if (!continuation.isActive) {
                        return
                    }

                    if (result == null) {
                        continuation.resume(null)
                        return
                    }

                    if (result.action != "SMS_ACTION_SYNC_SNAPSHOT") {
                        continuation.resume(null)
                        return
                    }

                    if (result.isSuccess) {
                        notifyConversationsSyncListener(false)
                        continuation.resume(result)
                    } else if (result.errorCode == 179) {
                        notifyConversationsSyncListener(true)
                        continuation.resume(null)
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Logger.debug(TAG, "fetchSyncSnapshot() error: $throwable")
                    notifySmsSyncListener(true)
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Asks for one session's message updates since timestamp, optionally from a given page. The
     * action id embeds the session id, so session "s1" gives "SMS_ACTION_MESSAGE_UPDATES_s1". A
     * reply is accepted only when its action equals that string, and a reply for another session
     * resolves to null. Unlike the other sync requests, it leaves both listener flags alone.
     */
    private suspend fun fetchSyncSmsMessageUpdates(sessionId: String, timestamp: Long, nextPage: Int?, preparePwCommand: (PwRequest, Class<*>) -> PwCommand<*>?): SyncMessageUpdatesResponse? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "fetchSyncSmsMessageUpdates(): sessionId: $sessionId , timestamp: $timestamp , nextPage: $nextPage")
            val action = "SMS_ACTION_MESSAGE_UPDATES_$sessionId"
            val pwRequest = PwRequest("sms_action_message_updates")
            pwRequest.action.addProperty("actionid", action)
            pwRequest.action.addProperty("session_id", sessionId)
            pwRequest.action.addProperty("timestamp", timestamp)

            // next_page is left out of the request entirely when it is null.
            if (nextPage != null) {
                pwRequest.action.addProperty("next_page", nextPage)
            }

            pwRequest.setActionId(action)
            val command = preparePwCommand(pwRequest, SyncMessageUpdatesResponse::class.java) as PwCommand<SyncMessageUpdatesResponse>?

            if (command == null) {
                if (!continuation.isActive) {
                    return@suspendCancellableCoroutine
                }

                continuation.resume(null)
            }

            continuation.invokeOnCancellation { command?.cancel() }
            command?.sendRequest(object : PwCommand.Callback<SyncMessageUpdatesResponse> {
                override fun onResult(response: SyncMessageUpdatesResponse?) {
                    if (!continuation.isActive) {
                        return
                    }

                    continuation.resume(if (response?.action == action) response else null)
                }

                override fun onError(throwable: Throwable?) {
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Stores a message and, for type 1, its MMS parts, and returns the new row id. A negative id
     * is returned as is, with no parts written. The id is also written back into smsMessage, where
     * updateConversationLastMessage checks it.
     */
    private fun insertMessage(smsMessage: SmsMessage, files: List<FileUploadResponse>?): Int {
        Logger.debug(TAG, "insertMessage(): smsMessage: $smsMessage")
        smsMessage.id = smsMessageDao.insert(smsMessage).toInt()

        if (smsMessage.id < 0) {
            Logger.debug(TAG, "insertMessage(): failed inserting sms into database")
            return smsMessage.id
        }

        if (smsMessage.type == 1) {
            insertMms(smsMessage, files)
        }

        return smsMessage.id
    }

    /**
     * Builds the parts of an MMS: each uploaded file becomes a type 2 part holding the file
     * response as JSON, and non-empty text becomes a type 1 part placed after them. Example: two
     * files and the text "hi" give three parts, two of type 2 and then one of type 1. Nothing is
     * written when a slide for the uid already exists. resendMessage later sends only the type 2
     * parts as files.
     */
    private fun insertMms(smsMessage: SmsMessage, files: List<FileUploadResponse>?) {
        Logger.debug(TAG, "insertMms(): smsMessage: $smsMessage , files: $files")

        if (mmsSlideDao.findSlide(smsMessage.uid) != null) return

        val slides = files?.map { fileResponse ->
            MmsPart(smsMessage.uid, 2, gson.toJson(fileResponse), 0, 0, "", "", "", 0L)
        }?.toMutableList() ?: mutableListOf()

        if (smsMessage.message.isNotEmpty()) {
            slides.add(MmsPart(smsMessage.uid, 1, smsMessage.message, 0, 0, "", "", "", 0L))
        }

        mmsSlideDao.insertSlides(slides)
    }

    /**
     * Reports a session's message ids as delivered. Resumes with MarkDeliveredSucceeded only for a
     * successful reply with the matching action id; a missing command, any other reply or an error
     * gives MarkDeliveredFailed. Each id is parsed as JSON before it goes into the array. An id
     * that fails to parse is logged and left out, and the rest are still sent.
     */
    private suspend fun markSessionMessagesAsDelivered(sessionId: String, messageIds: List<String>): Any {
        return suspendCancellableCoroutine<Any> { continuation ->
            Logger.debug(TAG, "markSessionMessagesAsDelivered(): sessionId: $sessionId , messageIds: $messageIds")
            val array = JsonArray()

            for (messageId in messageIds) {
                try {
                    array.add(JsonParser.parseString(messageId))
                } catch (e: JsonSyntaxException) {
                    Logger.debug(TAG, "markSessionMessagesAsDelivered(): adding to json array failed")
                }
            }

            val pwRequest = PwRequest("sms_action_messages_delivered")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_MESSAGES_DELIVERED")
            pwRequest.action.addProperty("session_id", sessionId)
            pwRequest.action.add("message_ids", array)
            pwRequest.setActionId("SMS_ACTION_MESSAGES_DELIVERED")
            val command = preparePwCommand(pwRequest, PwResponse::class.java) as PwCommand<PwResponse>?

            if (command == null) {
                if (continuation.isActive) {
                    continuation.resume(MarkDeliveredFailed)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<PwResponse> {
                    override fun onResult(response: PwResponse?) {
                        if (!continuation.isActive) {
                            return
                        }

                        if (response != null && response.actionId == "SMS_ACTION_MESSAGES_DELIVERED" && response.isSuccess) {
                            continuation.resume(MarkDeliveredSucceeded)
                        } else {
                            continuation.resume(MarkDeliveredFailed)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        if (continuation.isActive) {
                            continuation.resume(MarkDeliveredFailed)
                        }
                    }
                })
            }
        }
    }

    /**
     * Same request pattern as markSessionMessagesAsDelivered, reporting a session as seen at
     * timestamp and resuming with MarkSeenSucceeded or MarkSeenFailed.
     */
    private suspend fun seenSessionMessages(sessionId: String, timestamp: Long): Any {
        return suspendCancellableCoroutine<Any> { continuation ->
            Logger.debug(TAG, "seenSessionMessages(): sessionId: $sessionId , timestamp: $timestamp")
            val pwRequest = PwRequest("sms_action_messages_seen")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_MESSAGES_SEEN")
            pwRequest.action.addProperty("session_id", sessionId)
            pwRequest.action.addProperty("timestamp", timestamp)
            pwRequest.setActionId("SMS_ACTION_MESSAGES_SEEN")
            val command = preparePwCommand(pwRequest, PwResponse::class.java) as PwCommand<PwResponse>?

            if (command == null) {
                if (continuation.isActive) {
                    continuation.resume(MarkSeenFailed)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<PwResponse> {
                    override fun onResult(response: PwResponse?) {
                        if (!continuation.isActive) {
                            return
                        }

                        if (response != null && response.actionId == "SMS_ACTION_MESSAGES_SEEN" && response.isSuccess) {
                            continuation.resume(MarkSeenSucceeded)
                        } else {
                            continuation.resume(MarkSeenFailed)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        if (continuation.isActive) {
                            continuation.resume(MarkSeenFailed)
                        }
                    }
                })
            }
        }
    }

    /**
     * Sends the report without waiting: the coroutine runs on smsExecutor and its result is
     * dropped, so the caller returns before the server answers.
     */
    private fun sendDeliveryReport(sessionId: String, messageIds: List<String>) {
        Logger.debug(TAG, "sendDeliveryReport(): sessionId: $sessionId , messageIds: $messageIds")

        GlobalScope.launch(smsExecutor.asCoroutineDispatcher()) {
            markSessionMessagesAsDelivered(sessionId, messageIds)
        }
    }

    /**
     * Copies only the first entry of the archive, in 4096-byte chunks, to a new file named sms_
     * plus the current milliseconds plus .json under appAbsolutePath, and returns its path. Any
     * exception while reading or writing is logged and gives null, which syncViaSnapshot turns
     * into a return of 0.
     */
    private fun unpackSmsSyncZip(inputStream: InputStream): String? {
        Logger.debug(TAG, "unpackSmsSyncZip()")
        val buffer = ByteArray(4096)
        val zipInputStream = ZipInputStream(inputStream)

        try {
            zipInputStream.use {
                // The entry's name and size are not inspected. Reads after nextEntry return that
                // entry's bytes until read gives -1.
                it.nextEntry
                val unpackedFileName = "sms_${System.currentTimeMillis()}.json"
                val unpackedFile = "$appAbsolutePath/$unpackedFileName"
                FileOutputStream(unpackedFile).use { outputStream ->
                    while (true) {
                        val read = it.read(buffer)

                        if (read == -1) break
                        outputStream.write(buffer, 0, read)
                    }
                }

                // The return happens inside both use blocks, so both streams are closed before the
                // path reaches the caller.
                return unpackedFile
            }
        } catch (e: Exception) {
            Logger.debug(TAG, "unpackSmsSyncZip(): extracting zip file failed ${e.stackTrace}")
        }

        return null
    }

    /**
     * Sends each scheduled message. Type 0 goes out directly through sendMessages with no files;
     * any other type is handed by uid to SmsUploadDownloadManager. Null entries are skipped. Only
     * ApiNotSupported and MalformedRequest produce a toast; the other results need no further step
     * here.
     */
    private suspend fun sendScheduledMessages() {
        Logger.debug(TAG, "sendScheduledMessages()")
        val scheduled = smsMessageDao.getScheduledMessages() ?: return

        for (smsMessage in scheduled) {
            if (smsMessage == null) continue

            if (smsMessage.type == 0) {
                // sendMessages suspends until the server answers, so scheduled messages are sent
                // one after another.
                when (sendMessages(smsMessage, null)) {
                    ApiNotSupported -> {
                        Toast.makeText(
                                App.getInstance().applicationContext,
                                App.getInstance().applicationContext.getString(R.string.api_not_supported),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                    MalformedRequest -> {
                        Toast.makeText(
                                App.getInstance().applicationContext,
                                App.getInstance().applicationContext.getString(R.string.action_not_yet_supported_breakline),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                    SendFailed, is RetryableFailure -> {
                    }
                    is SendSuccess -> {
                    }
                }
            } else {
                SmsUploadDownloadManager.instance.uploadSms(smsMessage.uid)
            }
        }
    }

    /**
     * Points the conversation at smsMessage as its last message when that message is at least as
     * new as the current one, then updates or inserts the conversation. A message id of 0 or below
     * changes nothing, and in that case no new conversation is inserted either.
     */
    private fun updateConversationLastMessage(smsMessage: SmsMessage, smsConversation: SmsConversation, conversationPresentInDb: Boolean) {
        Logger.debug(TAG, "updateConversationLastMessage(): smsMessage: $smsMessage , smsConversation $smsConversation , conversationPresentInDb $conversationPresentInDb")

        if (smsMessage.id <= 0) return

        if (conversationPresentInDb) {
            val lastMessageUid = smsConversation.lastMessageId

            if (lastMessageUid != null) {
                val lastMessage = smsMessageDao.findByUid(lastMessageUid)

                // Example: with the current last message sent at 100, a new one sent at 150 or at
                // 100 moves the pointer, and one sent at 90 leaves it. A stored uid whose message
                // is no longer found also leaves the pointer unchanged.
                if (lastMessage != null && lastMessage.sentTimestamp <= smsMessage.sentTimestamp) {
                    smsConversation.lastMessageId = smsMessage.uid
                }
            } else {
                smsConversation.lastMessageId = smsMessage.uid
            }

            smsConversationDao.update(smsConversation)
        } else {
            smsConversation.lastMessageId = smsMessage.uid
            smsConversationDao.insert(smsConversation)
        }
    }

    /**
     * With no listener set, these helpers do nothing.
     */
    private fun notifyConversationsSyncListener(value: Boolean) {
        conversationsSyncListener?.setEnabled(value)
    }

    private fun notifySmsSyncListener(value: Boolean) {
        smsSyncListener?.setEnabled(value)
    }

    /**
     * Records a message sent from this device. For a known conversation it is stored only when no
     * message with the same uid and direction exists, so a repeated event is ignored. For an
     * unknown session, a conversation for number is created with this message as its last one,
     * without a duplicate check. Unread counts are not changed.
     */
    override fun handleSmsSentEvent(smsMessage: SmsMessage, number: String, files: List<FileUploadResponse>?) {
        Logger.debug(TAG, "handleSmsSentEvent(): smsMessage $smsMessage , number  $number , files: $files")
        val currentConversation = smsConversationDao.findConversation(smsMessage.sessionId)

        if (currentConversation != null) {
            val duplicates = smsMessageDao.countDuplicates(smsMessage.uid, smsMessage.direction)

            if (duplicates <= 0) {
                insertMessage(smsMessage, files)
                updateConversationLastMessage(smsMessage, currentConversation, true)
            }
        } else {
            val smsConversation = SmsConversation(number, smsMessage.sessionId)
            insertMessage(smsMessage, files)
            updateConversationLastMessage(smsMessage, smsConversation, false)
        }
    }

    /**
     * Asks the server to delete the given conversations and changes no local data. Resumes with
     * the response for a matching, successful reply, and with
     * SmsRepository.SmsRepositoryDefault.instance for a missing command, any other reply or an
     * error.
     */
    override suspend fun deleteSmsConversations(sessionIds: List<String>): Any {
        return suspendCancellableCoroutine<Any> { continuation ->
            Logger.debug(TAG, "deleteSmsConversations(): sessionIds: $sessionIds")
            val pwRequest = PwRequest("sms_action_delete_conversation")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_DELETE_CONVERSATION")
            val array = JsonArray()

            for (sessionId in sessionIds) {
                array.add(JsonParser.parseString(sessionId))
            }

            pwRequest.action.add("session_ids", array)
            pwRequest.setActionId("SMS_ACTION_DELETE_CONVERSATION")
            val command = preparePwCommand(pwRequest, PwResponse::class.java) as PwCommand<PwResponse>?

            if (command == null) {
                if (continuation.isActive) {
                    continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<PwResponse> {
                    override fun onResult(response: PwResponse?) {
                        if (!continuation.isActive) {
                            return
                        }

                        if (response != null && response.actionId == "SMS_ACTION_DELETE_CONVERSATION" && response.isSuccess) {
                            continuation.resume(response)
                        } else {
                            continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        if (continuation.isActive) {
                            continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
                        }
                    }
                })
            }
        }
    }

    /**
     * Sends one message and maps the outcome to a SendResult. A successful reply whose action id
     * matches gives SendSuccess; any other reply gives RetryableFailure carrying that reply, which
     * may be null. A missing command or a request error gives SendFailed. Each failure path also
     * shows an SMS notification for the message.
     */
    override suspend fun sendMessages(smsMessage: SmsMessage, files: List<MmsPart>?): SendResult {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "sendMessage(): smsMessage: $smsMessage, files: $files")
            // The uid in the action id ties the reply to this message; uid "m1" expects
            // "SMS_ACTION_SEND_SMS_m1".
            val action = "SMS_ACTION_SEND_SMS_" + smsMessage.uid
            val pwRequest = PwRequest("sms_action_send_sms")
            pwRequest.action.addProperty("actionid", action)
            pwRequest.action.addProperty("uid", smsMessage.uid)
            pwRequest.action.addProperty("session_id", smsMessage.sessionId)
            pwRequest.action.addProperty("message", smsMessage.message)

            // A null or empty part list sends an SMS. Otherwise the type is MMS, and each part's
            // data is parsed as JSON and added to the files array.
            if (files.isNullOrEmpty()) {
                pwRequest.action.addProperty("message_type", "SMS")
            } else {
                pwRequest.action.addProperty("message_type", "MMS")
                val array = JsonArray()
                for (part in files) {
                    array.add(JsonParser.parseString(part.data))
                }
                pwRequest.action.add("files", array)
            }

            pwRequest.setActionId(action)
            val command = preparePwCommand(pwRequest, SendSmsAction::class.java) as PwCommand<SendSmsAction>?

            if (command == null) {
                if (continuation.isActive) {
                    commonNotificationsManager.showSmsNotification(smsMessage)
                    continuation.resume(SendFailed)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<SendSmsAction> {
                    override fun onResult(response: SendSmsAction?) {
                        if (!continuation.isActive) {
                            return
                        }

                        if (response != null && response.actionId == action && response.isSuccess) {
                            continuation.resume(SendSuccess(response))
                        } else {
                            commonNotificationsManager.showSmsNotification(smsMessage)
                            continuation.resume(RetryableFailure(response))
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        // The notification is shown before the active check, so it also appears
                        // when the coroutine is no longer active.
                        commonNotificationsManager.showSmsNotification(smsMessage)

                        if (continuation.isActive) {
                            continuation.resume(SendFailed)
                        }
                    }
                })
            }
        }
    }

    /**
     * Writes the new status only for a message that is stored. Status 0 also shows an SMS
     * notification built from the looked-up message.
     */
    override fun updateMessageStatus(messageUid: String, sessionId: String, status: Int) {
        Logger.debug(TAG, "handleSmsStatusChangeEvent(): messageUid: $messageUid , status: $status")
        val smsMessage = smsMessageDao.findByUid(messageUid)

        if (smsMessage != null) {
            smsMessageDao.updateStatus(messageUid, status)
        }

        if (status == 0) {
            commonNotificationsManager.showSmsNotification(smsMessage)
        }
    }

    /**
     * Stores an incoming message and raises the conversation's unread count, creating the
     * conversation for number when the session is unknown. For a known conversation, a failed
     * insert returns early, with no count change, delivery report or event. The count is raised on
     * the object before updateConversationLastMessage writes it, so the update or insert carries
     * the new value. A delivery report is sent only when requested, and NewSmsMessageNotify is
     * then posted with the conversation and message.
     */
    override fun handleSmsReceivedEvent(smsMessage: SmsMessage, number: String, files: List<FileUploadResponse>?, sendDeliveryReport: Boolean) {
        Logger.debug(TAG, "handleSmsReceivedEvent(): smsMessage $smsMessage , number  $number , files: $files , sendDeliveryReport $sendDeliveryReport")
        val currentConversation = smsConversationDao.findConversation(smsMessage.sessionId)
        val conversation: SmsConversation

        if (currentConversation != null) {
            if (insertMessage(smsMessage, files) < 0) {
                Logger.debug(TAG, "Failed inserting SMS")
                return
            }

            currentConversation.unreadCount++
            conversation = currentConversation
            updateConversationLastMessage(smsMessage, currentConversation, true)
        } else {
            val smsConversation = SmsConversation(number, smsMessage.sessionId)
            insertMessage(smsMessage, files)
            smsConversation.unreadCount++
            conversation = smsConversation
            updateConversationLastMessage(smsMessage, smsConversation, false)
        }

        if (sendDeliveryReport) sendDeliveryReport(smsMessage.sessionId, listOf(smsMessage.uid))
        eventBus.post(PwEvents.NewSmsMessageNotify(conversation, smsMessage))
    }

    /**
     * Runs the command on smsExecutor, the same executor that the coroutine dispatchers in this
     * class are built from.
     */
    override fun execute(smsCommand: Runnable) {
        smsExecutor.execute(smsCommand)
    }

    /**
     * Removes conversations locally only. For each id with a stored conversation, it deletes the
     * conversation, its messages and its notifications. Unknown ids and a null list are skipped.
     */
    override fun deleteSessions(sessionIds: List<String>?) {
        Logger.debug(TAG, "handleConversationsDeletedEvent(): sessionIds $sessionIds")

        if (sessionIds != null) {
            for (sessionId in sessionIds) {
                val smsConversation = smsConversationDao.findConversation(sessionId)

                if (smsConversation != null) {
                    smsConversationDao.delete(smsConversation)
                    smsMessageDao.deleteSession(smsConversation.sessionId)
                    commonNotificationsManager.clearSmsNotifAsync(smsConversation.sessionId)
                }
            }
        }
    }

    /**
     * Marks the session's messages seen by timestamp, then sets the unread count from countUnseen
     * instead of decrementing it, so the count matches what the database holds. Notifications are
     * cleared only when the conversation exists.
     */
    override fun markSessionRead(sessionId: String, timestamp: Long) {
        Logger.debug(TAG, "handleMessagesSeenEvent(): sessionId $sessionId , timestamp $timestamp")
        smsMessageDao.markSeen(timestamp, sessionId)
        smsConversationDao.updateUnreadCount(sessionId, smsMessageDao.countUnseen(sessionId))
        val currentConversation = smsConversationDao.findConversation(sessionId)

        if (currentConversation != null) {
            commonNotificationsManager.clearSmsSession(currentConversation.sessionId)
        }
    }

    /**
     * Replaces a failed MMS with a fresh copy and queues that copy for upload. Stored parts move
     * to the new uid with status 0, the conversation is saved with the copy, notifications are
     * cleared, and the old message is deleted locally. Nothing is sent from here:
     * SmsUploadDownloadManager takes over with the new uid.
     */
    override suspend fun resendFailedMms(smsMessage: SmsMessage, smsConversation: SmsConversation, slides: List<MmsPart>?) {
        Logger.debug(TAG, "resendFailedMms(): smsMessage: $smsMessage , slides: $slides")
        // The copy gets a fresh uid and timestamp, status -1 and direction 0. insertNew assigns the id.
        val repackedMessage = SmsMessage(
                null, smsMessage.sessionId,
                -1,
                smsMessage.message,
                Utils.getUtcTimestampInNano(),
                smsMessage.type,
                smsMessage.senderUserId,
                0, false, 1, null
        )
        repackedMessage.id = smsMessageDao.insertNew(repackedMessage).toInt()

        if (smsMessage.type == 1 && !slides.isNullOrEmpty()) {
            // map changes each part in place and returns the same objects, so the caller's slides
            // are changed too.
            val updatedSlides = slides.map {
                it.status = 0
                it.msgUid = repackedMessage.uid
                it
            }
            mmsSlideDao.updateSlides(updatedSlides)
        }

        smsConversationDao.saveConversation(repackedMessage, smsConversation)
        commonNotificationsManager.clearSmsNotifAsync(smsConversation.sessionId)
        smsMessageDao.deleteMessages(listOf(smsMessage.uid))
        SmsUploadDownloadManager.instance.uploadSms(repackedMessage.uid)
    }

    /**
     * Builds and stores the same fresh copy as resendFailedMms, but sends it right away through
     * sendMessages. The old message is deleted on the server only after RetryableFailure or
     * SendSuccess; after SendFailed, ApiNotSupported or MalformedRequest it stays. The toasts use
     * the context passed in.
     */
    override suspend fun resendMessage(context: Context, smsMessage: SmsMessage, smsConversation: SmsConversation, slides: List<MmsPart>?) {
        Logger.debug(TAG, "resendMessage(): smsMessage: $smsMessage , smsConversation: $smsConversation , slides: $slides")
        val repackedMessage = SmsMessage(
                null, smsMessage.sessionId,
                -1,
                smsMessage.message,
                Utils.getUtcTimestampInNano(),
                smsMessage.type,
                smsMessage.senderUserId,
                0, false, 1, null
        )
        repackedMessage.id = smsMessageDao.insertNew(repackedMessage).toInt()

        if (smsMessage.type == 1 && !slides.isNullOrEmpty()) {
            val updatedSlides = slides.map {
                it.status = 0
                it.msgUid = repackedMessage.uid
                it
            }
            mmsSlideDao.updateSlides(updatedSlides)
        }

        smsConversationDao.saveConversation(repackedMessage, smsConversation)
        commonNotificationsManager.clearSmsNotifAsync(smsConversation.sessionId)
        // Only the type 2 file parts are passed as files; the text travels in the message field.
        val files = slides?.filter { it.type == 2 }

        when (sendMessages(repackedMessage, files)) {
            SendFailed -> Logger.debug(TAG, "resendMessage(): error")
            ApiNotSupported -> {
                Logger.debug(TAG, "resendMessage(): action not supported")
                Toast.makeText(context, context.getString(R.string.api_not_supported), Toast.LENGTH_SHORT).show()
            }
            MalformedRequest -> {
                Logger.debug(TAG, "resendMessage(): malformed request")
                Toast.makeText(context, context.getString(R.string.action_not_yet_supported_breakline), Toast.LENGTH_SHORT).show()
            }
            is RetryableFailure -> {
                Logger.debug(TAG, "resendMessage(): send failed")
                deleteMessages(listOf(smsMessage.uid), smsMessage.sessionId)
            }
            is SendSuccess -> {
                deleteMessages(listOf(smsMessage.uid), smsMessage.sessionId)
            }
        }
    }

    /**
     * Fire-and-forget: the seen report runs on smsExecutor and its result is discarded.
     */
    override fun markSessionMessagesAsSeen(sessionId: String, timestamp: Long) {
        Logger.debug(TAG, "sendSeenReport(): sessionId: $sessionId , timestamp: $timestamp")

        GlobalScope.launch(smsExecutor.asCoroutineDispatcher()) {
            seenSessionMessages(sessionId, timestamp)
        }
    }

    /**
     * Updates the local delivered state only; no server request is made.
     */
    override fun handleMessagesDeliveredEvent(sessionId: String, messageIds: List<String>) {
        Logger.debug(TAG, "handleMessagesDeliveredEvent: sessionId: $sessionId, messageIds: $messageIds")
        smsMessageDao.markDelivered(sessionId, messageIds)
    }

    /**
     * Asks the server to delete messages in a session and changes no local data. A missing
     * command, any other reply or an error resumes with SmsRepository.SmsRepositoryEmpty.instance.
     */
    override suspend fun deleteMessages(messageIds: List<String>, sessionId: String): Any {
        return suspendCancellableCoroutine<Any> { continuation ->
            Logger.debug(TAG, "deleteMessages(): messageIds: $messageIds , sessionId: $sessionId")
            val pwRequest = PwRequest("sms_action_delete_message")
            pwRequest.action.addProperty("actionid", "SMS_ACTION_DELETE_MESSAGE")
            pwRequest.action.addProperty("session_id", sessionId)
            val array = JsonArray()

            for (messageId in messageIds) {
                array.add(JsonParser.parseString(messageId))
            }

            pwRequest.action.add("message_ids", array)
            pwRequest.setActionId("SMS_ACTION_DELETE_MESSAGE")
            val command = preparePwCommand(pwRequest, PwResponse::class.java) as PwCommand<PwResponse>?

            if (command == null) {
                if (continuation.isActive) {
                    continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<PwResponse> {
                    override fun onResult(response: PwResponse?) {
                        if (!continuation.isActive) {
                            return
                        }

                        if (response != null && response.actionId == "SMS_ACTION_DELETE_MESSAGE" && response.isSuccess) {
                            continuation.resume(response)
                        } else {
                            continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        if (continuation.isActive) {
                            continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
                        }
                    }
                })
            }
        }
    }

    /**
     * Handles a push whose payload field holds the SMS as a JSON string, which Gson decodes a
     * second time into SmsPushPayload. The message is stored as received, without a delivery
     * report. A notification is shown only if a conversation for the session exists by then, and
     * the step before may have just created it. Any exception, from a payload that is not a string
     * to a decoding error, is logged and the push is dropped.
     */
    override fun onNotification(jsonData: JsonObject) {
        Logger.debug(TAG, "handleSmsPushNotification(): jsonData: $jsonData")

        try {
            if (jsonData.has("payload")) {
                val smsPushPayload = gson.fromJson(
                        jsonData.get("payload").asString,
                        SmsPushPayload::class.java
                )
                val message = smsPushPayload.message
                handleSmsReceivedEvent(
                        message,
                        smsPushPayload.number,
                        smsPushPayload.files,
                        false
                )

                // Show notification for this push
                val conversation = smsConversationDao.findConversation(smsPushPayload.sessionId)

                if (conversation != null) {
                    commonNotificationsManager.showSmsMessage(conversation, message)
                }
            }
        } catch (e: Exception) {
            Logger.debug(TAG, "handleSmsPushNotification(): sms notification deserialization failed " + e)
        }
    }

    override fun handleMessagesDeletedEvent(sessionId: String, messageIds: List<String>?) {
        Logger.debug(TAG, "handleMessagesDeletedEvent(): sessionId $sessionId , messageIds $messageIds")

        if (messageIds.isNullOrEmpty()) return
        // The last-message uid is read before the delete, so the check compares against the value
        // still stored.
        val lastMessageDeleted = messageIds.contains(smsConversationDao.findLastMessageUid(sessionId))
        // Listeners get the event before the rows are removed.
        eventBus.post(MessagesDeletedEvent(sessionId, messageIds))
        smsMessageDao.deleteMessages(messageIds)

        if (lastMessageDeleted) {
            // The conversation's last message becomes whatever findLatestMessageUid returns from
            // the remaining messages.
            smsConversationDao.updateLastMessage(sessionId, smsMessageDao.findLatestMessageUid(sessionId))
        }
    }

    /**
     * Returns the stored conversation for formattedNumber, or asks the server to create one when
     * none is stored. Both the lookup and the creation run on dispatchers built from smsExecutor.
     */
    override suspend fun getConversation(formattedNumber: String): CreateConversationResult {
        Logger.debug(TAG, "createConversation(): formattedNumber $formattedNumber")
        val smsConversation = withContext(smsExecutor.asCoroutineDispatcher().limitedParallelism(1)) {
            smsConversationDao.fetchConversationByNumber(formattedNumber)
        }

        if (smsConversation != null) {
            return ConversationCreated(smsConversation)
        }

        return withContext(smsExecutor.asCoroutineDispatcher()) {
            createConversation(formattedNumber, smsConversationDao, preparePwCommand)
        }
    }

    /**
     * Asks the server for a session for number. A successful reply whose action id embeds the
     * number yields its conversation, which is inserted locally before ConversationCreated is
     * returned. Any other outcome gives SessionCreateFailed and writes nothing.
     */
    private suspend fun createConversation(number: String, smsConversationDao: SmsConversationDao, preparePwCommand: (PwRequest, Class<*>) -> PwCommand<*>?): CreateConversationResult {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "createConversation(): number: $number")
            val action = "SMS_ACTION_CREATE_SESSION_$number"
            val pwRequest = PwRequest("sms_action_create_session")
            pwRequest.action.addProperty("actionid", action)
            pwRequest.action.addProperty("number", number)
            pwRequest.setActionId(action)
            val command = preparePwCommand(pwRequest, CreateSessionAction::class.java) as PwCommand<CreateSessionAction>?

            if (command == null) {
                if (continuation.isActive) {
                    continuation.resume(SessionCreateFailed)
                }
            } else {
                continuation.invokeOnCancellation { command.cancel() }
                command.sendRequest(object : PwCommand.Callback<CreateSessionAction> {
                    override fun onResult(response: CreateSessionAction?) {
                        if (!continuation.isActive) {
                            return
                        }

                        // takeIf drops replies with a different action id or without success; for
                        // number "+100" the expected id is "SMS_ACTION_CREATE_SESSION_+100".
                        val createdConversation = response
                                ?.takeIf { it.actionId == action && it.isSuccess }
                                ?.conversation

                        if (createdConversation == null) {
                            continuation.resume(SessionCreateFailed)
                            return
                        }

                        smsConversationDao.insert(createdConversation)
                        continuation.resume(ConversationCreated(createdConversation))
                    }

                    override fun onError(throwable: Throwable?) {
                        if (continuation.isActive) {
                            continuation.resume(SessionCreateFailed)
                        }
                    }
                })
            }
        }
    }

    /**
     * Results of markSessionMessagesAsDelivered; both callers in this class ignore them.
     */
    object MarkDeliveredFailed

    object MarkDeliveredSucceeded

    /**
     * Results of seenSessionMessages, which markSessionMessagesAsSeen discards.
     */
    object MarkSeenFailed

    object MarkSeenSucceeded

    companion object {
        /**
         * Log tag for every Logger.debug call in this class.
         */
        private const val TAG = "SmsManager"
    }
}
