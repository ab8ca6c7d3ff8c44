/*
 * Runs chat thread operations (create, delete, mute and send message) as request/response
 * commands. Each private suspend helper, and sendThreadMessage, builds a PwCommand whose action id
 * is derived from the thread or message id, gets a request from a prepare function, and turns its
 * callback into a suspended result. That result is the response only when it is non-null, carries
 * the same action id and reports success; otherwise it is null. The public MessageSender methods
 * run these helpers inside runBlocking on chatExecutor, except createThread, which blocks its
 * caller. pendingThreads links createThread to removeThread: a successful createThread waits until
 * removeThread completes the deferred registered for that thread id.
 */
package thread

import app.chat.ChatMessage
import app.chat.ChatMessageDao
import app.chat.action.SendChatMessage
import app.chat.thread.Thread
import app.chat.thread.ThreadDao
import app.conference.PwCommand
import app.conference.PwResponse2
import app.analytics.AnalyticsRepository
import app.groupicon.Logger
import app.mentions.MentionTextProcessor
import com.zenvavan.glocomgo.pwcommand.PwRequest
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class DefaultThreadManager(
    private val chatExecutor: Executor,
    private val threadDao: ThreadDao,
    private val chatMessageDao: ChatMessageDao,
    private val gson: Gson,
    private val mentionUtil: MentionTextProcessor,
    private val analytics: AnalyticsRepository,
    private val preparePwCommand: (pwCommand: PwCommand, responseClass: Class<*>) -> PwRequest<PwResponse2>?
) : MessageSender {
    /**
     * Maps a thread id to a deferred that createThread awaits and removeThread completes. It is
     * concurrent because removeThread can run on a different thread from the one blocked in
     * createThread.
     */
    private val pendingThreads = ConcurrentHashMap<String, CompletableDeferred<Unit>>()

    companion object


    /**
     * Suspends until the create-thread request answers, errors or is cancelled. It yields the
     * response only on a matching successful answer, and null in every other case.
     */
    private suspend fun createThreadSuspend(sessionId: String, threadId: String): PwResponse2? =
        suspendCancellableCoroutine { cont ->
            Logger.debug("DefaultThreadManager", "createThread()")
            // The action id embeds the thread id, so a reply can be matched to this request. For
            // thread "t1" it is CHAT_ACTION_CREATE_THREAD_t1.
            val actionId = "CHAT_ACTION_CREATE_THREAD_${threadId}"
            val pwCommand =
                PwCommand("chat_action_create_thread").also { cmd: PwCommand ->
                    cmd.action.addProperty("actionid", actionId)
                    cmd.action.addProperty("session_id", sessionId)
                    cmd.action.addProperty("thread_id", threadId)
                    cmd.actionId = actionId
                }
            // A null request means nothing can be sent. The coroutine is then resumed with null at
            // once rather than left suspended.
            val cmd = preparePwCommand(pwCommand, PwResponse2::class.java)
            if(cmd==null && cont.isActive){
                cont.resume(null)
                return@suspendCancellableCoroutine
            }
            // Cancelling the waiting coroutine also cancels the underlying request.
            cont.invokeOnCancellation { cmd?.cancel() }
            cmd?.sendRequest(object : PwRequest.Callback<PwResponse2> {
                override fun onResult(createThreadResponse: PwResponse2?) {
                    Logger.debug(
                        "DefaultThreadManager",
                        "onCompleted: CreateThreadResponse: $createThreadResponse"
                    )
                    // Results that arrive after the continuation has already completed or been
                    // cancelled are dropped.
                    if (!cont.isActive) return
                    when {
                        createThreadResponse == null -> cont.resume(null)
                        // A response carrying another action id belongs to a different request and
                        // counts as failure.
                        createThreadResponse.actionId != actionId -> cont.resume(null)
                        createThreadResponse.isSuccess -> cont.resume(createThreadResponse)
                        else -> cont.resume(null)
                    }
                }

                // Any transport error becomes a null result, so callers only ever see null or a
                // successful response.
                override fun onError(throwable: Throwable) {
                    Logger.debug("DefaultThreadManager", "onError: CreateThreadResponse: $throwable")
                    cont.resume(null)
                }
            })
        }


    /**
     * Same request pattern as createThreadSuspend, but for deleting a thread. The action id is
     * built from the thread id, and only a matching successful response is returned.
     */
    private suspend fun deleteThreadSuspend(sessionId: String, threadId: String): PwResponse2? =
        suspendCancellableCoroutine { cont ->
            Logger.debug("DefaultThreadManager", "deleteThread(sessionId:$sessionId, threadId:$threadId)")
            val actionId = "CHAT_ACTION_DELETE_CONVERSATION_THREAD_${threadId}"
            val pwCommand = PwCommand("chat_action_delete_conversation_thread").also { cmd ->
                cmd.action.addProperty("actionid", actionId)
                cmd.action.addProperty("session_id", sessionId)
                cmd.action.addProperty("thread_id", threadId)
                cmd.actionId = actionId
            }
            val deleteThread = preparePwCommand(pwCommand, PwResponse2::class.java)
            if(deleteThread==null && cont.isActive){
                cont.resume(null)
                return@suspendCancellableCoroutine
            }
            cont.invokeOnCancellation { deleteThread?.cancel() }
            deleteThread?.sendRequest(object : PwRequest.Callback<PwResponse2> {
                override fun onResult(pwResponse: PwResponse2?) {
                    if (!cont.isActive) return
                    when {
                        pwResponse == null -> cont.resume(null)
                        pwResponse.actionId != actionId -> cont.resume(null)
                        pwResponse.isSuccess -> cont.resume(pwResponse)
                        else -> cont.resume(null)
                    }
                }

                override fun onError(throwable: Throwable) {
                    Logger.debug("DefaultThreadManager", "onError: throwable: $throwable")
                    cont.resume(null)
                }

            })
        }

    /**
     * Same request pattern, sending the desired muted flag along with the thread id. It returns
     * the response only when that response matches and succeeds.
     */
    private suspend fun muteThreadSuspend(
        sessionId: String,
        threadId: String,
        muted: Boolean
    ): PwResponse2? = suspendCancellableCoroutine { cont ->
        Logger.debug(
            "DefaultThreadManager",
            "muteThread(sessionId:$sessionId, threadId:$threadId, muted:$muted"
        )
        val actionId = "CHAT_ACTION_MUTE_THREAD_${threadId}"
        val pwCommand = PwCommand("chat_action_mute_thread").also { cmd ->
            cmd.action.addProperty("actionid", actionId)
            cmd.action.addProperty("session_id", sessionId)
            // Sent as a JSON boolean, so true and false reach the server as-is rather than as
            // strings.
            cmd.action.addProperty("muted", muted)
            cmd.action.addProperty("thread_id", threadId)
            cmd.actionId = actionId
        }
        val muteThread = preparePwCommand(pwCommand, PwResponse2::class.java)
        if(muteThread==null && cont.isActive){
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
            cont.invokeOnCancellation { muteThread?.cancel() }


        muteThread?.sendRequest(object : PwRequest.Callback<PwResponse2> {
            override fun onResult(pwResponse: PwResponse2?) {
                if (!cont.isActive) return
                when {
                    pwResponse == null -> cont.resume(null)
                    pwResponse.actionId != actionId -> cont.resume(null)
                    pwResponse.isSuccess -> cont.resume(pwResponse)
                    else -> cont.resume(null)
                }
            }

            override fun onError(throwable: Throwable) {
                Logger.debug("DefaultThreadManager", "onError: throwable: $throwable")
                cont.resume(null)
            }

        })

    }

    /**
     * Sends one message into a thread. It uses the preparePwCommand passed as a parameter, not the
     * constructor field, and returns a matching successful response or null.
     */
    suspend fun sendThreadMessage(
        msgId: String,
        sessionId: String,
        msgType: String,
        body: String,
        replyMsgId: String?,
        threadId: String,
        preparePwCommand: (PwCommand, Class<*>) -> PwRequest<PwResponse2>?
    ): PwResponse2? = suspendCancellableCoroutine { cont ->
        Logger.debug("DefaultThreadManager", "sendThreadMessage")
        // Keyed by the message id rather than the thread id, so concurrent sends in one thread get
        // distinct action ids.
        val actionId = "CHAT_ACTION_SEND_THREAD_MSG_${msgId}"
        // Only "voice" and "mention" use the subtype command. For example, "voice" maps to
        // chat_action_send_subtype_thread_msg, while "text" maps to chat_action_send_thread_msg.
        val pwCommand = if (msgType == "voice" || msgType == "mention") {
            PwCommand("chat_action_send_subtype_thread_msg")
        } else {
            PwCommand("chat_action_send_thread_msg")
        }.also { cmd ->
            cmd.action.addProperty("actionid", actionId)
            cmd.action.addProperty("session_id", sessionId)
            cmd.action.addProperty("msg_id", msgId)
            cmd.action.addProperty("msg_type", msgType)
            cmd.action.addProperty("body", body)
            // The reply field is omitted entirely when there is no message being replied to.
            replyMsgId?.let { cmd.action.addProperty("reply_msg_id", it) }
            cmd.action.addProperty("thread_id", threadId)

            // For mentions, the ids found in the body are serialized with Gson and attached as a
            // nested JSON "payload" object next to the flat fields.
            if (msgType == "mention") {
                val mentionIds = mentionUtil.extractMentionIds(body)
                val payload = SendChatMessage.MentionPayload(mentionIds)
                val jsonTree = gson.toJsonTree(payload)
                cmd.action.add("payload", jsonTree)
            }

            cmd.actionId = actionId
        }
        val sendThreadMessage = preparePwCommand(pwCommand, PwResponse2::class.java)
        if(sendThreadMessage==null && cont.isActive){
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        cont.invokeOnCancellation { sendThreadMessage?.cancel() }

        sendThreadMessage?.sendRequest(object : PwRequest.Callback<PwResponse2> {
            override fun onResult(response: PwResponse2?) {
                Logger.debug("DefaultThreadManager", "onCompleted: response: $response")
                if (!cont.isActive) return
                when {
                    response == null -> cont.resume(null)
                    response.actionId != actionId -> cont.resume(null)
                    response.isSuccess -> cont.resume(response)
                    else -> cont.resume(null)
                }
            }


            override fun onError(throwable: Throwable) {
                Logger.debug("DefaultThreadManager", "onError: $throwable")
                cont.resume(null)
            }

        })
    }


    /**
     * Fire-and-forget: the mute result is discarded and no error reaches the caller.
     */
    override fun muteThread(
        sessionId: String,
        threadId: String,
        muted: Boolean
    ) {
        // runBlocking holds an executor thread until the response, an error or cancellation
        // arrives.
        chatExecutor.execute {
            runBlocking {
                muteThreadSuspend(sessionId, threadId, muted)
            }
        }
    }

    /**
     * Completing the deferred releases a createThread call waiting for this thread id; the entry
     * is then removed. If no entry exists, nothing happens.
     */
    override fun removeThread(thread: Thread) {
        pendingThreads[thread.id]?.complete(Unit)
        pendingThreads.remove(thread.id)

    }

    /**
     * Fire-and-forget delete on chatExecutor. As with mute, the result is ignored.
     */
    override fun deleteThread(sessionId: String, threadId: String) {
        chatExecutor.execute {
            runBlocking {
                deleteThreadSuspend(sessionId, threadId)
            }
        }
    }


    /**
     * Blocks the calling thread. It returns false when the create request fails. On success it
     * returns true only once removeThread has signalled the thread id.
     */
    override fun createThread(sessionId: String, threadId: String): Boolean = runBlocking {
        // Registered before the request is sent, so a removeThread call that arrives early still
        // completes this deferred. If that call has already removed the entry, the await below is
        // skipped.
        pendingThreads[threadId] = CompletableDeferred()
        val createThreadResponse = createThreadSuspend(sessionId, threadId)
        if (createThreadResponse == null || !createThreadResponse.isSuccess) {
            return@runBlocking false
        }
        // Wait until the thread is reported back through removeThread()
        pendingThreads[threadId]?.await()
        // Reached only after a successful create response and the removeThread signal, or after an
        // early removal.
        true
    }


    /**
     * Queues the whole send on chatExecutor. When the thread does not yet exist, it is created
     * first and the message is sent only if that creation succeeds.
     */
    override fun sendMessage(
        threadExists: Boolean,
        msgId: String,
        sessionId: String,
        msgType: String,
        body: String,
        replyMsgId: String?,
        threadId: String
    ) {
        chatExecutor.execute {
            runBlocking {
                if (!threadExists) {
                    // Thread creation is tracked before the create request, so failed attempts are
                    // counted as well.
                    analytics.trackThreadCreation()
                    val createThreadResponse = createThreadSuspend(sessionId, threadId)
                    if (createThreadResponse != null && createThreadResponse.isSuccess) {
                        // The local "created_thread" event copies chat, session, sender, timestamp
                        // and message info from the newest message already stored for this
                        // thread.
                        val chatMessage = chatMessageDao.getLatestByThreadId(threadId)
                        // The event row gets a fresh random id and a fixed "delivered" status,
                        // while the remaining fields come from the latest stored message.
                        val eventMessage = ChatMessage(
                            UUID.randomUUID().toString(),
                            chatMessage.chatId,
                            chatMessage.sessionId,
                            null,
                            false,
                            "delivered",
                            chatMessage.sentTimestamp,
                            chatMessage.from,
                            "created_thread",
                            chatMessage.messageInfo
                        )
                        // The thread id is set after construction so the event row is listed under
                        // the new thread.
                        eventMessage.threadId = threadId
                        chatMessageDao.insertWithIgnore(eventMessage)

                        // The event row is stored before the message is sent, so the local thread
                        // shows its creation event first.
                        sendThreadMessage(
                            msgId,
                            sessionId,
                            msgType,
                            body,
                            replyMsgId,
                            threadId,
                            preparePwCommand
                        )
                    }
                } else {
                    // The thread already exists, so the message is sent directly with no creation
                    // step or event row.
                    sendThreadMessage(
                        msgId,
                        sessionId,
                        msgType,
                        body,
                        replyMsgId,
                        threadId,
                        preparePwCommand
                    )
                }
            }
        }
    }


}
