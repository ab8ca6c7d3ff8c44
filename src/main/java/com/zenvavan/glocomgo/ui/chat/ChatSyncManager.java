package com.zenvavan.glocomgo.ui.chat;

import android.text.TextUtils;


import com.google.gson.stream.JsonReader;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileSharingApi;
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.model.FetchModifiedThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatFetchJob;
import com.zenvavan.glocomgo.service.CommonNotificationsManager;

import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.FetchJob;
import app.chat.thread.Thread;
import app.groupicon.Logger;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import presence.ContactPresence;
import retrofit2.Response;

/**
 * Keeps the local chat tables in step with the server for single sessions and threads: the
 * thread fetch and modified-message jobs, the ranged sync files, the per-session request locks
 * and the small state updates after seen, mute and delete. Jobs that {@link ChatManager} already
 * does (failed messages, participants, history fetch, expired messages) are handed to it.
 * Database work runs on the chat executor, like ChatManager's.
 */
public class ChatSyncManager {

    public static final String TAG = ChatSyncManager.class.getSimpleName();

    private static ChatSyncManager sInstance;

    /** Presence text of chat partners, as the chat toolbar shows it. */
    public final Presence presence = new Presence();

    /** Session and thread ids (one key space) whose ranged fetch is waiting for its reply. */
    private final Set<String> requestsInFlight = ConcurrentHashMap.newKeySet();

    private volatile boolean syncing = false;

    public static synchronized ChatSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatSyncManager();
        }
        return sInstance;
    }

    private ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    private void runOnChatExecutor(Runnable job) {
        App.getInstance().executors().chatExecutor().execute(job);
    }

    // ---- request locks ----

    /**
     * True when no request for this session or thread id is waiting; the id is then held until
     * {@link #releaseRequest(String)}.
     */
    public boolean tryAcquireRequest(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return requestsInFlight.add(key);
    }

    /** Every lock is released (the connection dropped, so no reply will come). */
    public void clearRequests() {
        requestsInFlight.clear();
    }

    public void releaseRequest(String key) {
        if (key != null) {
            requestsInFlight.remove(key);
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    /** Marks the chat list as syncing until the next sync reply clears it. */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        if (App.getInstance().chatSyncingObserver != null) {
            App.getInstance().chatSyncingObserver.setChatSyncing(syncing);
        }
    }

    // ---- sessions and threads ----

    /**
     * Asks the server again for a session whose sync is pending (a modified-message sync when
     * {@code modifiedSync}), or for one thread of it.
     */
    public void syncChat(String sessionId, String threadId, boolean modifiedSync) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (TextUtils.isEmpty(threadId)) {
            PwEvents.FetchSingleSession fetch = new PwEvents.FetchSingleSession();
            fetch.setSessionId(sessionId);
            fetch.setModifiedSync(modifiedSync);
            EventBus.getDefault().post(fetch);
        } else {
            EventBus.getDefault().post(new PwEvents.FetchSingleThread(sessionId, threadId));
        }
    }

    /** Older messages of a chat: ChatManager's history job. */
    public void fetchMessages(long chatId) {
        chatManager().fetchHistoryMessages(chatId);
    }

    /**
     * Older messages of a thread: a fetch job (upwards) for the thread, run by PwService's
     * pending-job queue. FetchJobCompleted is posted at once when no job could be made.
     */
    public void fetchThreadMessages(final String threadId) {
        runOnChatExecutor(() -> {
            Thread thread = App.roomDb.getThreadDao().getByThreadId(threadId);
            Chat chat = thread != null ? App.roomDb.getChatDao().findBySessionId(thread.sessionId) : null;
            if (chat == null) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(0, threadId));
                return;
            }
            ChatFetchJob job = new ChatFetchJob(thread.sessionId, ChatFetchJob.DIRECTION_UP, null);
            job.setThreadId(threadId);
            if (App.roomDb.getChatFetchJobDao().insert(job) > 0) {
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            } else {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.id, threadId));
            }
        });
    }

    /**
     * A page of thread messages from a fetch job: stored like chat messages (ChatManager), then
     * the next pending job runs.
     */
    public void enqueueThreadMessages(final ChatFetchJob job, final FetchThreadMessagesResponse response) {
        runOnChatExecutor(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(job.getSessionId());
            if (chat == null) {
                // chat is deleted - delete job
                App.roomDb.getChatFetchJobDao().deleteById(job.getId());
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                return;
            }
            chatManager().processFetchedMessages(chat, job, response.getMessages());
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            if (job.getDirection() == ChatFetchJob.DIRECTION_UP) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.id, job.getThreadId()));
            }
        });
    }

    /**
     * A thread fetch that the server refused: its jobs are dropped (a retry would fail the same
     * way and hold the queue), the screen waiting for it is told, and the queue goes on.
     */
    public void enqueueFetchJob(final String threadId) {
        runOnChatExecutor(() -> {
            App.roomDb.getChatFetchJobDao().deleteByThreadId(threadId);
            Thread thread = App.roomDb.getThreadDao().getByThreadId(threadId);
            Chat chat = thread != null ? App.roomDb.getChatDao().findBySessionId(thread.sessionId) : null;
            EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat != null ? chat.id : 0, threadId));
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
        });
    }

    /**
     * Modified thread messages (edits, reactions, deletions) since the job's time. A full page
     * means more may follow: the job goes on from the reply's last timestamp.
     */
    public void enqueueModifiedThreadMessages(final FetchJob job, final FetchModifiedThreadMessagesResponse response) {
        chatManager().enqueueModifiedMessages(job, response.getMessages(), response.getLastTimestamp());
    }

    /** Drops the modified-message jobs of a thread (or of a session) and runs the next one. */
    public void enqueueSyncJobDeletion(final String key) {
        runOnChatExecutor(() -> {
            if (App.roomDb.getThreadDao().getByThreadId(key) != null) {
                App.roomDb.getFetchJobDao().deleteByThread(key);
            } else {
                App.roomDb.getFetchJobDao().deleteBySession(key);
            }
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
        });
    }

    /**
     * The ranged sync file of a session (threadId empty) or thread: downloaded, unzipped and its
     * messages stored. The request lock of the session or thread is released in any case.
     */
    public void downloadAndProcessChats(final String sessionId, final String threadId, final ChatFileSyncResponse response) {
        final String key = TextUtils.isEmpty(threadId) ? sessionId : threadId;
        runOnChatExecutor(() -> {
            String filePath = null;
            Chat chat = null;
            try {
                if (response == null || response.getFile() == null || TextUtils.isEmpty(response.getFile().getId())) {
                    throw new Exception("Empty response or no file generated");
                }
                Response<ResponseBody> fileResponse = FileSharingApi.getInstance().getApiService()
                        .download(response.getFile().getId()).execute();
                filePath = chatManager().unpackChatSyncZip(fileResponse.body().byteStream());
                ChatFileSyncSessionMsgsResponseContent content;
                try (JsonReader jsonReader = new JsonReader(new FileReader(filePath))) {
                    content = App.getInstance().gson.fromJson(jsonReader, ChatFileSyncSessionMsgsResponseContent.class);
                }
                chat = App.roomDb.getChatDao().findBySessionId(sessionId);
                if (chat != null && content != null && content.messages != null && !content.messages.isEmpty()) {
                    chatManager().processFetchedMessages(chat, null, content.messages);
                }
            } catch (Exception ex) {
                Logger.error(TAG, "downloadAndProcessChats " + key + ": " + ex.getLocalizedMessage());
            } finally {
                if (filePath != null) {
                    new File(filePath).delete();
                }
                releaseRequest(key);
            }
            if (chat != null) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.id, TextUtils.isEmpty(threadId) ? null : threadId));
            }
        });
    }

    /** Adds and removes participant rows to match the server's list (ChatManager). */
    public void syncParticipantsState(long chatId, String sessionId, FetchParticipantsResponse response) {
        chatManager().parseFetchedParticipants(chatId, sessionId, response);
    }

    // ---- state after seen, mute and delete ----

    /** The seen for this message went out: its chat notification is no longer needed. */
    public void clearSessionState(final String messageId) {
        runOnChatExecutor(() -> {
            ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(messageId);
            if (message != null) {
                CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(message.sessionId, message.chatId);
            }
        });
    }

    /** The unread count of the session, or of one thread, once its last message was seen. */
    public void updateChatStatus(final String sessionId, final String threadId, final String messageId) {
        if (TextUtils.isEmpty(threadId)) {
            chatManager().resetUnreadCountAfterSendSeen(sessionId, messageId);
        } else {
            runOnChatExecutor(() -> App.roomDb.getThreadDao().resetUnread(threadId));
        }
    }

    public void enqueueChatMuteUpdate(final String sessionId, final boolean muted) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        runOnChatExecutor(() -> App.roomDb.getChatDao().muteChat(sessionId, muted));
    }

    /**
     * Deleted messages: {@code localOnly} for failed or scheduled messages that never reached
     * the server (their uploads stop too); otherwise the server's delete event.
     */
    public void enqueueDeletedMessages(ChatMessagesDeletedEvent event, boolean localOnly) {
        chatManager().enqueueDeletedMessages(event, localOnly);
    }

    /** A failed message is marked failed and told of (ChatManager). */
    public void handleFailedMessage(ChatMessage message) {
        App.getInstance().executors().diskIO().execute(() -> chatManager().handleFailedMessage(message));
    }

    /**
     * A failed file message is retried: its stored upload result is dropped and its time is reset,
     * so the expiry sweep gives the new upload its full time.
     */
    public void resetUpload(final ChatMessage message) {
        runOnChatExecutor(() -> App.roomDb.getMessageDao().setUploadResponse(message.uid, null));
        chatManager().resetMessageSentTimestamp(message);
    }

    /** The periodic sweep: sending and scheduled messages that took too long become failed. */
    public void deleteOldMessages() {
        chatManager().markExpiredFailedMessages();
    }

    /** Presence of chat partners by user (account) id, from the presence the service keeps. */
    public static class Presence {
        public String getStatus(String userId) {
            if (userId == null) {
                return null;
            }
            app.chat.Extension extension = App.getInstance().extensionsByAccount.get(userId);
            if (extension == null) {
                return null;
            }
            ContactPresence p = App.getInstance().extensionsPresence.get(String.valueOf(extension.getExtension()));
            if (p == null) {
                return null;
            }
            if (!TextUtils.isEmpty(p.getStatusMessage())) {
                return p.getStatusMessage();
            }
            return App.getInstance().getString(ContactPresence.getStatusResId(p.getStatusCode()));
        }
    }
}
