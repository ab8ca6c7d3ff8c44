package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import com.zenvavan.glocomgo.pw.model.PwEvents;

import org.greenrobot.eventbus.EventBus;

import app.chat.Chat;
import app.chat.ChatDao;
import app.chat.ChatMessage;
import app.chat.ChatMessageDao;
import app.chat.thread.ThreadDao;

/**
 * "chat_event_msg" / "chat_event_thread_msg": a chat message came in,
 * {"type":"event","event":"chat_event_msg","msg_type":"text","body":...,"session_id":...,"timestamp":N,
 * "from":...,"msg_id":...,"file_info":{...},"reply_info":{...},"mentions":[...],"thread_id":...,"reactions":[...]}.
 * The JSON parts (file, reply, mentions, reactions) are kept as JSON text on the stored message.
 */
public class ChatMessageEvent extends BaseEvent {

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("body")
    private String body;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("from")
    private String from;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("file_info")
    private JsonElement fileInfo;

    @SerializedName("reply_info")
    private JsonElement replyInfo;

    @SerializedName("mentions")
    private JsonElement mentions;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("reactions")
    private JsonElement reactions;

    public ChatMessageEvent() {
    }

    public ChatMessageEvent(String msgType, String body, String sessionId, long timestamp, String from, String msgId,
                            String fileInfo, String replyInfo, String mentions, String threadId, String reactions) {
        this.msgType = msgType;
        this.body = body;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.from = from;
        this.msgId = msgId;
        this.fileInfo = toJson(fileInfo);
        this.replyInfo = toJson(replyInfo);
        this.mentions = toJson(mentions);
        this.threadId = threadId;
        this.reactions = toJson(reactions);
    }

    private static JsonElement toJson(String text) {
        return text == null || text.isEmpty() ? null : JsonParser.parseString(text);
    }

    private static String toText(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.toString();
    }

    /**
     * Stores the message under its chat; a thread message is stored without a chat row (chat id -1),
     * as its thread's last message.
     * A message of an unknown session is not stored. A message from someone else that came over the
     * connection (a push's handler notifies by itself) raises the unread count, is posted for
     * its notification, which PwService shows, and its delivery is reported.
     *
     * @return true when the message was stored
     */
    public boolean process(boolean fromPush, ChatDao chatDao, ThreadDao threadDao, ChatMessageDao chatMessageDao, String myUserId) {
        Chat chat = chatDao.findBySessionId(sessionId);
        if (chat == null) {
            return false;
        }
        ChatMessage message = toChatMessage(threadId == null ? chat.id : -1L, myUserId);
        chatMessageDao.insertWithReplace(message);
        if (threadId == null) {
            chatDao.setChatLastMessage(message.toChatLastMessage(), chat);
        } else {
            threadDao.updateLastMessage(threadId, message.uid);
        }
        if (!fromPush && !message.isOutgoing) {
            if (threadId == null) {
                chatDao.incrementUnread(chat.id);
            }
            EventBus.getDefault().post(threadId == null ? new PwEvents.NewChatMessageNotify(chat, message)
                    : new PwEvents.NewThreadMessageNotify(chat, message, threadId));
            EventBus.getDefault().post(new PwEvents.SendDelivered(sessionId, threadId, msgId, timestamp));
        }
        return true;
    }

    /**
     * The message as stored: the file part becomes the message info, the reply the id it answers,
     * the mentions whether the user is mentioned and the reactions their count.
     */
    public ChatMessage toChatMessage(long chatId, String myUserId) {
        boolean outgoing = myUserId != null && myUserId.equals(from);
        ChatMessage message = new ChatMessage(msgId, chatId, sessionId, body, outgoing, "sent", timestamp, from,
                msgType, toText(fileInfo));
        message.threadId = threadId;
        message.readFileName();
        if (replyInfo != null && replyInfo.isJsonObject() && replyInfo.getAsJsonObject().has("msg_id")) {
            message.replyMessageId = replyInfo.getAsJsonObject().get("msg_id").getAsString();
        }
        if (mentions != null && mentions.isJsonArray() && myUserId != null) {
            for (JsonElement mention : mentions.getAsJsonArray()) {
                if (mention.isJsonPrimitive() && myUserId.equals(mention.getAsString())) {
                    message.mentioned = true;
                }
            }
        }
        if (reactions != null && reactions.isJsonArray()) {
            message.reactionCount = reactions.getAsJsonArray().size();
        }
        return message;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getBody() {
        return body;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    public String toString() {
        return "ChatMessageEvent{msgType=" + msgType + ", sessionId=" + sessionId + ", msgId=" + msgId + ", threadId="
                + threadId + ", from=" + from + ", timestamp=" + timestamp + "}";
    }
}
