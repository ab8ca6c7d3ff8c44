/*
 * Keeps the local Room store of chats, messages, last messages, participants, pinned messages,
 * threads and fetch jobs in step with chat events from the live connection, from decrypted push
 * payloads, and from full or incremental syncs. Most public handlers queue their work on the app's
 * chat executor, then read and write the DAOs, cancel or raise notifications, and post EventBus
 * events (delivery acks, session fetches, UI notifies) that other components act on. Fetch jobs
 * stored in the database chain the paging: each processed page updates its job to continue or
 * deletes it, then asks for the next pending job. Push-sourced rows are marked dirty and inserted
 * with ignore, so a later connection copy can replace them.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.text.TextUtils;

import androidx.work.WorkManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileSharingApi;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.CarbonCopyEvent;
import com.zenvavan.glocomgo.pw.events.ChatActivityEvent;
import com.zenvavan.glocomgo.pw.events.ChatUpdateEvent;
import com.zenvavan.glocomgo.pw.events.ClearChatEvent;
import com.zenvavan.glocomgo.pw.events.ClearSessionStateEvent;
import com.zenvavan.glocomgo.pw.events.GroupAddedEvent;
import com.zenvavan.glocomgo.pw.events.GroupUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantsAddedEvent;
import com.zenvavan.glocomgo.pw.events.ReactionEvent;
import com.zenvavan.glocomgo.pw.events.SessionEvent;
import com.zenvavan.glocomgo.pw.events.SessionListEvent;
import com.zenvavan.glocomgo.pw.events.SessionMessagesRemovedEvent;
import com.zenvavan.glocomgo.pw.events.SyncTimestampEvent;
import com.zenvavan.glocomgo.pw.events.AsyncChatEvent;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import app.feature.FeatureBitmaskHandler;
import com.zenvavan.glocomgo.pw.model.FetchModifiedChatMessagesResponse;
import app.chat.FetchJob;
import app.chat.thread.Thread;
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.ChatListDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.ChatSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatSentEvent;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.MessageReceivedEvent;
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantJoinedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.PinnedMessageRemovedEvent;
import com.zenvavan.glocomgo.pw.events.SessionCreatedEvent;
import com.zenvavan.glocomgo.pw.events.SessionMutedEvent;
import com.zenvavan.glocomgo.pw.events.SessionsDeletedEvent;
import com.zenvavan.glocomgo.pw.events.UnhandledChatEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.EventFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FetchChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessageBody;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessageBody;
import app.chat.Chat;
import com.zenvavan.glocomgo.roomdb.ChatFetchJob;
import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import app.chat.ChatParticipant;
import app.chat.ChatPinnedMessage;
import app.chat.Extension;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.service.CommonNotificationsManager;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * One shared instance, so the typing machine, the waiting flag and the active flag held here are
 * global to the process.
 */
public class ChatManager {

    public static final String TAG = ChatManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; handleNewGroupSession reads the waiting flag through this
     * reference.
     */
    private static ChatManager sInstance;
    /**
     * Page size of a message fetch. processFetchedMessages treats a page of exactly this many
     * messages as a sign that more remain and keeps the job alive. processSession also uses it as
     * the unread threshold above which syncing starts from the last delivered message instead of
     * from nothing.
     */
    public static final int    NUMBER_OF_MESSAGES_PER_FETCH = 20;

    /**
     * Set through setWaitingForGroupChat. When true and the current user is admin of a newly
     * created group, handleNewGroupSession posts MyGroupChatCreated with the new chat id.
     */
    private boolean waitingForGroupChat = false;

    /**
     * 86,400 s × 1,000,000,000 ns/s = 86,400,000,000,000 ns. handleJobError moves the saved sync
     * timestamp this far back from now, plus one nanosecond, so the next incremental sync covers
     * the last day again.
     */
    public static final long CHAT_FILE_SYNC_MAX_TIME_PERIOD_IN_NANO = 86400000000000L; //24H in nano sec

    /**
     * Tracks who is typing per session; handleReceivedMessage cancels typing for a sender when a
     * live message from them arrives.
     */
    public TypingStateMachine typingStateMachine = new TypingStateMachine();

    /**
     * True while the service's chat file sync runs (PwService.setBusy); chat screens read it to
     * hold back their own unread handling until the sync is done.
     */
    public volatile boolean active = false;

    /**
     * Size limit in bytes for automatic download of file messages.
     */
    public static final long  AUTODOWNLOAD_FILE_MESSAGE_MAX_SIZE      = 500000; // 500KB in bytes
    /**
     * Age limits in minutes used by markExpiredFailedMessages. Each is multiplied by
     * 60,000,000,000 ns per minute, so 1 minute is 60,000,000,000 ns, 10 minutes 600,000,000,000
     * ns and 20 minutes 1,200,000,000,000 ns, before the cutoff is taken from the current time.
     */
    public static final long  FAILED_SENDING_MESSAGE_INTERVAL_IN_MIN  = 1;      // 1 minute
    public static final long  FAILED_SCHEDULED_MESSAGE_INTERVAL_IN_MIN = 10;      // 10 minutes
    public static final long  FAILED_UPLOAD_MESSAGE_INTERVAL_IN_MIN  = 20;      // 20 minutes


    /**
     * Synchronized lazy creation keeps callers on different threads from building two instances.
     */
    public static synchronized ChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatManager();
        }
        return sInstance;
    }


    /**
     * Runs on the caller's thread, unlike most handlers here. A one-to-one chat may already be
     * stored under the remote user without this session id, so the lookup matches either key, and
     * a found row is given the new session id.
     */
    public void handleNewOneToOneSession(SessionCreatedEvent e) {

        long id = -1;

        // A null remote becomes an empty string for the lookup only; a new chat still stores the
        // event's raw value.
        String remote = e.getRemote() == null ? "" : e.getRemote();

        Chat chat = App.roomDb.getChatDao().findBySessionOrUserId(e.getSessionId(), remote);
        if (chat == null) {
            chat = new Chat();
            chat.remote = e.getRemote();
            chat.sessionId = e.getSessionId();
            chat.type = "chat";
            // id stays -1 only when this insert returns -1; the update path always takes the
            // stored id, so the event is forwarded in that case.
            id = App.roomDb.getChatDao().insert(chat);
        } else {
            chat.sessionId = e.getSessionId();
            App.roomDb.getChatDao().update(chat);
            id = chat.id;
        }

        if (id != -1) {
            Logger.warn(TAG, "POSTING NEW CHAT SESSION EVENT!!!");
            // The same SessionCreatedEvent is re-posted to subscribers once the chat row exists.
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Stores or refreshes the group row, stores the creation event as a delivered event message,
     * makes it the chat's last message, and acks it to the server, all on the chat executor.
     */
    public void handleNewGroupSession(final GroupCreatedEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean amIGroupAdmin = false;
                long id = -1;
                Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                if (chat == null) {
                    chat = new Chat();
                    chat.sessionId = e.getSessionId();
                    chat.type = "group_chat";
                    chat.groupName = e.getName();
                    chat.groupActive = true;
                    chat.isMuted = false;
                    chat.admin = e.getAdmin();
                    chat.lastMsgId = e.getId();
                    // A new group starts with one unread item, the creation event itself; an
                    // existing row gets one more on the update path.
                    chat.unreadCount = 1;
                    chat.participantCount = e.getParticipantCount();
                    chat.groupType = e.getGroupType();
                    id = App.roomDb.getChatDao().insert(chat);

                    // The creator gets no notification for their own group; any other member of a
                    // newly stored group gets one through showGroupCreatedNotification. An
                    // existing row never raises one here.
                    if (chat.admin.equals(App.getInstance().profile.getUserId())) {
                        amIGroupAdmin = true;
                    } else {
                        showGroupCreatedNotification(e, chat);
                    }
                } else {
                    id = chat.id;
                    chat.groupName = e.getName();
                    chat.admin = e.getAdmin();
                    chat.lastMsgId = e.getId();
                    chat.groupActive = true;
                    chat.unreadCount += 1;
                    chat.participantCount = e.getParticipantCount();
                    chat.groupType = e.getGroupType();
                    App.roomDb.getChatDao().update(chat);
                    if (chat.admin.equals(App.getInstance().profile.getUserId())) {
                        amIGroupAdmin = true;
                    }
                }
                // Participants are requested only with a real row id and a running service.
                // Without the service none are requested here, though processSession later asks
                // for them when no participants are saved for the group.
                if (id > 0 && App.getInstance().pwService != null) {
                    App.getInstance().pwService.requestChatParticipants(id, e.getSessionId());
                }

                // The admin is stored as the sender and the body is null; the event JSON holds the
                // details the UI renders.
                ChatMessage chatMessage = new ChatMessage(e.getId(), id, e.getSessionId(), null, false, "delivered", e.getTimestamp(), e.getAdmin(), "event",
                        e.getMessageInfoJson());

                // The ack is posted before the rows are written and goes out whether the chat was
                // new or existing.
                sendDeliveredForEvent(e.getSessionId(), e.getId());
                App.roomDb.getMessageDao().insertWithReplace(chatMessage);
                App.roomDb.getChatLastMessageDao().insert(chatMessage.toChatLastMessage());

                // MyGroupChatCreated lets a screen waiting on its own group creation open the chat
                // by id. It is posted only for the admin and only while the waiting flag is set.
                if (id != -1 && amIGroupAdmin && sInstance.isWaitingForGroupChat()) {
                    EventBus.getDefault().post(new PwEvents.MyGroupChatCreated(id));
                }

            }
        });
    }

    /**
     * Renders the creation text from the event JSON and the admin's extension name, empty when no
     * extension is stored. A subscriber to NewGroupChatEventNotify means a screen is listening, so
     * the in-app path is taken; otherwise a system notification is shown.
     */
    private void showGroupCreatedNotification(final GroupCreatedEvent e, Chat chat) {
        JsonObject jsonObject = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonObject.class);
        Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getAdmin());
        String message = GroupCreatedEvent.getTextualRepresentation(jsonObject, extension != null ? extension.getName() : "");
        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            // The user is inside the app
            PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
            EventBus.getDefault().post(eventNotify);
        } else {
            // Show a local notification
            CommonNotificationsManager.getInstance(App.getInstance()).showNewChatEventNotification(
                    chat, message,
                    e.getTimestamp(),
                    false
                    );
        }
    }

    /**
     * fromPush marks the source. Push copies are dirty rows inserted with ignore and are not
     * acked; connection copies are acked and replace any stored row, so a dirty push copy is
     * overwritten when the live event arrives later.
     */
    public void handleGroupRenamed(final GroupRenamedEvent e, final boolean fromPush) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                if (chat == null) {
                    return;
                }

                if (!chat.type.equals("group_chat")) {
                    // This message is supposed to be received in group chat only
                    return;
                }

                // A rename to the current name, for example a push repeat that was already
                // applied, skips both the name update and the notification, but the event row,
                // last message and unread increment below still happen.
                if (!Objects.equals(e.getName(), chat.groupName)) {
                    // The group name is different - update group name
                    App.roomDb.getChatDao().updateGroupNameBySessionId(e.getSessionId(), e.getName());

                    // Show notification
                    showGroupRenamedNotification(e, chat);
                }

                // Save message in db
                ChatMessage chatMessage = new ChatMessage(e.getId(), chat.id, chat.sessionId,
                        null, false, "delivered", e.getTimestamp(), chat.admin, "event",
                        e.getMessageInfoJson());

                if (fromPush) {
                    chatMessage.isDirty = true;
                    App.roomDb.getMessageDao().insertWithIgnore(chatMessage);
                } else {
                    // Notify server that the event is received
                    sendDeliveredForEvent(e.getSessionId(), e.getId());
                    App.roomDb.getMessageDao().insertWithReplace(chatMessage);
                }

                // The event becomes the chat's last message even when the insert above was ignored
                // because the row already existed.
                App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

                App.roomDb.getChatDao().incrementUnread(chat.id);
            }
        });

    }

    /**
     * Uses the stored admin's name as the actor and the chat-aware JSON form of the event; the
     * in-app versus system notification choice works as in showGroupCreatedNotification.
     */
    private void showGroupRenamedNotification(GroupRenamedEvent e, Chat chat) {
        Extension extension = App.roomDb.getExtensionDao().getByUserId(chat.admin);
        String name = extension != null ? extension.getName() : "";
        String json = e.getMessageInfoJson(chat);
        JsonObject jsonObject = App.getInstance().gson.fromJson(json, JsonObject.class);
        String message = GroupRenamedEvent.getTextualRepresentation(jsonObject, name);

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            // The user is inside the app
            PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
            EventBus.getDefault().post(eventNotify);
        } else {
            // Show a local notification
            CommonNotificationsManager.getInstance(App.getInstance()).showNewChatEventNotification(
                    chat, message,
                    e.getTimestamp(),
                    false
            );
        }
    }

    /**
     * Adds missing participants
     * Removes participants that are not in that list anymore
     */
    public void parseFetchedParticipants(final long chatId, final String sessionId, final FetchParticipantsResponse r) {
        // Reconciles the stored participants against the server list. For example saved [a, b, c]
        // and fetched [b, c, d] inserts d, leaves b and c, and deletes a. Each fetched id is
        // removed from the saved copy, so only ids absent on the server remain for deletion.
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<FetchParticipantsResponse.Participant> participants = r.getParticipants();

                // Read once before the loop; what is left of this list afterwards is the set of
                // ids to delete.
                List<String> savedParticipants = App.roomDb.getChatParticipantDao().getSessionParticipantsExtById(chatId);

                if (participants != null) {
                    for (FetchParticipantsResponse.Participant participant : participants) {

                        // Add missing participants
                        long res = App.roomDb.getChatParticipantDao().participantExistsInSession(sessionId, participant.getUserId());
                        // A count of zero or less means the user is not yet stored for this
                        // session; the check keeps participant rows from being duplicated.
                        if (res <= 0) {
                            // Save in db
                            ChatParticipant chatParticipant = new ChatParticipant();
                            chatParticipant.chatId = chatId;
                            chatParticipant.sessionId = sessionId;
                            chatParticipant.userId = participant.getUserId();
                            App.roomDb.getChatParticipantDao().insert(chatParticipant);
                        }

                        // An id listed twice by the server does no harm: remove drops at most one
                        // matching entry and the existence check blocks a second insert.
                        savedParticipants.remove(participant.getUserId());

                    }
                }

                // Remove unnecessary participants from db
                if (savedParticipants != null && !savedParticipants.isEmpty()) {
                    for (String userIdToBeRemoved : savedParticipants) {
                        App.roomDb.getChatParticipantDao().deleteSessionParticipant(sessionId, userIdToBeRemoved);
                    }
                }

            }
        });
    }

    /**
     * Handles an incoming text or file message for a session. handleChatPushNotification calls
     * this with fromPush true and an event built from the push payload.
     */
    public void handleReceivedMessage(final MessageReceivedEvent e, final boolean fromPush) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat;

                chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                // A message for an unknown session is not stored; the session is requested instead
                // so that a later fetch brings it and its messages.
                if (chat != null) {

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.chatId = chat.id;
                    chatMessage.uid = e.getMsgId();
                    chatMessage.sessionId = e.getSessionId();
                    chatMessage.body = e.getBody();
                    chatMessage.from = e.getFrom();

                    chatMessage.isOutgoing = false;
                    chatMessage.status = "delivered";
                    chatMessage.sentTimestamp = e.getTimestamp();
                    chatMessage.type = e.getMsgType();

                    // For one-to-one chats the sender is forced to the chat's remote user; in
                    // groups the event's from is kept only when present.
                    if (chat.type.equals("chat")) {
                        // If it's one-to-one session, ensure from is recipient - not relying on from from server
                        chatMessage.from = chat.remote;
                    } else {
                        if (e.getFrom() != null) {
                            chatMessage.from = e.getFrom();
                        }
                    }

                    // Push copies are dirty and inserted with ignore, so they never overwrite a
                    // row already delivered over the connection; live copies replace any dirty
                    // push copy and also stop the sender's typing indicator.
                    if (fromPush) {
                        chatMessage.isDirty = true;
                        App.roomDb.getMessageDao().insertWithIgnore(chatMessage);
                    } else {
                        App.roomDb.getMessageDao().insertWithReplace(chatMessage);
                        // Cancel typing for the given user, since the user has sent a message
                        ChatManager.getInstance().typingStateMachine.cancelTypingForUserForSession(chatMessage.sessionId, chatMessage.from);
                    }

                    chatMessage.chatId = chat.id;

                    // Update chat last message
                    App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

                    // Increase unread count
                    if (!chatMessage.status.equals("seen")) {
                        App.roomDb.getChatDao().incrementUnread(chat.id);
                    }

                    // NewChatMessageNotify lets listeners show the message; it is posted for both
                    // live and push sources.
                    EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(chat, chatMessage));

                } else {
                    PwEvents.FetchSingleSession fetchSingleSession = new PwEvents.FetchSingleSession();
                    fetchSingleSession.setSessionId(e.getSessionId());
                    // Missing session - fetch it by session Id
                    EventBus.getDefault().post(fetchSingleSession);
                }

                // The delivered ack is posted for every received message, including ones whose
                // session was unknown, so the server is told before the session is even fetched.
                PwEvents.SendDelivered event = new PwEvents.SendDelivered();
                event.setSessionId(e.getSessionId());
                event.setMsgId(e.getMsgId());
                EventBus.getDefault().post(event);
            }
        });

    }


    /**
     * Stores a message this user sent from another device: it is outgoing with status sent and its
     * sender is the current user's id. Events for unknown sessions are dropped.
     */
    public void handleCarbonCopyMessage(final CarbonCopyEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChatMessage chatMessage = new ChatMessage();

                chatMessage.uid = e.getMsgId();
                chatMessage.sessionId = e.getSessionId();
                chatMessage.body = e.getBody();
                chatMessage.isOutgoing = true;
                chatMessage.status = "sent";
                chatMessage.type = e.getMsgType();
                chatMessage.sentTimestamp = e.getTimestamp();

                Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());

                if (chat != null) {

                    chatMessage.from = App.getInstance().profile.getUserId();

                    chatMessage.chatId = chat.id;
                    App.roomDb.getMessageDao().insertWithReplace(chatMessage);

                    // The last message is rewritten only when its id differs from the copy,
                    // skipping a redundant write when the chat already points at it.
                    if (chat.lastMsgId == null || !chat.lastMsgId.equals(chatMessage.uid)) {
                        // Update chat last message
                        App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);
                    }
                }
            }
        });
    }

    /**
     * Marks the local message as sent with the server's timestamp and, when it is now the newest,
     * makes it the chat's last message before flagging the last-message row as sent.
     */
    public void handleSentEvent(final ChatSentEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The server timestamp replaces the local one, which can move the message relative
                // to others in time order.
                App.roomDb.getMessageDao().setAsSent(e.msgId, e.timestamp);

                ChatLastMessage lastMessage = App.roomDb.getChatLastMessageDao().findBySessionId(e.sessionId);
                // The chat's last message moves to the sent message only when no last message is
                // stored or the server's sent timestamp is later than the stored last message.
                if (lastMessage == null || e.timestamp > lastMessage.sentTimestamp) {
                    ChatMessage chatMessage = App.roomDb.getMessageDao().findByMessageUID(e.msgId);

                    Chat chat = App.roomDb.getChatDao().findBySessionId(e.sessionId);
                    if (chat != null && chatMessage != null && chatMessage.threadId == null) { // a thread's message stays its thread's last
                        App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);
                    }

                }

                // This should be done after update chat last message query to be extra safe
                App.roomDb.getChatLastMessageDao().setAsSent(e.msgId);

            }
        });
    }

    /**
     * The message row moves to delivered, and so does the last-message row when this message is
     * the chat's last.
     */
    public void handleDeliveredEvent(final ChatDeliveredEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getMessageDao().setAsDelivered(e.getMsgId());

                // This should be done last to be extra safe
                App.roomDb.getChatLastMessageDao().setAsDelivered(e.getMsgId());
            }
        });
    }


    /**
     * A null id list returns at once on the caller's thread and queues nothing.
     */
    public void handleListDeliveredEvent(final ChatListDeliveredEvent e) {
        if (e.getMsgIds() == null) {
            return;
        }
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getMessageDao().setMultipleAsDelivered(e.getMsgIds());

                // This should be done last to be extra safe
                App.roomDb.getChatLastMessageDao().setMultipleAsDelivered(e.getMsgIds());
            }
        });
    }

    /**
     * Delegates to updateCumulativeSeen, which queues a second task on the same executor, so the
     * seen update runs as its own task after this one.
     */
    public void handleSeenEvent(final ChatSeenEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateCumulativeSeen(e.getSession_id(), e.getMsg_id());
            }
        });
    }

    /**
     * The DAO is given a session and a message id for cumulative seen marking; processSession also
     * calls the DAO form directly when the server reports zero unread.
     */
    public void updateCumulativeSeen(final String sessionId, final String msgId) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getMessageDao().updateCumulativeSeen(sessionId, msgId);
            }
        });
    }

    /**
     * A carbon seen says this user read a message on another device. Message and last-message
     * status become seen, and the session's seen time is saved; handleChatPushNotification
     * compares incoming message times against it to decide whether to notify.
     */
    public void handleCarbonSeenEvent(final CarbonSeenEvent e, final boolean fromPush) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getMessageDao().updateMessageStatus(e.getMsgId(), "seen");

                //Check if it's for last message
                App.roomDb.getChatLastMessageDao().updateMessageStatus(e.getMsgId(), "seen");

                // Remember the carbon seen timestamp for the session
                App.roomDb.getChatLastSeenDao().saveLastSeen(e.getSessionId(), e.getTimestamp());

                // When the seen message is the chat's last message, the whole chat counts as read:
                // unread is reset and the notification cancelled.
                ChatLastMessage chatLastMessage = App.roomDb.getChatLastMessageDao().findByMessageUid(e.getMsgId());
                if (chatLastMessage != null && chatLastMessage.sessionId.equals(e.getSessionId())) {
                    App.roomDb.getChatDao().resetUnreadCountIfLastMessage(e.getSessionId(), e.getMsgId());
                    CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chatLastMessage.sessionId, chatLastMessage.chatId);
                } else if (fromPush) {
                    // Carbon seen from push for older message doesn't mean that we read all messages
                    // so no recount needed - just remove chat notification
                    Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                    // Only push-sourced seens reach this branch; a live seen for an older message
                    // changes statuses and the seen time only.
                    if (chat == null) {
                        return;
                    }
                    ChatMessage pMessage = App.roomDb.getMessageDao().findByMessageUID(e.getMsgId());
                    // The notification stays when the seen message belongs to this session and the
                    // DAO reports newer messages; in every other case here it is cancelled.
                    if (pMessage != null && pMessage.sessionId.equals(e.getSessionId()) && App.roomDb.getMessageDao().hasNewerMessagesForSession(e.getSessionId(), 0) != 0) {
                        // A newer message exists for the session so don't cancel notification
                        return;
                    }
                    CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
                }
            }
        });
    }

    /**
     * This method checks if `messageId` is a last message, and resets the unread
     * count for `sessionId`
     *
     * @param sessionId
     * @param messageId
     */
    public void resetUnreadCountAfterSendSeen(final String sessionId, final String messageId) {
        // The DAO resets unread only if messageId is still the session's last message, so a
        // message arriving in the meantime keeps the count.
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getChatDao().resetUnreadCountIfLastMessage(sessionId, messageId);
            }
        });
    }

    /**
     * Handles this user being added to a group. The delivered ack is posted first, before any
     * checks, so it goes out even for an unknown session or an already processed event.
     */
    public void handleParticipantAdded(final ParticipantAddedEvent e, final boolean fromPush) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat;
                chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());

                PwEvents.FetchSingleSession fetchSingleSession = new PwEvents.FetchSingleSession();
                fetchSingleSession.setSessionId(e.getSessionId());
                sendDeliveredForEvent(e.getSessionId(), e.getId());

                if (chat == null) {
                    // Missing session - fetch it (by session id)
                    EventBus.getDefault().post(fetchSingleSession);
                    return;
                }

                // Check if message already exists in db
                ChatMessage messageExists = App.roomDb.getMessageDao().findByMessageUID(e.getId());
                // Message already processed - don't process it again
                if (messageExists != null && !messageExists.isDirty) {
                    return;
                }

                // Being added reactivates the group and stores the current user as a participant;
                // the participant count comes from the event.
                chat.groupActive = true;
                chat.participantCount = e.getParticipantCount();
                App.roomDb.getChatDao().update(chat);
                saveJoinedParticipantToDb(chat, App.getInstance().profile.getUserId());

                Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getFrom());
                String fromName = extension != null ? extension.getName() : "";

                // The event JSON is parsed so the stored body text can be rendered with the
                // adder's extension name.
                JsonElement jsonElement = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonElement.class);

                ChatMessage chatMessage = new ChatMessage(e.getId(), chat.id, chat.sessionId,
                        ParticipantAddedEvent.getTextualRepresentation(jsonElement.getAsJsonObject(), fromName),
                        App.getInstance().profile.getUserId().equals(e.getFrom()), "delivered", e.getTimestamp(), e.getFrom(), "event",
                        e.getMessageInfoJson());

                // A dirty push row that reaches this point is replaced on the live path, which
                // clears isDirty; a repeat from push inserts with ignore and keeps the old row.
                if (fromPush) {
                    chatMessage.isDirty = true;
                    App.roomDb.getMessageDao().insertWithIgnore(chatMessage);
                } else {
                    App.roomDb.getMessageDao().insertWithReplace(chatMessage);
                }

                // Update chat last message
                App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

                // Increase unread count
                App.roomDb.getChatDao().incrementUnread(chat.id);

                // Show notification only if `chatMessage` does not exist yet
                if (messageExists == null) {
                    showParticipantAddedNotification(e, chat);
                }

                // Refresh the session
                EventBus.getDefault().post(fetchSingleSession);
            }
        });

    }

    /**
     * Same in-app versus system notification choice as the other group events, worded with the
     * adder's name.
     */
    private void showParticipantAddedNotification(ParticipantAddedEvent e, Chat chat) {
        JsonObject jsonObject = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonObject.class);
        Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getFrom());
        String message = ParticipantAddedEvent.getTextualRepresentation(jsonObject, extension != null ? extension.getName() : "");
        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            // The user is inside the app
            PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
            EventBus.getDefault().post(eventNotify);
        } else {
            // Show a local notification
            CommonNotificationsManager.getInstance(App.getInstance()).showNewChatEventNotification(
                    chat, message,
                    e.getTimestamp(),
                    false
                    );
        }
    }

    /**
     * Builds the kicked text with the kicked participant's name. canShowNotif is true only when
     * the current user was the one kicked; it lets the in-app notice pass a muted chat and gates
     * the system notification entirely.
     */
    private void showParticipantKickedNotification(ParticipantKickedEvent e, Chat chat, boolean canShowNotif) {
        Logger.debug(TAG, "showParticipantKickedNotification: ");
        JsonObject jsonObject = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonObject.class);
        Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getParticipant());
        String extensionName = extension != null ? extension.getName() : "";

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            showParticipantKickedNotificationWhenHasSubscribers(e, chat, canShowNotif, jsonObject, extensionName);
        } else {
            showParticipantKickedPushNotification(e, chat, canShowNotif);
        }
    }

    private void showParticipantKickedNotificationWhenHasSubscribers(ParticipantKickedEvent e, Chat chat, boolean canShowNotif, JsonObject jsonObject, String extensionName) {
        Logger.debug(TAG, "showParticipantKickedNotificationWhenHasSubscribers: ");
        // User inside the app
        String message = ParticipantKickedEvent.getTextualRepresentation(jsonObject, extensionName);
        PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
        // setShowDespiteMuted carries canShowNotif to the in-app listener.
        eventNotify.setShowDespiteMuted(canShowNotif);
        EventBus.getDefault().post(eventNotify);

    }

    private void showParticipantKickedPushNotification(ParticipantKickedEvent e, Chat chat, boolean canShowNotif) {
        Logger.debug(TAG, "showParticipantKickedPushNotification: ");
        // A kick of another member shows no system notification when no screen is listening.
        if (!canShowNotif) {
            return;
        }

        // The push text is built from the chat alone, without the event JSON.
        String message = ParticipantKickedEvent.getTextualRepresentationForPushNotification(chat);
        CommonNotificationsManager.getInstance(App.getInstance()).showNewChatEventNotification(
                chat, message,
                e.getTimestamp(),
                true
        );
    }

    /**
     * Handles members joining a group: the count rises by the number of joined ids, each id is
     * stored once, and the event is stored as the last message with an unread increment.
     */
    public void handleParticipantJoined(final ParticipantJoinedEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A missing participant list drops the event entirely, ack included.
                if (e.getParticipants() == null) {
                    return;
                }

                Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                if (chat == null) {
                    return;
                }

                // The count adds every listed id even when some are already stored, while
                // saveJoinedParticipantToDb skips the existing ones.
                chat.participantCount += e.getParticipants().size();
                App.roomDb.getChatDao().update(chat);

                for (String participant : e.getParticipants()) {
                    saveJoinedParticipantToDb(chat, participant);
                }

                ChatMessage chatMessage = new ChatMessage(e.getId(), chat.id, chat.sessionId, null, false, "delivered", e.getTimestamp(), e.getFrom(), "event", e.getMessageInfoJson());

                App.roomDb.getMessageDao().insertWithReplace(chatMessage);

                // Update chat last message
                App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

                // Increase unread count
                App.roomDb.getChatDao().incrementUnread(chat.id);
                // Here the ack goes after the rows are written, unlike the created and added
                // handlers.
                sendDeliveredForEvent(e.getSessionId(), e.getId());

                // Show notification
                showParticipantJoinedGroupNotification(e, chat);
            }
        });
    }

    /**
     * Always posts the in-app notify; there is no system-notification fallback for joins.
     */
    private void showParticipantJoinedGroupNotification(ParticipantJoinedEvent e, Chat chat) {
        JsonObject jsonObject = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonObject.class);
        Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getFrom());
        String extensionName = extension != null ? extension.getName() : "";

        String message = ParticipantJoinedEvent.getTextualRepresentation(jsonObject, extensionName);
        PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
        EventBus.getDefault().post(eventNotify);
    }


    /**
     * Inserts participant in db
     *
     * @param chat
     * @param participant
     * @return - returns true if participant was saved successfully
     */
    private boolean saveJoinedParticipantToDb(Chat chat, String participant) {
        // A positive existence count means the user is already stored for this session, so nothing
        // is inserted and false is returned; otherwise the result is true only when the insert
        // yields an id above zero.
        long res = App.roomDb.getChatParticipantDao().participantExistsInSession(chat.sessionId, participant);
        if (res > 0) {
            return false;
        } else {

            ChatParticipant chatParticipant = new ChatParticipant();
            chatParticipant.chatId = chat.id;
            chatParticipant.sessionId = chat.sessionId;
            chatParticipant.userId = participant;
            long resId = App.roomDb.getChatParticipantDao().insert(chatParticipant);

            if (resId > 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Processes a full session list from the server: each session is merged, deleted sessions are
     * removed with all their data, then queued fetch jobs are started, the sync time saved and the
     * syncing indicator turned off.
     */
    public void processAllFetchedSessions(final FetchAllSessionsResponse r) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (SessionResponse s : r.sessions) {
                    ChatManager.getInstance().processSession(s);
                }

                List<String> deletedSessions = r.deletedSessions;

                if (deletedSessions != null) {
                    for (String deletedSessionId : deletedSessions) {
                        deleteChatSession(deletedSessionId);
                    }
                }

                // Jobs queued by processSession only start running once this post asks for the
                // next pending job.
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                // Saved after every session is merged, so an exception earlier in the task leaves
                // the previous sync time in place.
                App.getInstance().profile.setAndSaveChatLastSyncTimestamp(r.timestamp);
                notifyChatSyncStopped();
            }
        });
    }

    /**
     * Merges one server session into the chats table, refreshes the last message when the server's
     * latest differs from the last synced stored message, and queues a fetch job to pull what is
     * missing. Runs on the caller's thread; processAllFetchedSessions calls it from the chat
     * executor.
     */
    public void processSession(SessionResponse s) {
        Chat chat;
        boolean chatNew = false;
        boolean chatChanged = false;
        boolean updateLastMsg = false;
        boolean hasNewMessages = false;
        ChatLastMessage chatLastMessage = null;
        ChatMessage lastSavedMessage = null;

        BaseFetchedChatMessage message = s.getMessage();

        // Groups are matched by session id only; one-to-one chats also match by remote user, which
        // links a chat stored before its session id was known.
        if (s.getType().equals("group_chat")) {
            chat = App.roomDb.getChatDao().findBySessionId(s.getId());
        } else {
            String remote = s.getRemote() == null ? "" : s.getRemote();
            // Look up by session id or by remote user id
            chat = App.roomDb.getChatDao().findBySessionOrUserId(
                    s.getId(),
                    remote
            );
        }

        // Stays true for a new chat, so a new group always asks for its participants.
        boolean missingParticipants = true;

        if (chat == null) {
            chatNew = true;
            chat = new Chat();
            if (s.getType().equals("group_chat") && s.getGroup() != null) {
                chat.admin = s.getGroup().getAdmin();
                chat.groupName = s.getGroup().getName();
                chat.groupActive = s.getGroup().isActive();
                chat.isMuted = s.getGroup().isMuted();
                chat.participantCount = s.getGroup().getParticipantCount();
            } else {
                chat.remote = s.getRemote();
            }
            chat.sessionId = s.getId();
            chat.type = s.getType();
            if (message != null) {
                chat.lastMsgId = message.getId();
            }
            chat.unreadCount = s.getUnread();
            chat.lastDeliveredMsgId = s.getLastDeliveredMsgId();
            chat.pinnedTimestamp = s.getPinnedTimestamp();
            // A new chat counts as having new messages when the server reports any unread.
            hasNewMessages = chat.unreadCount > 0;
            MessagePinnedEvent pinnedMessage = s.getPinnedMessage();
            if (pinnedMessage != null) {
                ChatPinnedMessage pinnedMsg = pinnedMessage.toChatPinnedMessage();
                if (pinnedMsg != null) {
                    chat.pinnedMsgEventUid = pinnedMsg.eventUid;
                    App.roomDb.getMessageFileRepo().insert(pinnedMsg);
                }
            } else {
                chat.pinnedMsgEventUid = null;
            }
            chat.id = (int) App.roomDb.getChatDao().insert(chat);
        } else {
            // For an existing chat the last synced stored message marks where local history ends,
            // and the stored last-message row gives the timestamp to compare with.
            lastSavedMessage = App.roomDb.getMessageDao().findLastSavedSyncedMsgForChat(chat.id);
            chatLastMessage = App.roomDb.getChatLastMessageDao().findByMessageUid(chat.lastMsgId);

            hasNewMessages = false;

            // An existing group asks for participants only when none are saved for it.
            missingParticipants = !App.roomDb.getChatParticipantDao().chatHasSavedParticipants(chat.sessionId);
        }

        if (s.getType().equals("group_chat")) {
            if (s.getGroup() != null && App.getInstance().pwService != null) {
                if (missingParticipants) {
                    App.getInstance().pwService.requestChatParticipants(chat.id, s.getId());
                }
            }
        }

        String lastSavedMessageUid = lastSavedMessage != null ? lastSavedMessage.uid : null;

        // Nothing about the last message changes when the server's latest equals the last synced
        // stored message.
        if (message != null && message.getId() != null) {
            // Compare last saved message and the message received by session
            if (!message.getId().equals(lastSavedMessageUid)) {
                // The server's message replaces the stored last message only when it is at least
                // as new. For example a stored last message at 500 and a server message at 400
                // leave the row alone, though updateLastMsg is still set and a fetch job is
                // queued.
                if (chatLastMessage == null ||
                        chatLastMessage.sentTimestamp <= message.getTimestamp()) {
                    // Insert message if:
                    // 1. Chat last message is null or
                    // 2. new message is newer than chat last message
                    ChatLastMessage newLastMessage = new ChatLastMessage();
                    newLastMessage.sessionId = s.getId();
                    newLastMessage.chatId = chat.id;
                    newLastMessage.uid = message.getId();
                    newLastMessage.sentTimestamp = message.getTimestamp();
                    newLastMessage.type = message.getType();
                    // Starts empty; text and file bodies fill it when content is present.
                    newLastMessage.body = "";

                    if (message.getType().equals("text")) {
                        TextFetchedChatMessage textMessage = (TextFetchedChatMessage) s.getMessage();
                        TextFetchedChatMessageBody body = textMessage.getBody();
                        if (body != null) {
                            newLastMessage.status = textMessage.getBody().getStatus();
                            if (body.getContent() != null) {
                                newLastMessage.body = body.getContent();
                            }
                            if (body.getFrom() != null) {
                                newLastMessage.from = body.getFrom();
                                // Outgoing is decided by comparing the sender with the current
                                // user's id.
                                if (App.getInstance().profile.getUserId().equals(body.getFrom())) {
                                    newLastMessage.isOutgoing = true;
                                } else {
                                    newLastMessage.isOutgoing = false;
                                }
                            }
                        }
                    } else if (message.getType().equals("event")) {
                        // Events go through handleFetchedEvent with direction -1, so the
                        // group-state side effects reserved for direction 2 are not applied; a
                        // null result leaves the stored last message unchanged.
                        ChatMessage chatMessage = handleFetchedEvent(chat, (EventFetchedChatMessage) s.getMessage(), -1);
                        newLastMessage = chatMessage == null ? null : chatMessage.toChatLastMessage();
                    } else if (message.getType().equals("file")) {
                        FileFetchedChatMessage fileMessage = (FileFetchedChatMessage) s.getMessage();
                        FileFetchedChatMessageBody body = fileMessage.getBody();
                        if (body != null) {
                            newLastMessage.status = body.getStatus();
                            if (body.getContent() != null) {
                                newLastMessage.body = body.getContent();
                            }
                            if (body.getFrom() != null) {
                                newLastMessage.from = body.getFrom();
                                if (App.getInstance().profile.getUserId().equals(body.getFrom())) {
                                    newLastMessage.isOutgoing = true;
                                } else {
                                    newLastMessage.isOutgoing = false;
                                }
                            }
                        }
                    }

                    if (newLastMessage != null) {
                        App.roomDb.getChatLastMessageDao().insert(newLastMessage);
                        chat.lastMsgId = newLastMessage.uid;
                    }
                }
                updateLastMsg = true;
            }
        }

        // For a known chat each server field is compared with the stored one and the row is
        // written once at the end, only if something changed.
        if (!chatNew) {
            if (chat.unreadCount != s.getUnread()) {
                chat.unreadCount = s.getUnread();
                chatChanged = true;
                // Zero unread on the server means this user read the chat elsewhere: the
                // notification is cancelled, stored messages up to the last one are marked seen,
                // and the local count is reset if that message is still last.
                if (s.getUnread() == 0) {
                    CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
                    // Update syncedStatus for unseen messages
                    if (chat.lastMsgId != null) {
                        App.roomDb.getMessageDao().updateCumulativeSeen(chat.sessionId, chat.lastMsgId);
                        // Reset unread count if needed
                        App.roomDb.getChatDao().resetUnreadCountIfLastMessage(chat.sessionId, chat.lastMsgId);
                    }
                } else {
                    // A changed, non-zero count flags new messages for the group notify below.
                    hasNewMessages = true;
                }
            }

            if (s.getLastDeliveredMsgId() != null && !s.getLastDeliveredMsgId().equals(chat.lastDeliveredMsgId)) {
                chat.lastDeliveredMsgId = s.getLastDeliveredMsgId();
                chatChanged = true;
            }

            // Group check
            if (s.getType().equals("group_chat") && s.getGroup() != null) {
                // Any one differing group field rewrites all five from the server.
                if (!Objects.equals(s.getGroup().getAdmin(), chat.admin)
                        || s.getGroup().isMuted() != chat.isMuted
                        || !Objects.equals(s.getGroup().getName(), chat.groupName)
                        || s.getGroup().isActive() != chat.groupActive
                        || s.getGroup().getParticipantCount() != chat.participantCount) {
                    chat.groupName = s.getGroup().getName();
                    chat.isMuted = s.getGroup().isMuted();
                    chat.admin = s.getGroup().getAdmin();
                    chat.groupActive = s.getGroup().isActive();
                    chat.participantCount = s.getGroup().getParticipantCount();
                    chatChanged = true;
                }
            }

            // Catches a one-to-one chat matched by remote user whose session id differs.
            if (!Objects.equals(s.getId(), chat.sessionId)) {
                chat.sessionId = s.getId();
                chatChanged = true;
            }

            // Compared by value; per enqueueSessionUpdate a time of 0 means unpinned, so a change
            // between 0 and a positive time flips the pinned state.
            if (chat.pinnedTimestamp != s.getPinnedTimestamp()) {
                // Chat is pinned/unpinned
                chat.pinnedTimestamp = s.getPinnedTimestamp();
                chatChanged = true;
            }

            if (updateLastMsg) {
                chatChanged = true;
            }

            // Handle Pin message
            MessagePinnedEvent pinnedMessage = s.getPinnedMessage();
            // A pinned message with a different event uid is saved and referenced; no pinned
            // message clears the reference. The pinned row itself is not deleted here.
            if (pinnedMessage != null) {
                ChatPinnedMessage pinnedMsg = pinnedMessage.toChatPinnedMessage();
                if (pinnedMsg != null && !Objects.equals(pinnedMsg.eventUid, chat.pinnedMsgEventUid)) {
                    // Pinned message is changed
                    chat.pinnedMsgEventUid = pinnedMsg.eventUid;
                    App.roomDb.getMessageFileRepo().insert(pinnedMsg);
                    chatChanged = true;
                }
            } else {
                if (chat.pinnedMsgEventUid != null) {
                    chat.pinnedMsgEventUid = null;
                    chatChanged = true;
                }
            }

            if (chatChanged) {
                App.roomDb.getChatDao().update(chat);
            }
        }

        // Job choice: with a synced stored message, sync down (direction 2) from it; else with
        // more than 20 unread and a known last delivered id, sync down from that id; else
        // direction 1 with no start. For example a new chat with 35 unread and last delivered id d
        // gets (2, d); a new chat with 3 unread gets (1, null).
        if (updateLastMsg) {
            if (!chatNew && lastSavedMessage != null) {
                Logger.warn(TAG, "Sync down from msg " + lastSavedMessage);
                // Create sync down job
                String fromMsgUid = lastSavedMessage != null ? lastSavedMessage.uid : null;
                App.roomDb.getChatFetchJobDao().insert(
                        new ChatFetchJob(chat.sessionId, 2, fromMsgUid)
                );
            } else if (chat.unreadCount > NUMBER_OF_MESSAGES_PER_FETCH && s.getLastDeliveredMsgId() != null &&
                    !s.getLastDeliveredMsgId().isEmpty()) {
                App.roomDb.getChatFetchJobDao().insert(
                        new ChatFetchJob(chat.sessionId, 2, s.getLastDeliveredMsgId())
                );
            } else {
                App.roomDb.getChatFetchJobDao().insert(
                        new ChatFetchJob(chat.sessionId, 1, null)
                );
            }

            // The group notify fires only when unread arrived with this sync.
            if (chat.type.equals("group_chat") && hasNewMessages) {
                EventBus.getDefault().post(new PwEvents.NewGroupChatMessagesNotify(chat));
            }
        }
    }

    /**
     * Read by handleNewGroupSession to decide whether to post MyGroupChatCreated.
     */
    public void setWaitingForGroupChat(boolean waitingForGroupChat) {
        this.waitingForGroupChat = waitingForGroupChat;
    }

    public boolean isWaitingForGroupChat() {
        return waitingForGroupChat;
    }


    /**
     * Loads older history: a direction 1 job starting at the chat's first stored message is stored
     * and the job runner is kicked. With no stored messages, or an insert returning zero or less,
     * FetchJobCompleted is posted at once so the waiting screen stops loading.
     */
    public void fetchHistoryMessages(final long chatId) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean createdJob = false;
                ChatMessage firstChatMessage = App.roomDb.getMessageDao().findFirstSavedMsgForChat(chatId);
                if (firstChatMessage != null) {
                    ChatFetchJob chatFetchJob = new ChatFetchJob(firstChatMessage.sessionId, 1,
                            firstChatMessage.uid);
                    long res = App.roomDb.getChatFetchJobDao().insert(chatFetchJob);
                    if (res > 0) {
                        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                        createdJob = true;
                    }
                }

                if (!createdJob) {
                    // No job created - report fetching as completed
                    EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chatId));
                }
            }
        });
    }

    /**
     * Receives the server's page for a job. Every path posts FetchChatMessagesFromPendingJob so
     * the job chain keeps moving; FetchJobCompleted is posted only for history (direction 1) jobs
     * whose chat still exists.
     */
    public void handleFetchedMessagesFromJob(final ChatFetchJob job, final FetchChatMessagesResponse r) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (job == null) {
                    // No job - continue with the next pending job
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }
                Chat chat = App.roomDb.getChatDao().findBySessionId(job.getSessionId());
                if (chat != null) {
                    processFetchedMessages(chat, job, r.getMessages());

                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    if (job.getDirection() == 1) {
                        EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.id));
                    }
                } else {
                    // chat is deleted - delete job
                    App.roomDb.getChatFetchJobDao().deleteById(job.getId());
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                }
            }
        });
    }

    /**
     * Turns a page of server messages into rows and inserts them in one transaction; without a job
     * (sync file or modified messages) it may move the chat's last message, and with one it
     * decides whether paging continues. It also gathers received undelivered messages for one
     * batched ack and notifies unread one-to-one messages.
     */
    void processFetchedMessages(Chat chat, ChatFetchJob job, List<BaseFetchedChatMessage> messages) {

        // No job means data from a sync file or a modified-message fetch; it is treated as
        // direction 2, so event side effects on group state are applied.
        int direction = job != null ? job.getDirection() : 2;

        List<ChatMessage> chatMessages = new ArrayList<>();
        List<ChatMessage> unreadMessages = new ArrayList<>();
        List<String> messageUidsForSendDelivered = new ArrayList<>();
        boolean targetReached = false;

        for (BaseFetchedChatMessage message : messages) {
            ChatMessage chatMessage = null;
            if (message.getType().equals("text")) {
                TextFetchedChatMessage m = (TextFetchedChatMessage) message;
                TextFetchedChatMessageBody b = m.getBody();
                chatMessage = new ChatMessage(m.getId(), chat.id, m.getSessionId(), b.getContent(),
                        App.getInstance().profile.getUserId().equals(b.getFrom()), b.getStatus(),
                        m.getTimestamp(), b.getFrom(), m.getType(), null);

                // Incoming messages still in sent status have not been acked as delivered yet, so
                // their ids join the batch ack.
                if (!chatMessage.isOutgoing && chatMessage.status.equals("sent")) {
                    // Received message
                    messageUidsForSendDelivered.add(chatMessage.uid);
                }
            } else if (message.getType().equals("event")) {
                EventFetchedChatMessage m = (EventFetchedChatMessage) message;

                chatMessage = handleFetchedEvent(chat, m, direction);
                // Events are built with isOutgoing false, so every event still in sent status
                // joins the ack batch.
                if (chatMessage != null && chatMessage.status.equals("sent")) {
                    messageUidsForSendDelivered.add(chatMessage.uid);
                }

                // Notification for kicked (ParticipantKickedEvent) is shown only when
                // the given event/message is the last msg for the chat!
                boolean isKicked = chatMessage != null ? isCurrentUserKicked(m.getBody()) : false;

                // indexOf finds the first equal element; the kicked notification is considered
                // only when this event is the page's final message.
                boolean isLastMsg = messages.indexOf(message) == messages.size()-1;
                if ("group_chat".equals(chat.type) && isKicked && isLastMsg) {
                    ChatMessage msg = App.roomDb.getMessageDao().findByMessageUID(chatMessage.uid);
                    // The lookup runs before the page is inserted, so an event already stored by
                    // an earlier fetch raises no second notification.
                    if (msg == null) {
                        // Show notification only if the message is not saved in db yet
                        showParticipantKickedNotification(
                                new ParticipantKickedEvent(message.getSessionId(), chatMessage.from, chatMessage.uid, chatMessage.sentTimestamp),
                                chat, true);
                    }
                }

            } else if (message.getType().equals("file")) {
                FileFetchedChatMessage m = (FileFetchedChatMessage) message;
                FileFetchedChatMessageBody b = m.getBody();
                chatMessage = new ChatMessage(m.getId(), chat.id, m.getSessionId(), b.getContent(),
                        App.getInstance().profile.getUserId().equals(b.getFrom()), b.getStatus(),
                        m.getTimestamp(), b.getFrom(), m.getType(), null);
                chatMessage.readFileName();

                if (!chatMessage.isOutgoing && chatMessage.status.equals("sent")) {
                    // Received message
                    messageUidsForSendDelivered.add(chatMessage.uid);
                }
            }

            if (chatMessage != null) {
                chatMessages.add(chatMessage);
                // Only one-to-one chats with a positive stored unread count gather unread messages
                // for notification.
                if (chat.unreadCount > 0 && chat.type.equals("chat") && !chatMessage.status.equals("seen")) {
                    unreadMessages.add(chatMessage);
                }
                // For a history job, reaching the target message means the gap up to it is closed
                // and paging can stop.
                if (job != null && job.getDirection() == 1 &&
                        !targetReached && !TextUtils.isEmpty(job.getToMsgUid()) &&
                        job.getToMsgUid().equals(chatMessage.uid)) {
                    targetReached = true;
                }
            }
        }

        long inserted = 0;

        if (!chatMessages.isEmpty()) {
            inserted = App.roomDb.getMessageDao().insertAllInTransaction(chatMessages);

            // Only pages without a job move the last message here; the last element of the page is
            // taken as the newest.
            if (job == null) {
                ChatLastMessage lastMessage = null;
                if (chat.lastMsgId != null) {
                    lastMessage = App.roomDb.getChatLastMessageDao().findByMessageUid(chat.lastMsgId);
                }

                ChatMessage biggestTimestampMessage = chatMessages.get(chatMessages.size() - 1);
                // The page's newest message wins ties: a stored last message at 700 and a page
                // ending at 700 rewrites it, while a stored 800 leaves it.
                if (lastMessage == null || lastMessage.sentTimestamp <= biggestTimestampMessage.sentTimestamp) {
                    App.roomDb.getChatDao().setChatLastMessage(biggestTimestampMessage.toChatLastMessage(), chat);
                }
            }
        }

        if (!unreadMessages.isEmpty()) {
            // With more than 5 unread messages, notify only the last 5 messages
            List<ChatMessage> messagesToNotify = unreadMessages.size() > 5
                    ? unreadMessages.subList(unreadMessages.size()-5, unreadMessages.size())
                    : unreadMessages;
            // For example 8 unread messages give the sublist of indexes 3 to 7, the last five,
            // each posted as its own notify.
            for (ChatMessage unreadMessage : messagesToNotify) {
                EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(chat, unreadMessage));
            }
        }

        // One SendListDelivered carries every gathered id for the session.
        if (!messageUidsForSendDelivered.isEmpty()) {
            PwEvents.SendListDelivered sendListDelivered = new PwEvents.SendListDelivered();
            sendListDelivered.setSessionId(chat.sessionId);
            sendListDelivered.setMsgIds(messageUidsForSendDelivered);
            EventBus.getDefault().post(sendListDelivered);
        }

        if (job != null) {
            // Paging continues only after a full page of 20: always for direction 2, and for
            // direction 1 while a target is set and not yet seen. A page of 19 or an empty page
            // ends the job, which is then deleted.
            if (!chatMessages.isEmpty() && chatMessages.size() == NUMBER_OF_MESSAGES_PER_FETCH &&
                    (job.getDirection() == 2 ||
                            (job.getDirection() == 1 && !targetReached && !TextUtils.isEmpty(job.getToMsgUid())))) {
                // Continue the job from the next message
                if (job.getDirection() == 2) {
                    // Direction 2 moves forward from the newest message of the page; direction 1
                    // moves back from the oldest, the page's first element.
                    job.setFromMsgUid(chatMessages.get(chatMessages.size() - 1).uid);
                } else if (job.getDirection() == 1) {
                    job.setFromMsgUid(chatMessages.get(0).uid);
                }
                App.roomDb.getChatFetchJobDao().update(job);
                Logger.info(TAG, "handleFetchedMessagesFromJob: job updated. continue fetch. Saved " + inserted);
            } else {
                // Finish fetch job
                Logger.info(TAG, "handleFetchedMessagesFromJob: job finished and deleted. Saved " + inserted);
                App.roomDb.getChatFetchJobDao().deleteById(job.getId());
            }
        }
    }

    /**
     * True when the event body is a participant_kicked event naming the current user as the
     * participant.
     */
    private boolean isCurrentUserKicked(JsonObject body) {
        return body.get("event") != null
                && body.get("event").getAsString() != null
                && body.get("event").getAsString().equals("participant_kicked")
                && body.get("participant") != null
                && body.get("participant").getAsString().equals(App.getInstance().profile.getUserId());
    }

    /**
     * Builds an event ChatMessage from a fetched event body. type holds the user the event is
     * attributed to and becomes the sender argument; eventJson is the UI-ready JSON. Group-state
     * side effects (activation, participant rows) run only for direction 2. Returns null only when
     * eventJson stays null.
     */
    private ChatMessage handleFetchedEvent(Chat chat, EventFetchedChatMessage message, int direction) {
        String type = null;
        String eventJson = null;

        JsonObject body = message.getBody();

        // Both event and status are read before the switch; status is the server's and may be
        // overridden to seen below.
        String event = body.get("event").getAsString();
        String status = body.get("status").getAsString();

        ChatMessage chatMessage = null;

        if (event != null && status != null) {
            switch (event) {
                case "group_renamed":
                    // Renames are attributed to the stored admin.
                    type = chat.admin;
                    eventJson = new GroupRenamedEvent(body.get("name").getAsString(), chat.sessionId, message.getId(), message.getTimestamp()).getMessageInfoJson(chat);
                    break;
                case "group_created":
                    type = body.get("admin").getAsString();
                    // The body gives no participant count, so 0 is passed.
                    eventJson = new GroupCreatedEvent(message.getId(), message.getTimestamp(), body.get("name").getAsString(), 0, chat.sessionId, type, null, null).getMessageInfoJson();
                    break;
                case "added":
                    type = body.get("from").getAsString();
                    ParticipantAddedEvent ev = new ParticipantAddedEvent(chat.sessionId, type, body.get("name").getAsString(), body.get("participant_count").getAsInt(), message.getId(), message.getTimestamp());

                    // Only direction 2 changes group state; history pages and session summaries
                    // only produce rows.
                    if (direction == 2) {
                        chat.groupActive = true;
                        App.roomDb.getChatDao().update(chat);
                        saveJoinedParticipantToDb(chat, App.getInstance().profile.getUserId());
                    }
                    eventJson = ev.getMessageInfoJson();
                    break;
                case "participant_left":
                    String participant = body.get("participant").getAsString();
                    type = body.get("participant").getAsString();
                    ParticipantLeftEvent ev1 = new ParticipantLeftEvent(chat.sessionId, participant, message.getId(), message.getTimestamp());
                    if (direction == 2) {
                        // This user leaving deactivates the group; every leave removes the leaving
                        // participant's row.
                        if (ev1.getParticipant().equals(App.getInstance().profile.getUserId())) {
                            chat.groupActive = false;
                            App.roomDb.getChatDao().update(chat);
                        }
                        App.roomDb.getChatParticipantDao().deleteSessionParticipant(ev1.getSessionId(), ev1.getParticipant());
                    }
                    eventJson = ev1.getMessageInfoJson();
                    break;
                case "participants_joined":
                    type = body.get("from").getAsString();
                    // The participants array is parsed through Gson into a list of ids.
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> participantList = App.getInstance().gson.fromJson(body.get("participants"), listType);
                    ParticipantJoinedEvent ev3 = new ParticipantJoinedEvent(chat.sessionId, participantList, type, message.getId(), message.getTimestamp());
                    if (direction == 2) {
                        for (String participant1 : ev3.getParticipants()) {
                            saveJoinedParticipantToDb(chat, participant1);
                        }
                    }
                    eventJson = ev3.getMessageInfoJson();
                    break;
                case "participant_kicked":
                    type = body.get("participant").getAsString();
                    ParticipantKickedEvent participantKickedEvent = new ParticipantKickedEvent(chat.sessionId, type, message.getId(), message.getTimestamp());
                    if (direction == 2) {
                        if (participantKickedEvent.getParticipant().equals(App.getInstance().profile.getUserId())) {
                            chat.groupActive = false;
                            App.roomDb.getChatDao().update(chat);
                        }
                        App.roomDb.getChatParticipantDao().deleteSessionParticipant(
                                participantKickedEvent.getSessionId(),
                                participantKickedEvent.getParticipant()
                        );
                    }
                    eventJson = participantKickedEvent.getMessageInfoJson();
                    // A kick of this user is stored as seen so it does not count as unread; pins
                    // and unpins made by this user follow the same rule below.
                    if (type != null && type.equals(App.getInstance().profile.getUserId())) {
                        // You are kicked from group so status is seen
                        status = "seen";
                    }
                    break;
                case "message_pinned": {
                    // user_id may be missing or JSON null, giving a null sender and no seen
                    // override.
                    type = body.has("user_id") && !body.get("user_id").isJsonNull()
                            ? body.get("user_id").getAsString() : null;
                    MessagePinnedEvent messagePinnedEvent = new MessagePinnedEvent();
                    messagePinnedEvent.setUserId(type);
                    eventJson = messagePinnedEvent.getMessageInfoJson();
                    if (type != null && type.equals(App.getInstance().profile.getUserId())) {
                        // You clicked `Pin message`
                        status = "seen";
                    }
                    break;
                }
                case "message_unpinned": {
                    type = body.has("user_id") && !body.get("user_id").isJsonNull()
                            ? body.get("user_id").getAsString() : null;
                    MessageUnpinnedEvent messageUnpinnedEvent = new MessageUnpinnedEvent();
                    messageUnpinnedEvent.setUserId(type);
                    eventJson = messageUnpinnedEvent.getMessageInfoJson();
                    if (type != null && type.equals(App.getInstance().profile.getUserId())) {
                        // You unpinned the message
                        status = "seen";
                    }
                    break;
                }
                // Unknown event kinds are still stored, with the raw body kept in the event JSON,
                // so they appear in history.
                default:
                    UnhandledChatEvent unhandledChatEvent = new UnhandledChatEvent(message.getId(), message.getBody());
                    eventJson = unhandledChatEvent.getEventJsonString();
                    break;
            }

            if (eventJson != null) {
                chatMessage = new ChatMessage(message.getId(), chat.id, chat.sessionId,
                        null,
                        false, status, message.getTimestamp(), type, "event",
                        eventJson);
            }
        }
        if (chatMessage == null) {
            return null;
        }
        return chatMessage;
    }

    /**
     * Called when a fetch job fails. The saved sync time is pulled back one day and one
     * nanosecond, for example from now T to T − 86,400,000,000,000 − 1 ns, so the next incremental
     * sync re-fetches that window. The failed job is then deleted and the chain moves on.
     */
    public void handleJobError(final long jobId) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {

                long utcTimestamp = Utils.getUtcTimestampInNano();
                utcTimestamp = utcTimestamp - CHAT_FILE_SYNC_MAX_TIME_PERIOD_IN_NANO;

                // Save one nanosecond less
                App.getInstance().profile.setAndSaveChatLastSyncTimestamp(utcTimestamp - 1);

                ChatFetchJob job = App.roomDb.getChatFetchJobDao().findById(jobId);
                if (job == null) {
                    // Job no longer exists - continue with the next pending job
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }

                Chat chat = App.roomDb.getChatDao().findBySessionId(job.getSessionId());
                if (chat == null) {
                    App.roomDb.getChatFetchJobDao().deleteById(jobId);
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }

                App.roomDb.getChatFetchJobDao().deleteById(jobId);
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                // A failed history job still reports completion so the waiting screen stops
                // loading.
                if (job.getDirection() == 1) {
                    EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.id));
                }
            }
        });
    }

    /**
     * Each listed id goes through deleteChatSession; a null list does nothing.
     */
    public void handleSessionsDeleted(final SessionsDeletedEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<String> deletedSessions = e.getSessions();
                if (deletedSessions != null) {
                    for (String sessionId : deletedSessions) {
                        deleteChatSession(sessionId);
                    }
                }
            }
        });
    }

    /**
     * Deletes everything associated with the given session id
     *
     * @param sessionId
     */
    private void deleteChatSession(String sessionId) {
        // Unknown ids are skipped. The chat row goes first, then its notification, pending fetch
        // jobs, messages, last messages, seen time, participants and pinned message, each keyed by
        // chat id or session id.
        Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
        if (chat == null) {
            return;
        }
        App.roomDb.getChatDao().deleteById(chat.id);
        CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
        App.roomDb.getChatFetchJobDao().deleteBySessionId(chat.sessionId);
        App.roomDb.getMessageDao().deleteMessagesByChatId(chat.id);
        App.roomDb.getChatLastMessageDao().deleteMessagesByChatId(chat.id);
        App.roomDb.getChatLastSeenDao().deleteBySession(chat.sessionId);
        App.roomDb.getChatParticipantDao().deleteParticipantsBySessionId(chat.sessionId);
        App.roomDb.getMessageFileRepo().deleteMessageBySessionId(chat.sessionId);
    }

    /**
     * The mute change runs on the chat executor through muteChatSession.
     */
    public void handleSessionMuted(final SessionMutedEvent event) {
        App.getInstance().executors().chatExecutor().execute(() -> muteChatSession(event));
    }

    /**
     * Empty ids and negative times are dropped before any work is queued; 0 passes and stores the
     * unpinned state.
     */
    public void pinSession(final String sessionId, final long pinTimestamp) {
        if (TextUtils.isEmpty(sessionId) || pinTimestamp < 0) {
            return;
        }

        App.getInstance().executors().chatExecutor().execute(() -> App.roomDb.getChatDao().pinChat(sessionId, pinTimestamp));
    }

    /**
     * Needs a session id and a message before queuing. The pinned message row is saved and
     * referenced from the chat, and the pin event is acked and stored as the last message with an
     * unread increment.
     */
    public void pinMessage(final MessagePinnedEvent event) {
        if (event == null || TextUtils.isEmpty(event.getSessionId()) || event.getMessage() == null) return;

        App.getInstance().executors().chatExecutor().execute(() -> {
            ChatPinnedMessage chatPinnedMessage = event.toChatPinnedMessage();

            if (event == null) {
                return;
            }

            Chat chat = App.roomDb.getChatDao().findBySessionId(event.getSessionId());
            if (chat == null) {
                return;
            }

            App.roomDb.getMessageFileRepo().insert(chatPinnedMessage);
            // The chat points at the pinned row by its event uid; unpinMessage and
            // removePinnedMessage clear that reference.
            App.roomDb.getChatDao().updatePinnedMsgEventUidBySessionId(event.getSessionId(), chatPinnedMessage.eventUid);

            // Insert message - pinned...user pinned message
            ChatMessage newChatMessage = new ChatMessage(event.getId(), chat.id, chat.sessionId, null,
                    false, "delivered", event.getTimestamp(),
                    event.getUserId(), "event", event.getMessageInfoJson());

            // Notify server that given event is received
            sendDeliveredForEvent(event.getSessionId(), event.getId());
            // Replace old one with new one if it exists
            App.roomDb.getMessageDao().insertWithReplace(newChatMessage);
            // Update last message to equal `newChatMessage`
            App.roomDb.getChatDao().setChatLastMessage(newChatMessage.toChatLastMessage(), chat);
            // Increment unread since we have a new message
            App.roomDb.getChatDao().incrementUnread(chat.id);
        });

    }

    /**
     * Unpinning clears the chat's reference and deletes the session's pinned row; unlike
     * removePinnedMessage it also stores the event as the last message and adds an unread.
     */
    public void unpinMessage(final MessageUnpinnedEvent event) {
        if (event == null) return;
        if (TextUtils.isEmpty(event.getSessionId())) return;

        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(event.getSessionId());
            if (chat == null) {
                return;
            }

            // Insert message - unpinned...user unpinned message
            ChatMessage newChatMessage = new ChatMessage(event.getId(), chat.id, chat.sessionId, null,
                    false, "delivered", event.getTimestamp(),
                    event.getUserId(), "event", event.getMessageInfoJson());

            // Notify server that given event is received
            sendDeliveredForEvent(event.getSessionId(), event.getId());
            // Replace old one with new one if it exists
            App.roomDb.getMessageDao().insertWithReplace(newChatMessage);
            // Remove pinned EventUid from `chat`
            App.roomDb.getChatDao().updatePinnedMsgEventUidBySessionId(event.getSessionId(), null);
            // Remove pinned message from `ChatPinnedMessage` table
            App.roomDb.getMessageFileRepo().deleteMessageBySessionId(event.getSessionId());
            // Update last message to equal `newChatMessage`
            App.roomDb.getChatDao().setChatLastMessage(newChatMessage.toChatLastMessage(), chat);
            // Increment unread since we have a new message
            App.roomDb.getChatDao().incrementUnread(chat.id);
        });
    }

    /**
     * Clears the pinned reference and row without storing any message or touching unread.
     */
    public void removePinnedMessage(final PinnedMessageRemovedEvent event) {
        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(event.getSessionId());
            if (chat == null) {
                return;
            }

            // Remove pinned EventUid from `chat`
            App.roomDb.getChatDao().updatePinnedMsgEventUidBySessionId(event.getSessionId(), null);
            // Remove pinned message from `ChatPinnedMessage` table
            App.roomDb.getMessageFileRepo().deleteMessageBySessionId(event.getSessionId());

        });
    }

    /**
     * Sets the muted flag of the chat
     *
     * @param event
     */
    private void muteChatSession(SessionMutedEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getSessionId())) {
            return;
        }
        Chat chat = App.roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat == null) {
            return;
        }
        // The flag is written by session id; unmuting leaves existing notifications as they are.
        App.roomDb.getChatDao().muteChat(event.getSessionId(), event.getMuted());
        removeExistingNotifications(chat, event);
    }

    /**
     * Cancels the chat notification when the session is muted.
     * @param chat
     * @param event
     */
    private void removeExistingNotifications(Chat chat, SessionMutedEvent event) {
        if (event.getMuted()) {
            CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
        }
    }

    /**
     * When this user leaves, the group goes inactive, its pending fetch jobs are dropped, the
     * draft is cleared and the event is stored as seen; when another member leaves, unread rises.
     * Both cases lower the count by one, remove the participant row and store the event as the
     * last message.
     */
    public void handleParticipantLeft(final ParticipantLeftEvent e) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String status = "delivered";
                Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
                if (chat == null) {
                    return;
                }

                if (e.getParticipant().equals(App.getInstance().profile.getUserId())) {
                    chat.groupActive = false;
                    // Dropping the session's fetch jobs stops any further paging for it.
                    App.roomDb.getChatFetchJobDao().deleteBySessionId(chat.sessionId);
                    chat.participantCount -= 1;
                    chat.draftMessage = "";
                    App.roomDb.getChatDao().update(chat);
                    status = "seen";
                } else {
                    chat.participantCount -= 1;
                    App.roomDb.getChatDao().update(chat);
                    App.roomDb.getChatDao().incrementUnread(chat.id);
                }

                App.roomDb.getChatParticipantDao().deleteSessionParticipant(e.getSessionId(), e.getParticipant());

                ChatMessage chatMessage = new ChatMessage(e.getId(), chat.id, chat.sessionId, null, false, status, e.getTimestamp(), e.getParticipant(), "event", e.getMessageInfoJson());

                sendDeliveredForEvent(e.getSessionId(), e.getId());

                App.roomDb.getMessageDao().insertWithReplace(chatMessage);
                App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

                // Show notification
                showParticipantLeftGroupNotification(e, chat);
            }
        });

    }

    /**
     * Same steps as handleParticipantLeft, done in participantKickedRunnable; the notification
     * then depends on whether this user was the one kicked.
     */
    public void handleParticipantKicked(final ParticipantKickedEvent e) {
        App.getInstance().executors().chatExecutor().execute(() -> {
            participantKickedRunnable(e);
        });
    }

    private void participantKickedRunnable(ParticipantKickedEvent e) {
        String status = "delivered";
        Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
        if (chat == null) {
            // chat not in db
            return;
        }

        // Objects.equals keeps a null participant from throwing and treats it as another member.
        boolean isCurrentUser = Objects.equals(App.getInstance().profile.getUserId(), e.getParticipant());

        if (isCurrentUser) {
            chat.groupActive = false;
            App.roomDb.getChatFetchJobDao().deleteBySessionId(chat.sessionId);
            chat.participantCount -= 1;
            chat.draftMessage = "";
            App.roomDb.getChatDao().update(chat);
            status = "seen";
        } else {
            chat.participantCount -= 1;
            App.roomDb.getChatDao().update(chat);
            App.roomDb.getChatDao().incrementUnread(chat.id);
        }

        App.roomDb.getChatParticipantDao().deleteSessionParticipant(e.getSessionId(), e.getParticipant());

        ChatMessage chatMessage = new ChatMessage(e.getId(), chat.id, chat.sessionId, null, false, status, e.getTimestamp(), e.getParticipant(), "event", e.getMessageInfoJson());

        sendDeliveredForEvent(e.getSessionId(), e.getId());

        App.roomDb.getMessageDao().insertWithReplace(chatMessage);

        App.roomDb.getChatDao().setChatLastMessage(chatMessage.toChatLastMessage(), chat);

        // Show notification
        showParticipantKickedNotification(e, chat, isCurrentUser);
    }

    /**
     * Always posts the in-app notify with the leaving member's name; no system notification is
     * shown.
     */
    private void showParticipantLeftGroupNotification(ParticipantLeftEvent e, Chat chat) {
        JsonObject jsonObject = App.getInstance().gson.fromJson(e.getMessageInfoJson(), JsonObject.class);
        Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getParticipant());
        String message = ParticipantLeftEvent.getTextualRepresentation(jsonObject, extension != null ? extension.getName() : "");
        PwEvents.NewGroupChatEventNotify eventNotify = new PwEvents.NewGroupChatEventNotify(chat, message, e.getTimestamp());
        EventBus.getDefault().post(eventNotify);
    }

    /**
     * Handles a decrypted chat push. The payload's message field is JSON text holding an array,
     * and only its first object is read. notif_type selects one of five handlers, each reusing the
     * live handler, with fromPush true where it takes one. Unknown types do nothing.
     */
    public void handleChatPushNotification(final JsonObject decryptedJsonObject) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChatMessage pushMessage = new ChatMessage();
                // The message value is itself JSON text and is parsed a second time, into an
                // array.
                String pushNotificationData = decryptedJsonObject.get("message").getAsString();
                JsonArray pushNotificationJsonArray = App.getInstance().gson.fromJson(pushNotificationData, JsonArray.class);

                JsonObject messageJsonObject = null;

                if (pushNotificationJsonArray != null && pushNotificationJsonArray.size() > 0) {
                    messageJsonObject = pushNotificationJsonArray.get(0).getAsJsonObject();
                }

                if (messageJsonObject != null) {
                    String type = messageJsonObject.get("notif_type").getAsString();
                    String sessionId = messageJsonObject.get("session_id").getAsString();
                    Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
                    // A push for a session not stored locally starts the service so a connection
                    // sync can bring the session, rather than building rows from the push.
                    if (chat == null) {
                        // Missing session - start pw service
                        PwService.moveToStartedState(App.getInstance());
                        App.getInstance().sendStartStopEvent();
                        return;
                    }

                    if (type != null) {
                        // 0 - message, 1 - carbon seen, 2 - participant added,
                        // 3 - group renamed, 4 - participant kicked
                        int typeInt = -1;
                        switch (type) {
                            case "chat_event_msg":
                                typeInt = 0;
                                break;
                            case "chat_event_carbon_seen":
                                typeInt = 1;
                                break;
                            case "chat_event_added":
                                typeInt = 2;
                                break;
                            case "chat_event_group_renamed":
                                typeInt = 3;
                                break;
                                case "chat_event_participant_kicked":
                                    typeInt = 4;
                                    break;
                        }
                        switch (typeInt) {
                            case 0: {
                                // The case 0 branch assigns pushMessage.uid from msg_id before
                                // comparing it with the chat's last message id.
                                pushMessage.uid = messageJsonObject.get("msg_id").getAsString(); // mandatory
                                // A message already set as the chat's last, or already stored, was
                                // handled over the connection, so the push is ignored.
                                if (Objects.equals(chat.lastMsgId, pushMessage.uid)) {
                                    return;
                                }
                                pushMessage.sessionId = sessionId; // mandatory
                                // Try to find it in db
                                ChatMessage chatMessage = App.roomDb.getMessageDao().findByMessageUID(pushMessage.uid);
                                if (chatMessage != null) {
                                    // Message already in db - ignore this push msg
                                    return;
                                }
                                pushMessage.chatId = chat.id; // mandatory
                                pushMessage.body = messageJsonObject.get("body").getAsString(); // mandatory
                                pushMessage.type = messageJsonObject.get("msg_type").getAsString(); // mandatory
                                pushMessage.sentTimestamp = messageJsonObject.get("timestamp").getAsLong(); // mandatory
                                pushMessage.from = decryptedJsonObject.get("from").getAsString(); // mandatory
                                // Push messages start as sent; handleReceivedMessage stores them
                                // as delivered.
                                pushMessage.status = "sent";
                                pushMessage.isOutgoing = App.getInstance().profile.getUserId().equals(pushMessage.from);
                                // Call MessageReceivedEvent listener method to handle event (db related)
                                MessageReceivedEvent messageReceivedEvent = new MessageReceivedEvent(pushMessage.body, pushMessage.uid, pushMessage.sessionId, pushMessage.type, pushMessage.from, pushMessage.sentTimestamp);
                                handleReceivedMessage(messageReceivedEvent, true);
                                // A saved seen time later than this message means it was already
                                // read on another device, so no system notification is created.
                                if (App.roomDb.getChatLastSeenDao().getNewerThan(
                                        pushMessage.sessionId, pushMessage.sentTimestamp
                                ) == null) {
                                    // There is no seen timestamp newer than message timestamp
                                    // -> new message
                                    CommonNotificationsManager.getInstance(App.getInstance()).createNewChatMessageNotification(chat, pushMessage);
                                }
                                break;
                            }
                            case 4: {
                                Logger.debug(TAG, "CHAT_EVENT_PARTICIPANT_KICKED: ");
                                pushMessage.uid = messageJsonObject.get("id").getAsString();
                                // Kicks go through handleKickPushNotification, which also skips
                                // events already set as the last message.
                                handleKickPushNotification(chat, pushMessage, sessionId, messageJsonObject);
                                break;
                            }
                            case 2: {
                                pushMessage.uid = messageJsonObject.get("id").getAsString();
                                // Same duplicate check as for messages; handleParticipantAdded
                                // further skips rows already stored from the connection.
                                if (Objects.equals(chat.lastMsgId, pushMessage.uid)) {
                                    return;
                                }

                                ParticipantAddedEvent participantAddedEvent = new ParticipantAddedEvent(
                                        sessionId,
                                        decryptedJsonObject.get("from").getAsString(),
                                        messageJsonObject.get("name").getAsString(),
                                        messageJsonObject.get("participant_count").getAsInt(),
                                        messageJsonObject.get("id").getAsString(),
                                        messageJsonObject.get("timestamp").getAsLong()
                                );

                                handleParticipantAdded(participantAddedEvent, true);
                                break;
                            }
                            case 1: {
                                CarbonSeenEvent seenEvent = new CarbonSeenEvent();
                                seenEvent.setMsgId(messageJsonObject.get("msg_id").getAsString());
                                seenEvent.setSessionId(sessionId);
                                // A missing timestamp is saved as 0.
                                long _timestamp = 0;
                                if (messageJsonObject.get("timestamp") != null) {
                                    _timestamp = messageJsonObject.get("timestamp").getAsLong();
                                }
                                seenEvent.setTimestamp(_timestamp);
                                // Call CarbonSeenEvent listener to handle event
                                handleCarbonSeenEvent(seenEvent, true);
                                break;
                            }
                            case 3: {
                                // A missing name becomes empty text, and a rename to the current
                                // name is ignored.
                                String newGroupName = messageJsonObject.has("name") ? messageJsonObject.get("name").getAsString() : "";
                                // Ensure that this notification is processed only for group chat
                                if (Objects.equals(chat.type, "group_chat") && !Objects.equals(newGroupName, chat.groupName)) {

                                    // Missing timestamp and id default to 0 and empty text.
                                    long timestamp = messageJsonObject.has("timestamp") ? messageJsonObject.get("timestamp").getAsLong() : 0;
                                    String msgId = messageJsonObject.has("id") ? messageJsonObject.get("id").getAsString() : "";

                                    GroupRenamedEvent event = new GroupRenamedEvent(
                                            newGroupName,
                                            chat.sessionId,
                                            msgId,
                                            timestamp
                                    );
                                    handleGroupRenamed(event, true);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips an event already set as the chat's last message; otherwise builds the kicked event
     * from the push fields and runs the live kick handler, which acks and stores it.
     */
    private void handleKickPushNotification(Chat chat, ChatMessage pushMessage, String sessionId, JsonObject messageJsonObject) {
        if (Objects.equals(chat.lastMsgId, pushMessage.uid)) {
            return;
        }

        ParticipantKickedEvent participantKickedEvent = new ParticipantKickedEvent(
                sessionId,
                messageJsonObject.get("participant").getAsString(),
                messageJsonObject.get("id").getAsString(),
                messageJsonObject.get("timestamp").getAsLong()
        );
        handleParticipantKicked(participantKickedEvent);
    }

    private void sendDeliveredForEvent(String sessionId, String msgId) {
        sendDelivered(sessionId, msgId, true);
    }

    /**
     * Builds the SendDelivered event that another component turns into the server ack; forEvent
     * marks acks for event messages.
     */
    private void sendDelivered(String sessionId, String msgId, boolean forEvent) {
        PwEvents.SendDelivered event = new PwEvents.SendDelivered();
        event.setSessionId(sessionId);
        event.setMsgId(msgId);
        if (forEvent) {
            event.setForEvent(true);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Checks for old messages which are still sending or scheduled.
     * For any found old message sets status as failed to CHAT and NOTIFICATIONS
     */
    public void markExpiredFailedMessages() {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Cutoffs are now minus the minute limits in nanoseconds: 1 minute for sending, 10
                // for scheduled, 20 for uploads. For example with now at 1,000,000,000,000,000 ns
                // the upload cutoff is 998,800,000,000,000 ns.
                long currentTimestampInNano = Utils.getUtcTimestampInNano();
                long utcMinSentTimestamp = currentTimestampInNano - 60_000_000_000L * FAILED_SENDING_MESSAGE_INTERVAL_IN_MIN;
                long utcMinScheduledTimestamp = currentTimestampInNano - 60_000_000_000L * FAILED_SCHEDULED_MESSAGE_INTERVAL_IN_MIN;
                long utcMinUploadTimestamp = currentTimestampInNano - 60_000_000_000L * FAILED_UPLOAD_MESSAGE_INTERVAL_IN_MIN;
                List<ChatMessage> messages = App.roomDb.getMessageDao().findExpiredSendingAndScheduledMessages(
                        utcMinSentTimestamp, utcMinScheduledTimestamp
                );
                for (ChatMessage message : messages) {
                    // File that is in scheduled or failed state has to be uploaded within 20 min,
                    // otherwise it is set as failed
                    boolean shouldHandleFailedMessage = "text".equals(message.type);
                    if (!shouldHandleFailedMessage && "file".equals(message.type)) {
                        shouldHandleFailedMessage = message.sentTimestamp < utcMinUploadTimestamp;
                    }
                    if (shouldHandleFailedMessage) {
                        handleFailedMessage(message);

                        if ("file".equals(message.type)) {
                            // Remove worker when message is marked as failed
                            WorkManager wm = WorkManager.getInstance(App.getInstance());
                            // The unique work named by the message uid is cancelled so a
                            // still-running upload stops.
                            wm.cancelUniqueWork(message.uid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Updates the message and, when it is the chat's last, the last-message row to failed, then
     * tells the user in app or by a system notification.
     */
    public void handleFailedMessage(ChatMessage message) {
        // Update chat
        App.roomDb.getMessageDao().setAsFailed(message.uid);

        // Update last message if chatLastMessage is matching
        App.roomDb.getChatLastMessageDao().setAsFailed(message.uid);

        // Send notification
        // Don't send event if no subscribers exist.
        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
            // User is using the app - show toast
            EventBus.getDefault().post(new PwEvents.FailedChatMessageNotify(message));
        } else {
            // User doesn't use the app - create new message notif
            CommonNotificationsManager.getInstance(App.getInstance()).createFailedChatMessageNotification(message);
        }
    }

    /**
     * Runs on the caller's thread and does nothing until the connection reports init done.
     * Scheduled text messages and file messages already uploaded but not sent are posted as
     * SendMessage.
     */
    public void sendScheduledMessages() {
        if (App.getInstance().connectionStatus.isPwInitDone()) {
            List<ChatMessage> messages = App.roomDb.getMessageDao().findScheduledMessages();
            for (ChatMessage message : messages) {
                if (message.type.equals("text")) {
                    EventBus.getDefault().post(new PwEvents.SendMessage(message));
                }
            }
            List<ChatMessage> uploadedUnsentMessages = App.roomDb.getMessageDao().findUploadedUnsentFileMessages();
            for (ChatMessage message : uploadedUnsentMessages) {
                EventBus.getDefault().post(new PwEvents.SendMessage(message));
            }
        }
    }

    /**
     * Full sync from a file: the file id in the response is downloaded, unzipped to a cache file,
     * parsed and merged. The sync time is saved only after a successful merge; the busy flag is
     * cleared on success and on any exception, and the syncing indicator is turned off on both
     * paths.
     */
    public void fetchChatSyncFile(final ChatFileSyncResponse response) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // A missing file id is raised as an exception so it takes the same failure
                    // path as download or parse errors.
                    if (response == null || response.getFile() == null || response.getFile().getId() == null || response.getFile().getId().isEmpty()) {
                        throw new Exception("Empty response or no file generated");
                    }

                    Response<ResponseBody> fileResponse = FileSharingApi.getInstance().getApiService().download(response.getFile().getId()).execute();

                    // A null path (no content entry or an unzip error) makes opening the reader
                    // throw, which lands in the catch.
                    String filePath = unpackChatSyncZip(fileResponse.body().byteStream());

                    final ChatFileSyncResponseContent responseContent;
                    // Gson streams the file instead of loading it into one string.
                    try (JsonReader jsonReader = new JsonReader(new FileReader(filePath))) {
                        responseContent = App.getInstance().gson.fromJson(jsonReader, ChatFileSyncResponseContent.class);
                    }

                    parseUnpackedSyncedFileContent(responseContent);
                    App.getInstance().profile.setAndSaveChatLastSyncTimestamp(response.getTimestamp());
                    if (App.getInstance().pwService != null) {
                        App.getInstance().pwService.setBusy(false);
                    }

                    File syncFile = new File(filePath);
                    syncFile.delete();
                } catch (Exception ex) {
                    Logger.error(TAG, "" + ex.getLocalizedMessage());
                    if (App.getInstance().pwService != null) {
                        App.getInstance().pwService.setBusy(false);
                    }
                }
                notifyChatSyncStopped();
            }
        });
    }

    private void notifyChatSyncStopped() {
        if (App.getInstance().chatSyncingObserver != null) {
            App.getInstance().chatSyncingObserver.setChatSyncing(false);
        }
    }

    /**
     * Merges each session of the sync file: match or create the chat row, overwrite its fields
     * from the session, save it, then store its messages through processFetchedMessages with no
     * job. Deleted sessions are removed last. A failed insert throws, stopping the merge and
     * leaving the sync time unsaved.
     */
    private void parseUnpackedSyncedFileContent(ChatFileSyncResponseContent responseContent) throws Exception {
        RoomDb roomDb = App.roomDb;
        if (responseContent.sessions != null) {
            for (SessionWithMessagesResponse session : responseContent.sessions) {
                Chat chat;
                boolean performUpdate = false;

                boolean unreadMessages = false;

                // One-to-one chats also match by remote user, as in processSession.
                if (session.getType().equals("chat")) {
                    chat = roomDb.getChatDao().findBySessionOrUserId(session.getId(), session.getRemote());
                } else {
                    chat = roomDb.getChatDao().findBySessionId(session.getId());
                }

                if (chat != null) {
                    // Update chat if it's changed
                    chat.sessionId = session.getId();
                    performUpdate = true;
                    if (session.getUnread() > 0) {
                        unreadMessages = true;
                    } else {
                        unreadMessages = false;
                    }
                } else {
                    chat = new Chat();
                    chat.sessionId = session.getId();
                    // For a new row, an unread count differing from the fresh Chat's starting
                    // value counts as new messages.
                    if (chat.unreadCount != session.getUnread()) {
                        unreadMessages = true;
                    }
                }

                // Fields are overwritten for both new and existing rows; group fields only when a
                // group is present.
                chat.type = session.getType();
                chat.unreadCount = session.getUnread();
                chat.remote = session.getRemote();
                chat.lastDeliveredMsgId = session.getLastDeliveredMsgId();
                chat.pinnedTimestamp = session.getPinnedTimestamp();

                GroupResponse group = session.getGroup();
                if (group != null) {
                    chat.groupActive = group.isActive();
                    chat.isMuted = group.isMuted();
                    chat.groupName = group.getName();
                    chat.admin = group.getAdmin();
                    chat.participantCount = group.getParticipantCount();
                    chat.groupType = group.getGroupType();
                }

                // Handle Pin message
                MessagePinnedEvent pinnedMessage = session.getPinnedMessage();
                if (pinnedMessage != null) {
                    // Compares the session's pinned event id with the stored one so an unchanged
                    // pin is not rewritten.
                    if (!Objects.equals(pinnedMessage.getId(), chat.pinnedMsgEventUid)) {
                        // pinnedEventUid is changed
                        ChatPinnedMessage pinnedMsg = pinnedMessage.toChatPinnedMessage();
                        if (pinnedMsg != null) {
                            chat.pinnedMsgEventUid = pinnedMsg.eventUid;
                            roomDb.getMessageFileRepo().insert(pinnedMsg);
                        }
                    }
                } else {
                    chat.pinnedMsgEventUid = null;
                }

                if (performUpdate) {
                    roomDb.getChatDao().update(chat);
                } else {
                    long id = roomDb.getChatDao().insert(chat);
                    if (id > 0) {
                        chat.id = id;
                    } else {
                        throw new Exception("Failed to save chat to db");
                    }
                }

                if (session.getMessages() != null) {
                    // Without a job, events apply their group side effects and the chat's last
                    // message may move to the page's end.
                    processFetchedMessages(chat, null, session.getMessages());
                }
                if (chat.type.equals("group_chat") && unreadMessages) {
                    EventBus.getDefault().post(new PwEvents.NewGroupChatMessagesNotify(chat));
                }
            }
        }

        if (responseContent.deletedSessions != null) {
            for (String deletedSessionId : responseContent.deletedSessions) {
                deleteChatSession(deletedSessionId);
            }
        }
    }

    /**
     * Copies the first entry named content.json, or one with no name, into a new cache file
     * chat_<millis>.json and returns its path; returns null when no such entry exists or an
     * IOException occurs.
     */
    String unpackChatSyncZip(InputStream zipinputStream) {
        try (ZipInputStream zis = new ZipInputStream(zipinputStream)) {
            ZipEntry zipEntry;
            // Copies 1,024 bytes at a time.
            byte[] buffer = new byte[1024];
            String filePath = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String zipContentFileName = zipEntry.getName();
                if (zipContentFileName == null || zipContentFileName.equals("content.json")) {
                    String fileName = "chat_" + System.currentTimeMillis() + ".json";
                    filePath = App.getInstance().getApplicationContext().getCacheDir() + "/" + fileName;
                    try (FileOutputStream fos = new FileOutputStream(filePath)) {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    zis.closeEntry();
                    // Stops after the first matching entry; later entries are not read.
                    break;
                }
            }
            zis.close();

            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the message row deleted, and the last-message row too when this message is a chat's
     * last.
     */
    public void markMessageAsDeleted(final String uid) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getMessageDao().markMessageAsDeleted(uid);
                App.roomDb.getChatLastMessageDao().markMessageAsDeleted(uid);
            }
        });
    }

    /**
     * Messages deleted in a session or thread. {@code localOnly}: failed or scheduled messages
     * that never reached the server; their uploads are cancelled too. Either way the rows and the
     * matching last message rows are marked deleted.
     */
    public void enqueueDeletedMessages(final ChatMessagesDeletedEvent event, final boolean localOnly) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Prefers messageUids and falls back to msgIds; with both null nothing is done.
                List<String> uids = event.getMessageUids() != null ? event.getMessageUids() : event.getMsgIds();
                if (uids == null) {
                    return;
                }
                for (String uid : uids) {
                    if (localOnly) {
                        // A local-only message may still have upload work named by its uid, which
                        // is cancelled.
                        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(uid);
                    }
                    App.roomDb.getMessageDao().markMessageAsDeleted(uid);
                    App.roomDb.getChatLastMessageDao().markMessageAsDeleted(uid);
                }
            }
        });
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The connection is gone: ranged fetches waiting for a reply will get none, so their
     * session and thread locks are released.
     */
    public void clearRequestTimes() {
        ChatSyncManager.getInstance().clearRequests();
    }

    /** Sessions removed on the server ("chat_event_sessions_deleted"): deleted here with all they hold. */
    public void syncSessionsList(final SessionListEvent e) {
        // Each id goes through deleteChatSession, so ids with no stored chat are skipped.
        App.getInstance().executors().chatExecutor().execute(() -> {
            if (e.getSessionIds() != null) {
                for (String sessionId : e.getSessionIds()) {
                    deleteChatSession(sessionId);
                }
            }
        });
    }

    /** The pin time of a session (0 when unpinned). */
    public void enqueueSessionUpdate(final String sessionId, final long pinnedAt) {
        // Delegates to pinSession, which drops empty ids and negative times.
        pinSession(sessionId, pinnedAt);
    }

    /**
     * A session changed on the server (its data, its group, or activity that moves it in the
     * list): the session is fetched again.
     */
    private void refetchSession(String sessionId) {
        // Empty ids return without posting anything.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        PwEvents.FetchSingleSession fetch = new PwEvents.FetchSingleSession();
        fetch.setSessionId(sessionId);
        fetch.setModifiedSync(true);
        EventBus.getDefault().post(fetch);
    }

    /**
     * Chat updates, group updates, session events and chat activity all refetch the named session
     * through refetchSession.
     */
    public void enqueueChatUpdate(final ChatUpdateEvent e) {
        refetchSession(e.getSessionId());
    }

    public void enqueueGroupEvent(final GroupUpdatedEvent e) {
        refetchSession(e.getSessionId());
    }

    public void handleSessionEvent(final SessionEvent e) {
        refetchSession(e.getSessionId());
    }

    public void handleChatActivity(final ChatActivityEvent e) {
        refetchSession(e.getSessionId());
    }

    /** The history of a session was cleared: its messages and last message go. */
    public void enqueueClearChat(final ClearChatEvent e) {
        App.getInstance().executors().chatExecutor().execute(() -> removeChatHistory(e.getSessionId()));
    }

    /** All messages of a session were removed on the server. */
    public void removeSessionMessages(final SessionMessagesRemovedEvent e) {
        App.getInstance().executors().chatExecutor().execute(() -> removeChatHistory(e.getSessionId()));
    }

    /**
     * Drops the chat's messages and last message, resets unread by session id and cancels the
     * notification; the chat row, participants and pinned message stay.
     */
    private void removeChatHistory(String sessionId) {
        Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
        if (chat == null) {
            return;
        }
        App.roomDb.getMessageDao().deleteMessagesByChatId(chat.id);
        App.roomDb.getChatLastMessageDao().deleteMessagesByChatId(chat.id);
        App.roomDb.getChatDao().resetUnreadCount(sessionId);
        CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
    }

    /** The local state of a session is reset: no unread messages, no one typing, no notification. */
    public void clearSessionStateAsync(final ClearSessionStateEvent e) {
        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
            if (chat == null) {
                return;
            }
            App.roomDb.getChatDao().resetUnreadCount(chat.sessionId);
            CommonNotificationsManager.getInstance(App.getInstance()).cancelChatNotification(chat.sessionId, chat.id);
        });
    }

    /** Participants were added to a group: the participant list is fetched again. */
    public void handleParticipantsAdded(final ParticipantsAddedEvent e) {
        // Asks the service for the fresh participant list; without a running service nothing is
        // requested.
        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
            if (chat != null && App.getInstance().pwService != null) {
                App.getInstance().pwService.requestChatParticipants(chat.id, chat.sessionId);
            }
        });
    }

    /**
     * This user was added to a group ("chat_event_added"): an unknown group is stored first, then
     * the session is fetched for its messages and participants.
     */
    public void handleSingleSession(final GroupAddedEvent e, final boolean fromPush) {
        // A push only stores the group row; a live event also refetches the session so its
        // messages and participants arrive.
        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(e.getSessionId());
            if (chat == null) {
                chat = new Chat();
                chat.sessionId = e.getSessionId();
                chat.type = "group_chat";
                chat.groupName = e.getName();
                chat.groupActive = true;
                chat.participantCount = e.getParticipantCount();
                // Stored active, with the event's name and count; unread, admin and the other
                // fields keep their initial values until the refetch.
                chat.id = App.roomDb.getChatDao().insert(chat);
            }
            if (!fromPush) {
                refetchSession(e.getSessionId());
            }
        });
    }

    /** The server time of the last chat sync, the start of the next incremental sync. */
    public void updateSyncTimestamp(final SyncTimestampEvent e) {
        // Runs on the caller's thread and overwrites the saved time with the event's value.
        App.getInstance().profile.setAndSaveChatLastSyncTimestamp(e.getTimestamp());
    }

    /** The session the event names is fetched again, off the connection thread. */
    public void runAsyncEvent(final AsyncChatEvent e) {
        // Null session ids are dropped inside the task.
        App.getInstance().executors().chatExecutor().execute(() -> {
            if (e.getSessionId() == null) {
                return;
            }
            PwEvents.FetchSingleSession fetchSingleSession = new PwEvents.FetchSingleSession();
            fetchSingleSession.setSessionId(e.getSessionId());
            EventBus.getDefault().post(fetchSingleSession);
        });
    }

    /** One feature flag changed: its bit is set or cleared in the profile's saved flags. */
    public void updateUserSettings(final FeatureUpdatedEvent e) {
        // updateFeatureBits computes the new flags from the saved ones and the event;
        // applyFeatureUpdate is given the profile, the event and that result.
        FeatureBitmaskHandler featureHandler = new FeatureBitmaskHandler();
        Profile profile = App.getInstance().profile;
        featureHandler.applyFeatureUpdate(profile, e, featureHandler.updateFeatureBits(profile.getFeatureFlags(), e));
    }

    /** A group turned into a standard group: the event's work runs on the background executor. */
    public void runStartupTaskAsync(final TransformGroupEvent e) {
        e.handleGroupTransformedEvent();
    }

    /** A thread fetched from the server is stored, or updates the stored one. */
    public void processThread(final ThreadResponse t) {
        // Threads without an id are ignored.
        if (t == null || t.getId() == null) {
            return;
        }
        Thread thread = App.roomDb.getThreadDao().getByThreadId(t.getId());
        if (thread == null) {
            // Null names and origins become empty text for a new thread.
            thread = new Thread(t.getId(), t.getName() != null ? t.getName() : "", t.getSessionId(), t.getOrigin() != null ? t.getOrigin() : "");
            thread.unread = t.getUnread();
            thread.muted = t.isMuted();
            thread.lastDeliveredMsgId = t.getLastDeliveredMsgId();
            // a message sent or received before the thread was stored stays its last (ThreadDao.updateLastMessage)
            ChatLastMessage kept = App.roomDb.getChatLastMessageDao().findBySessionId(t.getId());
            thread.lastMsgId = kept != null ? kept.uid : null;
            App.roomDb.getThreadDao().insert(thread);
        } else {
            // An existing thread keeps its name when the server sends none; unread, mute and last
            // delivered id are replaced, and lastMsgId is left as stored.
            thread.name = t.getName() != null ? t.getName() : thread.name;
            thread.unread = t.getUnread();
            thread.muted = t.isMuted();
            thread.lastDeliveredMsgId = t.getLastDeliveredMsgId();
            App.roomDb.getThreadDao().update(thread);
        }
    }

    /** Modified messages of a session since the job's time (see enqueueModifiedMessages). */
    public void enqueueModifiedChatMessages(final FetchJob job, final FetchModifiedChatMessagesResponse r) {
        // Passes the reply's last timestamp on as the start of any follow-up job.
        enqueueModifiedMessages(job, r.getMessages(), r.getLastTimestamp());
    }

    /**
     * Modified messages (edits, reactions, deletions) of a session or thread since the job's time
     * are stored. A full page of 50 means more may follow: the job goes on from the reply's last
     * timestamp. The next modified-message job runs after.
     */
    void enqueueModifiedMessages(final FetchJob job, final List<BaseFetchedChatMessage> messages, final long lastTimestamp) {
        // The job is deleted whether or not the chat exists; a replacement job starting at
        // lastTimestamp is added only for a known chat and a page of 50 or more. For example 50
        // messages with last timestamp 900 queue a job from 900, while 49 end the chain for that
        // session.
        App.getInstance().executors().chatExecutor().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(job.getSessionId());
            if (chat != null && messages != null && !messages.isEmpty()) {
                // No fetch job is passed, so the chat's last message may move and event side
                // effects apply.
                processFetchedMessages(chat, null, messages);
            }
            App.roomDb.getFetchJobDao().delete(job);
            if (chat != null && messages != null && messages.size() >= 50) {
                App.roomDb.getFetchJobDao().insert(new FetchJob(job.getSessionId(), job.getThreadId(), lastTimestamp));
            }
            // Posted on every path so the next modified-message job always gets its turn.
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
        });
    }

    /** A modified-message job the server refused is dropped and the next one runs. */
    public void enqueueSyncJobDeletion(final long jobId) {
        App.getInstance().executors().chatExecutor().execute(() -> {
            App.roomDb.getFetchJobDao().deleteById(jobId);
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
        });
    }

    /**
     * Someone reacted to a message (from the connection or a push). reaction_status follows
     * ReactionAction.ReactionType: 0 new, 1 changed, 2 removed. The message keeps the count of
     * reactions, the latest one, and this user's own.
     */
    public void handleReactionEvent(final ReactionEvent e, final boolean fromPush) {
        // Only stored messages are updated; a reaction for a message not stored locally is
        // dropped.
        App.getInstance().executors().chatExecutor().execute(() -> {
            ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(e.getMsgUid());
            if (message == null) {
                return;
            }
            // Action 0 adds one, 2 removes one (never below 0), and 1 keeps the count; for example
            // a count of 3 with actions 0, 1, 2 goes 4, 4, 3. The latest reaction is replaced
            // except on removal, and this user's own reaction is set, or 0 on removal.
            boolean removed = e.getAction() == 2;
            if (e.getAction() == 0) {
                message.reactionCount += 1;
            } else if (removed) {
                message.reactionCount = Math.max(0, message.reactionCount - 1);
            }
            if (!removed) {
                message.lastReaction = e.getReaction();
            }
            if (Objects.equals(e.getFrom(), App.getInstance().profile.getUserId())) {
                message.myReaction = removed ? 0 : e.getReaction();
            }
            App.roomDb.getMessageDao().update(message);
        });
    }

    /**
     * Gives a message a fresh send time of now in nanoseconds in both its message row and its
     * last-message row, which also moves it past the cutoffs markExpiredFailedMessages applies.
     */
    public void resetMessageSentTimestamp(final ChatMessage message) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long utcTimestamp = Utils.getUtcTimestampInNano();
                App.roomDb.getMessageDao().resetMessageSentTimestamp(message.uid, utcTimestamp);
                App.roomDb.getChatLastMessageDao().resetMessageSentTimestamp(message.uid, utcTimestamp);
            }
        });
    }
}
