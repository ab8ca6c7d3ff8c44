/*
 * Stages media attachments for a chat, builds meeting requests from the chat's participants, and
 * posts a meeting-link text message into the chat. The staged files live in a LiveData list; every
 * add or remove copies the current list, changes the copy and assigns it back. Sharing and meeting
 * creation each run on a one-off single-thread executor: they load participants through the DAOs
 * and publish the result with postValue to LiveData that the UI observes. Sending a link runs on
 * the caller's thread, stores the message, updates the chat's last message and then posts a send
 * event on the EventBus.
 */
package com.zenvavan.glocomgo

import app.analytics.AnalyticsRepository
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.CredentialStore
import com.zenvavan.glocomgo.roomdb.ChatAndExtension
import app.chat.ChatDao
import app.chat.ChatMessage
import app.chat.ChatMessageDao
import app.chat.ChatParticipantDao
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo
import com.zenvavan.glocomgo.ui.chat.ScheduleMeetingData
import app.mediapicker.MediaFile
import meeting.RequestParticipantPayload
import meeting.toParticipantPayloadFromMeeting
import app.meetingconnector.MeetingApi
import meeting.MeetingLaunchResult
import app.meeting.createMeetingLaunchResult
import app.meeting.MeetingUtils
import app.model.ChatEventType
import app.model.ChatEventTypeKt
import org.greenrobot.eventbus.EventBus
import app.groupicon.DateFormatter
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.FileUtils
import java.util.UUID
import java.util.concurrent.Executors

class ChatMediaViewModel(
    private val chatId: Long,
    private val chatName: String?,
    private val chatDao: ChatDao,
    private val chatMessageDao: ChatMessageDao,
    private val chatParticipantDao: ChatParticipantDao,
    private val eventBus: EventBus,
    private val meetingUtils: MeetingUtils,
    private val timeUtils: DateFormatter,
    private val profile: Profile,
    private val meetingApi: MeetingApi,
    private val credentialsCrypto: CredentialStore,
    private val analyticsRepository: AnalyticsRepository
) : ViewModel() {
    /**
     * Starts as null and is filled from the background task in requestMeetingLink.
     */
    private val _meetingLink = MutableLiveData<MeetingLaunchResult?>()
    val meetingLink: LiveData<MeetingLaunchResult?>
        get() = _meetingLink

    /**
     * Starts as an empty list; each update assigns a new list instead of mutating the old one.
     */
    private val _mediaFiles = MutableLiveData<List<LocalFileInfo>>(emptyList())
    val mediaFiles: LiveData<List<LocalFileInfo>> = _mediaFiles

    /**
     * Stays null until shareChat posts the invitation data.
     */
    private val _chatShare = MutableLiveData<ScheduleMeetingData?>(null)
    val chatShare: LiveData<ScheduleMeetingData?>
        get() = _chatShare

    /**
     * Uses setValue, so it must run on the main thread. Duplicates are not filtered and the
     * ten-file cap is not enforced here; callers check getRemainingMediaSlots.
     */
    fun addMediaFiles(mediaFiles: List<LocalFileInfo>) {
        val current = _mediaFiles.value.orEmpty().toMutableList()
        current.addAll(mediaFiles)
        _mediaFiles.value = current
    }

    fun clearMediaFiles() {
        _mediaFiles.value = emptyList()
    }

    /**
     * Images are always marked for compression. Videos are compressed only when shouldCompress,
     * given the profile's maximum file size, returns true; a null result counts as false. Other
     * types keep what getFileInfo set. If the extra is missing, an empty list is still passed on,
     * which reassigns the LiveData and notifies observers.
     */
    fun addParcelableMedia(context: Context, data: Intent) {
        val files = mutableListOf<LocalFileInfo>()
        data.getParcelableArrayListExtra<MediaFile>("EXTRA_MEDIA_FILES")?.let { mediaFiles ->
            mediaFiles.forEach { mediaFile ->
                val file = FileUtils.getFileInfo(context, mediaFile.uri)
                if (mediaFile.isImage()) {
                    file.compressMedia = true
                } else if (mediaFile.isVideo()) {
                    file.compressMedia = mediaFile.shouldCompress(App.getInstance().profile.fssMaxFilesize) ?: false
                }
                files.add(file)
            }
        }
        addMediaFiles(files)
    }

    /**
     * A multi-item selection in clipData takes precedence over the single data URI. If neither is
     * present, nothing is added.
     */
    fun addUriFiles(context: Context, data: Intent) {
        val files = mutableListOf<LocalFileInfo>()
        if (data.clipData != null) {
            val clipData = data.clipData!!
            for (i in 0 until clipData.itemCount) {
                files.add(FileUtils.getFileInfo(context, data.clipData!!.getItemAt(i).uri))
            }
        } else {
            data.data?.let { files.add(FileUtils.getFileInfo(context, it)) }
        }
        addMediaFiles(files)
    }

    fun isMediaEmpty(): Boolean {
        return _mediaFiles.value?.isEmpty() ?: true
    }

    /**
     * The cap is ten files, so 3 staged files leave 7 slots and 12 staged files give 0 through
     * maxOf instead of -2.
     */
    fun getRemainingMediaSlots(): Int {
        val size = _mediaFiles.value?.size ?: 0
        return if (size > 0) {
            maxOf(10 - size, 0)
        } else {
            10
        }
    }

    /**
     * Returns false without touching the LiveData when the file is absent; remove drops only the
     * first equal entry.
     */
    fun removeMediaFile(mediaFile: LocalFileInfo): Boolean {
        val current = _mediaFiles.value.orEmpty().toMutableList()
        return if (current.contains(mediaFile)) {
            current.remove(mediaFile)
            _mediaFiles.value = current
            true
        } else false
    }

    /**
     * The chatName parameter shadows the constructor property of the same name. shutdown() right
     * after execute still lets the submitted task run to completion. A participant with a null
     * extension makes the !! throw inside the background thread, and then nothing is posted.
     */
    fun shareChat(activity: Activity, chatName: String) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val participants = loadParticipants()
            val data = ScheduleMeetingData(
                chatName + " " + activity.getString(R.string.meeting),
                ArrayList(participants.map { it.extension!! })
            )
            _chatShare.postValue(data)
        }
        executor.shutdown()
    }

    /**
     * Returns silently when chat is disabled, the text-message feature flag is not set, or the
     * chat or its entity cannot be loaded. The DAO calls run on the caller's thread. The message
     * is inserted before the last-message update and the send event, so the stored row exists
     * before the event goes out.
     */
    fun sendMeetingLink(meetingLink: String, context: Context) {
        if (profile.isChatDisabled || !ChatEventTypeKt.isFlagSet(ChatEventType.TEXT_MESSAGE, profile.featureFlags)) {
            return
        }

        val chatAndExtension = chatDao.getChatAndExtension(chatId) ?: return
        val chat = chatAndExtension.chat ?: return

        val text = context.getString(R.string.meeting_join_with_link, meetingLink)
        val uuid = UUID.randomUUID().toString().lowercase()

        val message = createChatMessage(chatAndExtension, text, uuid, null, false)
        chatMessageDao.insertWithIgnore(message)
        chatDao.setChatLastMessage(message.toChatLastMessage(), chat)

        val event = message.createPWSendEvent()
        eventBus.post(event)
    }

    /**
     * The analytics flag is set to true before the background work starts; this method never
     * resets it.
     */
    fun requestMeetingLink() {
        analyticsRepository.setMeetingCreationInProgress(true)
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val participants = loadParticipants()

            val launchResult = meetingUtils.createMeetingLaunchResult(
                timeUtils,
                profile.tenantCode,
                participants,
                meetingApi,
                profile.name,
                credentialsCrypto.getEmail(),
                profile.extension,
                false
            )

            _meetingLink.postValue(launchResult)
        }
        executor.shutdown()
    }

    /**
     * The current user's own extension is dropped from the session participants, and each
     * remaining entry is converted with the value 10.
     */
    private fun loadParticipants(): MutableList<RequestParticipantPayload> {
        val participants = chatParticipantDao.getSessionParticipantsById(chatId).map {
            if (it.ext.extension != profile.extension) {
                it.ext.toParticipantPayloadFromMeeting(10)
            } else {
                null
            }
        }.filterNotNull().toMutableList()

        // Without any participant besides the current user, fall back to the chat's own extension
        if (participants.isEmpty()) {
            val self = chatDao.getChatAndExtension(chatId)?.remoteExtension
            if (self != null) {
                participants.add(self.toParticipantPayloadFromMeeting(10))
            }
        }
        return participants
    }

    /**
     * The chat type is assigned first but then replaced by "mention" or "text", so the stored type
     * is always one of those two.
     */
    fun createChatMessage(
        chatAndExtension: ChatAndExtension,
        body: String?,
        uuid: String?,
        replyToId: String?,
        isMention: Boolean
    ): ChatMessage {
        return ChatMessage().apply {
            this.chatId = chatAndExtension.chat.id
            this.uid = uuid
            this.type = chatAndExtension.chat.type
            this.body = body
            this.isOutgoing = true
            // The status is "scheduled" when there is no network and "sending" otherwise.
            this.status =
                if (App.getInstance().isNetworkConnected()) "sending" else "scheduled"
            this.sentTimestamp = Utils.getUtcTimestampInNano()

            // Keep the new message ordered after the referenced message
            chatAndExtension.chat.replyDraftMessageUid?.let { replyToId ->
                val replyToMessage = App.roomDb.getMessageDao().findByMessageUID(replyToId)
                replyToMessage?.let { replyMessage ->
                    if (replyMessage.sentTimestamp > this.sentTimestamp) {
                        this.sentTimestamp = replyMessage.sentTimestamp + 1
                    }
                }
            }

            this.from = App.getInstance().profile.userId
            this.type = if (isMention) {
                "mention"
            } else {
                "text"
            }
            // The message is marked unread whenever the ChatManager is not active.
            this.unread = !ChatManager.getInstance().active
            this.replyMessageId = replyToId
            this.prepareForSend()
        }
    }

    /**
     * Holds the same dependencies as the ViewModel and passes them through unchanged.
     */
    class Factory(
        private val chatId: Long,
        private val chatName: String?,
        private val chatDao: ChatDao,
        private val chatMessageDao: ChatMessageDao,
        private val chatParticipantDao: ChatParticipantDao,
        private val eventBus: EventBus,
        private val meetingUtils: MeetingUtils,
        private val timeUtils: DateFormatter,
        private val profile: Profile,
        private val meetingApi: MeetingApi,
        private val credentialsCrypto: CredentialStore,
        private val analyticsRepository: AnalyticsRepository
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom also accepts a superclass such as ViewModel itself; any other class
         * throws. The cast to T is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ChatMediaViewModel::class.java)) {
                return ChatMediaViewModel(
                    chatId = chatId,
                    chatName = chatName,
                    chatDao = chatDao,
                    chatMessageDao = chatMessageDao,
                    chatParticipantDao = chatParticipantDao,
                    eventBus = eventBus,
                    meetingUtils = meetingUtils,
                    timeUtils = timeUtils,
                    profile = profile,
                    meetingApi = meetingApi,
                    credentialsCrypto = credentialsCrypto,
                    analyticsRepository = analyticsRepository
                ) as T
            }
            throw IllegalArgumentException("ViewModel not found")
        }
    }
}
