/*
 * Turns a decrypted chat push into local chat updates and notifications. handleDecryptedMessage
 * queues the work on the disk I/O executor. There, processChatEvent unpacks the event array
 * carried as a string under "message", looks up the chat by session id and the thread by thread
 * id, and picks a handler by notif_type. Most handlers read the fields they need from the first
 * event, default missing ones to null, zero or empty, and then either pass a typed event to
 * ChatManager or store it through the DAOs before deciding whether to notify. No state is kept
 * between calls.
 */
package app.chat.push;

import app.groupicon.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessageEvent;
import com.zenvavan.glocomgo.pw.events.GroupAddedEvent;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.ReactionEvent;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

import app.notify.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import app.chat.Chat;
import app.chat.ChatDao;
import app.chat.ChatLastSeenDaoBase;
import app.chat.ChatMessage;
import app.chat.ChatMessageDao;

import app.chat.action.ReactionAction;

import app.chat.thread.Thread;
import app.chat.thread.ThreadDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatPushHandler implements ChatEventProcessor {

    /**
     * Holds no members; it exists only as this static instance.
     */
    public static final Companion companion = new Companion(null);

    // Runs on the background executor: parses the first event of the push payload and dispatches it by type.
    private static final void processChatEvent(Gson gson, JsonObject decryptedJson, ChatDao chatDao, ThreadDao threadDao, ChatPushHandler handler, ChatMessageDao chatMessageDao, String myUserId, ChatLastSeenDaoBase chatLastCarbonSeenDao, NotificationHelper commonNotificationsManager, ChatManager chatManager) {
        // The payload nests a JSON array inside a string field, so it is parsed a second time; a
        // null or empty array means there is nothing to handle.
        JsonArray eventsJson = gson.fromJson(decryptedJson.get("message").getAsString(), JsonArray.class);
        if (eventsJson == null) {
            return;
        }
        if (eventsJson.size() == 0) {
            return;
        }
        // The envelope sender is read here, and only the first entry of the array is ever used;
        // any further entries are ignored.
        final String from = decryptedJson.get("from").getAsString();
        final JsonObject message = eventsJson.get(0).getAsJsonObject();
        final String notifType = message.get("notif_type").getAsString();
        if (notifType == null) {
            return;
        }
        final String sessionId = message.get("session_id").getAsString();
        if (sessionId == null) {
            return;
        }
        final JsonElement jThreadId = message.get("thread_id");
        // A missing thread_id leaves id as the empty string, which skips the thread lookup below
        // and is also the fallback thread id for reactions.
        final String threadId = jThreadId == null ? null : jThreadId.getAsString();
        String id = "";
        if (threadId != null) {
            id = threadId;
        }
        // Either lookup may yield null; each handler decides what an unknown chat or thread means
        // for its event type.
        final Chat chat = chatDao.findBySessionId(sessionId);
        Thread thread = null;
        // True only when id is non-empty, so a thread is looked up only for events that name one.
        if ((id.length() == 0) ^ true) {
            thread = threadDao.getByThreadId(id);
        }
        // Dispatch is on the hash of the type, but each case also compares the full string, so a
        // type that only shares a hash breaks out instead of being handled; unknown types reach
        // default and are dropped without any effect.
        switch (notifType.hashCode()) {
            case -2079792932: {
                if (!notifType.equals("chat_event_group_created")) {
                    break;
                }
                handler.handleChatEventGroupCreated(message, chatManager);
                return;
            }
            case -2016013606: {
                if (!notifType.equals("chat_event_group_renamed")) {
                    break;
                }
                handler.handleChatEventGroupRenamed(chat, message, chatManager);
                return;
            }
            case -1921518664: {
                if (!notifType.equals("chat_event_msgs_deleted")) {
                    break;
                }
                handler.handleChatEventMsgsDeleted(message, chatManager);
                return;
            }
            case -613397773: {
                if (!notifType.equals("chat_event_msg_reaction")) {
                    break;
                }
                try {
                    // A reaction_status that maps to no known reaction type ends handling with no
                    // effect.
                    ReactionAction.ReactionType reactionType = ReactionAction.ReactionType.FACTORY.fromValue(message.get("reaction_status").getAsInt());
                    if (reactionType == null) {
                        return;
                    }
                    String messageID = message.get("msg_id").getAsString();
                    // The reaction sender comes from the event's own from field, not from the
                    // envelope sender.
                    String sender = message.get("from").getAsString();
                    int reactionStatus = reactionType.getValue();
                    int reaction = message.get("reaction_type").getAsInt();
                    long timestamp = message.get("timestamp").getAsLong();
                    JsonElement jReactionThreadId = message.get("thread_id");
                    String reactionThreadId = jReactionThreadId == null ? null : jReactionThreadId.getAsString();
                    // A thread_id on the event overrides id; otherwise the reaction keeps the
                    // outer value, which is the empty string for reactions outside a thread.
                    if (reactionThreadId != null) {
                        id = reactionThreadId;
                    }
                    ReactionEvent reactionEvent = new ReactionEvent(sessionId, messageID, sender, reactionStatus, reaction, timestamp, id);
                    ChatManager.getInstance().handleReactionEvent(reactionEvent, true);
                    return;
                }
                catch (NumberFormatException e) {
                    Logger.error("ChatPushNotification", "Unable to convert " + message.get("reaction_status") + " to int");
                    return;
                }
            }
            case -421988671: {
                if (!notifType.equals("chat_event_carbon_seen")) {
                    break;
                }
                handler.handleChatEventCarbonSeen(message, chatManager);
                return;
            }
            case 1226157109: {
                if (!notifType.equals("chat_event_msg")) {
                    break;
                }
                handler.handleChatEventMsg(chat, message, from, chatDao, threadDao, chatMessageDao, myUserId, chatLastCarbonSeenDao, commonNotificationsManager, chatManager);
                return;
            }
            case 1504413876: {
                if (!notifType.equals("chat_event_added")) {
                    break;
                }
                handler.handleChatEventAdded(chat, message, from, chatManager, chatDao);
                return;
            }
            case 1624692888: {
                if (!notifType.equals("chat_event_thread_msg")) {
                    break;
                }
                // Only this case receives the looked-up thread; the others work with the chat
                // alone or with the raw event.
                handler.handleChatEventThreadMsg(chat, thread, message, from, chatDao, threadDao, chatMessageDao, myUserId, chatLastCarbonSeenDao, commonNotificationsManager);
                return;
            }
            case 1792239805: {
                if (!notifType.equals("chat_event_participant_kicked")) {
                    break;
                }
                handler.handleChatEventParticipantKicked(chat, message, chatManager);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Returns at once, because parsing, database access and notifications all run later on the
     * disk I/O executor, so callers cannot expect any effect to be visible on return.
     */
    @Override
    public void handleDecryptedMessage(JsonObject decryptedJson, Gson gson, ChatDao chatDao, ThreadDao threadDao, ChatMessageDao chatMessageDao, String myUserId, ChatLastSeenDaoBase chatLastCarbonSeenDao, NotificationHelper commonNotificationsManager, ChatManager chatManager) {
        App.getInstance().executors().diskIO().execute(() -> processChatEvent(gson, decryptedJson, chatDao, threadDao, this, chatMessageDao, myUserId, chatLastCarbonSeenDao, commonNotificationsManager, chatManager));
    }

    /**
     * Records that the user was added to a group: creates the local group chat row if none exists,
     * then hands a GroupAddedEvent to ChatManager.
     */
    private final void handleChatEventAdded(Chat chat, JsonObject message, String from, ChatManager chatManager, ChatDao chatDao) {
        Logger.debug("ChatPushNotification", "handleChatEventAdded: " + message);
        // The event id doubles as the chat's last message id, which is how a repeated delivery is
        // recognised; if the chat is unknown and the event has no id, both sides are null and the
        // event is skipped as well.
        JsonElement jId = message.get("id");
        String id = jId == null ? null : jId.getAsString();
        // The same event was already applied to this chat
        if (Intrinsics.areEqual(chat == null ? null : chat.lastMsgId, id)) {
            return;
        }
        String participantsHash = null;
        JsonElement jParticipantsHash;
        // participants_hash is optional and stays null when absent.
        if (message.has("participants_hash") && (jParticipantsHash = message.get("participants_hash")) != null) {
            participantsHash = jParticipantsHash.getAsString();
        }
        JsonElement jSessionId = message.get("session_id");
        JsonElement jName = message.get("name");
        JsonElement jParticipantCount = message.get("participant_count");
        JsonElement jEventId = message.get("id");
        JsonElement jTimestamp = message.get("timestamp");
        // Missing fields become null, or 0 for the participant count and the timestamp.
        GroupAddedEvent groupAddedEvent = new GroupAddedEvent(jSessionId == null ? null : jSessionId.getAsString(), from, jName == null ? null : jName.getAsString(), jParticipantCount == null ? 0 : jParticipantCount.getAsInt(), jEventId == null ? null : jEventId.getAsString(), jTimestamp == null ? 0L : jTimestamp.getAsLong(), participantsHash);
        // A new row is an active group chat named and hashed from the event, with the event id
        // stored as lastMsgId so a redelivery hits the check above; insert returns the row id that
        // becomes chat.id.
        if (chat == null) {
            chat = new Chat();
            chat.sessionId = groupAddedEvent.getSessionId();
            chat.type = "group_chat";
            chat.groupName = groupAddedEvent.getName();
            chat.groupActive = true;
            chat.lastMsgId = id;
            chat.participantsHash = groupAddedEvent.getParticipantsHash();
            chat.id = chatDao.insert(chat);
            Logger.debug("ChatPushNotification", "ChatMessage: " + chat);
        }
        // Runs both when the chat was just created and when it already existed with a different
        // last id.
        chatManager.handleSingleSession(groupAddedEvent, true);
    }

    /**
     * Forwards a marker that a message was seen on another device; a missing timestamp becomes 0
     * and missing ids become null.
     */
    private final void handleChatEventCarbonSeen(JsonObject message, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventCarbonSeen: ");
        JsonElement jTimestamp = message.get("timestamp");
        CarbonSeenEvent event = new CarbonSeenEvent();
        JsonElement jMsgId = message.get("msg_id");
        event.setMsgId(jMsgId == null ? null : jMsgId.getAsString());
        JsonElement jSessionId = message.get("session_id");
        event.setSessionId(jSessionId == null ? null : jSessionId.getAsString());
        event.setTimestamp(jTimestamp == null ? 0L : jTimestamp.getAsLong());
        chatManager.handleCarbonSeenEvent(event, true);
    }

    private final void handleChatEventGroupCreated(JsonObject message, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventGroupCreated: ");
        // The whole event object is mapped by the application's shared Gson, not by the gson
        // argument.
        chatManager.handleNewGroupSession(App.getInstance().gson.fromJson(message, GroupCreatedEvent.class));
    }

    /**
     * Applies a rename only to a known group chat whose stored name differs from the new one; any
     * other case, or an event with no name, does nothing.
     */
    private final void handleChatEventGroupRenamed(Chat chat, JsonObject message, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventGroupRenamed: ");
        if (chat == null) {
            return;
        }
        String name = (String)null;
        JsonElement jName = message.get("name");
        if (jName != null) {
            name = jName.getAsString();
        }
        if (name == null) {
            return;
        }
        if (Intrinsics.areEqual(chat.type, "group_chat")) {
            boolean q = true ^ Intrinsics.areEqual(chat.groupName, name);
            if (q) {
                JsonElement jRenamedTimestamp = message.get("timestamp");
                long ts = 0L;
                if (jRenamedTimestamp != null) {
                    ts = jRenamedTimestamp.getAsLong();
                }
                // A missing id becomes the empty string, just as a missing timestamp becomes 0
                // above.
                String msgId = "";
                JsonElement jMsgId = message.get("id");
                if (jMsgId != null) {
                    String string = jMsgId.getAsString();
                    if (string != null) {
                        msgId = string;
                    }
                }
                GroupRenamedEvent gre = new GroupRenamedEvent(name, chat.sessionId, msgId, ts);
                chatManager.handleGroupRenamed(gre, true);
            }
        }
    }

    private final void handleChatEventMsg(Chat chat, JsonObject message, String fromString, ChatDao chatDao, ThreadDao threadDao, ChatMessageDao chatMessageDao, String myUserId, ChatLastSeenDaoBase chatLastCarbonSeenDao, NotificationHelper commonNotificationsManager, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventMsg: ");
        // The envelope sender is written into the event before mapping, replacing any from field
        // it carried, so the mapped event always names the push sender.
        message.addProperty("from", fromString);
        ChatMessageEvent messageEvent = App.getInstance().gson.fromJson(message, ChatMessageEvent.class);
        // The built message serves only for the chat id, the carbon-seen check and the
        // notification; the event itself is what process stores.
        ChatMessage chatMessage = messageEvent.toChatMessage(-1L, myUserId);
        // A message for a chat that is not stored locally is neither stored nor notified; only
        // the generic new-chat notice is shown.
        if (chat == null) {
            commonNotificationsManager.showNewChatNotif();
            return;
        }
        chatMessage.chatId = chat.id;
        // process runs before the carbon-seen check, so it happens whatever the check decides
        // about notifying.
        messageEvent.process(true, chatDao, threadDao, chatMessageDao, myUserId);
        // Notify only if the message has not been seen on another device yet
        if (chatLastCarbonSeenDao.getNewerThan(chatMessage.sessionId, chatMessage.sentTimestamp) == null) {
            commonNotificationsManager.showChatNotification(chat, chatMessage, false);
        }
    }

    /**
     * Only a JSON array under msg_ids is read; a missing or non-array field, or an empty array,
     * leaves the list empty and nothing is enqueued, while session and thread ids may stay null.
     */
    private final void handleChatEventMsgsDeleted(JsonObject message, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventMsgsDeleted: ");
        JsonElement jMessagesDeletedSessionId = message.get("session_id");
        JsonElement jMessagesDeletedThreadId = message.get("thread_id");
        String sessionId = (String)null;
        if (jMessagesDeletedSessionId != null) {
            sessionId = jMessagesDeletedSessionId.getAsString();
        }
        String threadId = (String)null;
        if (jMessagesDeletedThreadId != null) {
            threadId = jMessagesDeletedThreadId.getAsString();
        }
        List<String> deletedMsgsIds = new ArrayList<>();
        JsonElement deletedMsgsIdsJson = message.get("msg_ids");
        if (deletedMsgsIdsJson instanceof JsonArray) {
            for (JsonElement deletedMsg : deletedMsgsIdsJson.getAsJsonArray()) {
                String deletedMsgId = deletedMsg.getAsString();
                deletedMsgsIds.add(deletedMsgId);
            }
        }
        if (deletedMsgsIds.isEmpty()) {
            return;
        }
        ChatMessagesDeletedEvent messagesDeletedEvent = new ChatMessagesDeletedEvent();
        messagesDeletedEvent.setSessionId(sessionId);
        messagesDeletedEvent.setMsgIds(deletedMsgsIds);
        messagesDeletedEvent.setThreadId(threadId);
        chatManager.enqueueDeletedMessages(messagesDeletedEvent, false);
    }

    /**
     * Kick events for chats not stored locally are ignored; otherwise the whole event object is
     * mapped to a ParticipantKickedEvent.
     */
    private final void handleChatEventParticipantKicked(Chat chat, JsonObject message, ChatManager chatManager) {
        Logger.debug("ChatPushNotification", "handleChatEventParticipantKicked: ");
        if (chat == null) {
            return;
        }
        chatManager.handleParticipantKicked(App.getInstance().gson.fromJson(message, ParticipantKickedEvent.class));
    }

    /**
     * Both the chat and the thread must already exist locally; otherwise only the generic notice is
     * shown and the message is dropped.
     */
    public final void handleChatEventThreadMsg(Chat chat, Thread thread, JsonObject message, String fromString, ChatDao chatDao, ThreadDao threadDao, ChatMessageDao chatMessageDao, String myUserId, ChatLastSeenDaoBase chatLastCarbonSeenDao, NotificationHelper commonNotificationsManager) {
        // As with plain messages, the push sender overrides the event's from field.
        message.addProperty("from", fromString);
        ChatMessageEvent messageEvent = App.getInstance().gson.fromJson(message, ChatMessageEvent.class);
        ChatMessage chatMessage = messageEvent.toChatMessage(-1L, myUserId);
        if (!(thread == null || chat == null)) {
            // Thread messages are not attached to a chat row
            chatMessage.chatId = -1L;
            messageEvent.process(true, chatDao, threadDao, chatMessageDao, myUserId);
            // The carbon-seen lookup is keyed by the thread id here, whereas plain messages use
            // the session id.
            if (chatLastCarbonSeenDao.getNewerThan(chatMessage.threadId, chatMessage.sentTimestamp) == null) {
                commonNotificationsManager.showThreadNotification(chat, chatMessage, thread, false);
            }
            return;
        }
        // Reached when either the chat or the thread lookup found nothing.
        commonNotificationsManager.showNewThreadNotif();
    }

    /**
     * Empty holder; the public constructor ignores its marker argument and delegates to the
     * private one.
     */
    public static final class Companion
    {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
