package com.zenvavan.glocomgo

import app.chat.Chat
import app.chat.ChatDao
import app.chat.ChatMessage
import app.chat.ChatMessageDao
import app.chat.ChatParticipantDao
import app.chat.Extension
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.ChatAndExtension
import com.zenvavan.glocomgo.roomdb.ChatParticipantAndExtension

// The names under which ChatMediaViewModel builds and stores the messages that it sends (a meeting
// link into the chat), on the chat model of this tree: a message's uid, body, isOutgoing,
// sentTimestamp, from and replyMessageId, the chat's reply draft, and the DAOs' queries.

/** The message's uid, the id the server knows it by. */
internal var ChatMessage.uuid: String?
    get() = uid
    set(value) { uid = value }

/** The message's body text. */
internal var ChatMessage.text: String?
    get() = body
    set(value) { body = value }

internal var ChatMessage.outgoing: Boolean
    get() = isOutgoing
    set(value) { isOutgoing = value }

/** The sent time, UTC in nanoseconds (Utils.getUtcTimestampInNano). */
internal var ChatMessage.timestamp: Long
    get() = sentTimestamp
    set(value) { sentTimestamp = value }

/** The sender's user id. */
internal var ChatMessage.sender: String?
    get() = from
    set(value) { from = value }

/**
 * "text" or "mention": a mention is a text message flagged as mentioning someone, so both store
 * the text type.
 */
internal var ChatMessage.messageType: String?
    get() = if (mentioned) "mention" else type
    set(value) {
        mentioned = value == "mention"
        type = if (value == "mention") ChatMessage.TYPE_TEXT else value
    }

/**
 * An incoming message is unread until its status is seen; an outgoing message keeps its send
 * status.
 */
internal var ChatMessage.unread: Boolean
    get() = !isOutgoing && ChatMessage.STATUS_SEEN != status
    set(value) {
        if (!isOutgoing) {
            status = if (value) ChatMessage.STATUS_DELIVERED else ChatMessage.STATUS_SEEN
        }
    }

/** The uid of the message that this one answers. */
internal var ChatMessage.replyToMessageId: String?
    get() = replyMessageId
    set(value) { replyMessageId = value }

/** Fills the chat's session id, which sending needs, from the message's chat. */
internal fun ChatMessage.prepareForSend() {
    if (sessionId.isNullOrEmpty()) {
        sessionId = App.roomDb.getChatDao().getById(chatId)?.sessionId
    }
}

/** The event that has PwService send the message. */
internal fun ChatMessage.toEvent(): PwEvents.SendMessage = PwEvents.SendMessage(this)

/** The uid of the message that the chat's reply draft answers, or null. */
internal val Chat.replyToId: String?
    get() = replyDraftMessageUid

/** The 1-1 chat's remote extension, null for a group chat. */
internal val ChatAndExtension.extension: Extension?
    get() = remoteExtension

/** The user's own id, which outgoing chat messages carry as their sender. */
internal val Profile.chatSender: String?
    get() = userId

/**
 * The chat with its remote extension; its chat is null when no chat has this id.
 */
internal fun ChatDao.getChatAndExtension(chatId: Long): ChatAndExtension = ChatAndExtension().apply {
    chat = getById(chatId)
    remoteExtension = chat?.remote?.let { App.roomDb.getExtensionDao().getByUserId(it) }
}

/** Makes the stored message (by its row id) the chat's last message. */
internal fun ChatDao.updateLastMessage(messageId: Long, chat: Chat) {
    val message = App.roomDb.getMessageDao().findChatMessagesById(longArrayOf(messageId)).firstOrNull() ?: return
    setChatLastMessage(message.toChatLastMessage(), chat)
}

/** Stores a new message (a uid already stored is ignored) and gives it its row id. */
internal fun ChatMessageDao.insert(message: ChatMessage): Long {
    val id = insertWithIgnore(message)
    if (id > 0) {
        message.id = id
    }
    return id
}

/** The message with this uid, or null. */
internal fun ChatMessageDao.getById(uid: String): ChatMessage? = findByMessageUID(uid)

/** The chat's participants with their extensions. */
internal fun ChatParticipantDao.getListOfParticipantsListById(chatId: Long): List<ChatParticipantAndExtension> =
    getSessionParticipantsById(chatId)
