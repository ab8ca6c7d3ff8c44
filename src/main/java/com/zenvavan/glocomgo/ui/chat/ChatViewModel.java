/*
 * Backs the chat screen, either for a whole chat or, when threadId is non-empty, for a single
 * thread. It pages messages out of Room, fills in each page's date and time labels, and exposes
 * the messages plus chat, thread, participant, pinned-message and voice-recorder state as
 * LiveData. The constructor wires everything once; uploads and markAllSeen read threadInfoLive and
 * do nothing while it holds no value. Outgoing files go through startUploadFile, which inserts a
 * scheduled message on the disk executor and hands it to ChatFileTransferManager. Seen receipts,
 * reactions and missing reply ranges are posted as EventBus events, and searchMentions drives the
 * two mention queries through searchQuery.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.FileUtils;

import app.chat.Chat;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatDao;
import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import app.chat.ChatMessageDao;
import app.chat.ChatParticipantDao;
import app.chat.ChatPinnedMessage;
import app.chat.MessageFileRepo;
import app.chat.MessageWrapper;
import app.chat.RecentHolder;

import app.chat.action.FetchSingleChatMessage;
import app.chat.action.FetchSingleThreadMessage;
import app.chat.action.ReactionAction;

import app.chat.groupicon.GroupIconSelector;

import app.chat.media.FileMediaHandling;

import app.chat.thread.Thread;
import app.chat.thread.ThreadDao;

import voice.VoicePlaybackState;
import app.media.voice.VoiceRecorder;

import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import app.settings.GroupIconHandler;

import mentions.MentionCandidate;

import chat.ThumbnailBinder;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.Profile;

import app.analytics.AnalyticsRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import androidx.media3.common.MediaItem;

import thread.MessageSender;

import org.greenrobot.eventbus.EventBus;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import dependencies.ChatDependencies;

public class ChatViewModel extends ViewModel {
    /**
     * Raw pager output; the UI observes messagesLive, which forwards only new PagedList instances
     * from this source.
     */
    private LiveData<PagedList<MessageWrapper>> pagedMessagesSource;
    /**
     * Paged mention candidates for the current searchQuery, rebuilt through switchMap each time
     * the query changes.
     */
    public LiveData<PagedList<MentionCandidate>> pagedMessages;
    public MediatorLiveData<PagedList<MessageWrapper>> messagesLive;
    /**
     * Unpaged participant matches for the lowercased searchQuery.
     */
    public LiveData<List<MentionCandidate>> searchResults;

    public LiveData<List<RecentHolder>> participants;

    /**
     * Waveform LiveData taken straight from the voice recorder.
     */
    public LiveData<Integer[]> pageIndices;
    public LiveData<VoiceRecorder.RecorderState> uploadState;
    public LiveData<Integer> recordingDuration;
    /**
     * Thread row for threadId; startUploadFile and markAllSeen read its current value, and a null
     * value makes markAllSeen act in chat mode.
     */
    public LiveData<Thread> threadLiveData;

    private ChatMessageDao chatStore;
    private ChatParticipantDao listRepository;
    private ThreadDao threadRepository;

    private MessageSender messageSender;
    private ThumbnailBinder imageLoader;
    private MessageFileRepo fileRepository;
    private VoiceRecorder attachmentManager;
    private ChatDao messageRepository;

    private AnalyticsRepository mediaRecorder;

    public MediaItem currentMediaItem = null;
    public VoicePlaybackState playbackState = null;
    public long playbackDuration;

    private ChatMessageFilter messageTransformer;
    private FileMediaHandling reactionsController;
    private GroupIconHandler clock;


    private String threadId;
    /**
     * Passed as the chat id to the chat, message, unread and participant queries, not only used as
     * a user id.
     */
    private long userId;

    public Profile profile;

    private LiveData<ChatAndExtension> threadLive;

    /**
     * Pinned message of the chat, or null when the chat has none or either lookup id is missing;
     * always written with postValue, so it may be set from the disk executor.
     */
    public MutableLiveData<ChatPinnedMessage> messageSearchResult;

    private MutableLiveData<List<LocalFileInfo>> attachments = new MutableLiveData<>(new ArrayList<>());
    /**
     * Starts as null, which queryContacts maps to the participant query with a null pattern.
     */
    private MutableLiveData<String> searchQuery = new MutableLiveData<>(null);

    public LiveData<Long> permissions;
    public int lastReadId;
    public int unreadCount;

    public int initialPosition;

    public MediatorLiveData<ChatAndExtension> threadInfoLive;

    public LiveData<List<RecentHolder>> displayParticipants;

    public boolean isLoading = false;

    public float uploadProgress = 0;

    /**
     * initialPosition, unreadCount and lastReadId are read from the database once, here, so they
     * reflect the state at creation time. loadUnreadMessages later updates only unreadCount.
     */
    public ChatViewModel(long userId, String threadId, int initialPosition, Profile profile, ChatDependencies dependencies) {
        this.userId = userId;
        this.threadId = threadId;
        this.threadLiveData = App.roomDb.getThreadDao().observeThread(threadId);
        this.profile = profile;
        this.permissions = this.profile.sipSettings.getTimestampData();

        // An empty threadId selects chat mode throughout the class; the initialPosition field is
        // taken from this database lookup whatever value the caller passed.
        if(TextUtils.isEmpty(threadId)){
            this.initialPosition = App.roomDb.getMessageDao().getPositionOfFirstUnreadMessageForChat(userId);
        }else{
            this.initialPosition = App.roomDb.getMessageDao().getInitialPositionForThread(threadId);
        }

        this.messageRepository = App.roomDb.getChatDao();
        this.fileRepository = App.roomDb.getMessageFileRepo();
        this.threadRepository = App.roomDb.getThreadDao();

        this.attachmentManager = dependencies.getVoiceRecorder();
        this.reactionsController = dependencies.getFileMediaHandling();
        this.imageLoader = dependencies.getThumbnailBinder();
        this.mediaRecorder = dependencies.getAnalyticsRepository();
        this.messageSender = dependencies.getMessageSender();

        // Recording time, state and waveform are the recorder's own LiveData, exposed without
        // copying.
        this.recordingDuration = attachmentManager.getRecordingTime();
        this.uploadState = attachmentManager.getPlaybackState();

        this.pageIndices = attachmentManager.getWaveform();

        this.threadInfoLive = new MediatorLiveData<>();
        this.messageSearchResult = new MutableLiveData<>();

        // Chat row observed by userId; its emissions drive threadInfoLive and the pinned-message
        // lookup below.
        this.threadLive = this.messageRepository.findLiveById(this.userId);

        // Keeps threadInfoLive in step with the chat row and ignores null emissions. The
        // pinned-message lookup runs on the first value and again whenever the chat's
        // pinnedMsgEventUid changes. A chat with no pinnedMsgEventUid takes the first branch instead.
        this.threadInfoLive.addSource(this.threadLive, new Observer<ChatAndExtension>() {

            // Per-observer state; previousValue lets the branches below notice when the pinned
            // message changes.
            private boolean initialized = false;
            private ChatAndExtension previousValue;

            @Override
            public void onChanged(ChatAndExtension chat2) {
                if(chat2 == null){
                    return;
                }

                Chat chat = chat2.chat;
                // Example: a first emission with pinnedMsgEventUid "e1" takes the previousValue ==
                // null branch and looks it up; a later emission still holding "e1" does nothing;
                // one holding "e2" looks up again; one holding null clears the result.
                if (chat != null && chat.pinnedMsgEventUid == null) {
                    messageSearchResult.postValue(null);
                } else if (this.previousValue != null && chat != null && previousValue.chat != null && !Objects.equals(chat.pinnedMsgEventUid, previousValue.chat.pinnedMsgEventUid)){
                    // Reached only when both the old and the new chat rows exist and their
                    // pinnedMsgEventUid values differ.
                    searchInBackground(chat2.chat.sessionId, chat2.chat.pinnedMsgEventUid);
                } else if (this.previousValue == null) {
                    searchInBackground(chat2.chat.sessionId, chat2.chat.pinnedMsgEventUid);
                }

                // The first non-null value is always forwarded and triggers the single
                // markSeenIfNeeded call; later values are forwarded only when they are a different
                // object, so a repeat of the same instance is dropped.
                if(!initialized){
                    initialized = true;
                    previousValue = chat2;
                    threadInfoLive.postValue(chat2);

                    markSeenIfNeeded(chat2);
                }else{
                    if(chat2 != previousValue ){
                        previousValue = chat2;
                        threadInfoLive.postValue(chat2);
                    }
                }
            }
        });

        this.chatStore = App.roomDb.getMessageDao();

        // One Date and two SimpleDateFormat instances are shared by every decorate call.
        // SimpleDateFormat is not thread-safe, so the decorate methods are synchronized.
        Date dt = new Date(0L);
        // Today and yesterday are worked out once here, so labels stay based on the day the view
        // model was created for as long as it lives.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        String todayStr = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String yesterdayStr = dateFormat.format(calendar.getTime());

        // Both branches map every loaded page through a decorate method, so labels and attachment
        // data are filled in before the UI receives the page.
        DataSource.Factory<Integer, MessageWrapper> messagesFactory;
        if (TextUtils.isEmpty(threadId)) {
            messagesFactory = this.chatStore.getMessages(userId)
                    .mapByPage(list -> decorateUserMessages(dt, dateFormat, todayStr, yesterdayStr, timeFormat, userId, list));
        } else {
            messagesFactory = this.threadRepository.getThreadMessages(threadId)
                    .mapByPage(list -> decorateThreadMessages(dt, dateFormat, todayStr, yesterdayStr, timeFormat, threadId, list));
        }

        // Placeholders are on, so pages can hold null entries; the decorate methods stop at the
        // first one.
        PagedList.Config messagesConfig = new PagedList.Config.Builder()
                .setPageSize(ChatMessageDao.MESSAGES_PER_PAGE)
                .setEnablePlaceholders(true)
                .build();

        // Each boundary callback only calls the superclass implementation.
        LivePagedListBuilder<Integer, MessageWrapper> builder = new LivePagedListBuilder<>(messagesFactory, messagesConfig)
                .setBoundaryCallback(new PagedList.BoundaryCallback<MessageWrapper>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        super.onZeroItemsLoaded();
                    }

                    @Override
                    public void onItemAtFrontLoaded(MessageWrapper item) {
                        super.onItemAtFrontLoaded(item);
                    }

                    @Override
                    public void onItemAtEndLoaded(MessageWrapper item) {
                        super.onItemAtEndLoaded(item);
                    }
                });

        // lastReadId is read only when there are unread messages; otherwise it keeps its default
        // of 0.
        if (TextUtils.isEmpty(threadId)) {
            this.unreadCount = App.roomDb.getMessageDao().countUnreadForChat(userId);
            if (this.unreadCount > 0) {
                this.lastReadId = App.roomDb.getMessageDao().getLastReadId(userId);
            }
        } else {
            this.unreadCount = App.roomDb.getMessageDao().countUnreadForThread(threadId);
            if (this.unreadCount > 0) {
                this.lastReadId = App.roomDb.getMessageDao().getLastReadIdForThread(threadId);
            }
        }

        // Start at the last read message when there are unread ones
        if (this.unreadCount > 0 && this.lastReadId > 0) {
            builder.setInitialLoadKey(this.lastReadId);
        } else {
            // Otherwise, for instance with 0 unread or a lastReadId of 0, the load starts at
            // initialPosition; 3 unread with lastReadId 120 would instead have started at key 120.
            builder.setInitialLoadKey(this.initialPosition);
        }

        this.pagedMessagesSource = builder.build();

        this.messagesLive = new MediatorLiveData<>();
        // Forwards the first PagedList, then only new PagedList instances; postValue hands each
        // one to the main thread.
        this.messagesLive.addSource(this.pagedMessagesSource, new Observer<PagedList<MessageWrapper>>() {

            private boolean initialized = false;
            private PagedList<MessageWrapper> previousValue;

            @Override
            public void onChanged(PagedList<MessageWrapper> pagedList) {
                if (!initialized) {
                    initialized = true;
                    previousValue = pagedList;
                    messagesLive.postValue(pagedList);
                } else if (pagedList != previousValue) {
                    previousValue = pagedList;
                    messagesLive.postValue(pagedList);
                }
            }
        });

        this.listRepository = App.roomDb.getChatParticipantDao();
        // Participants of this chat; participants is the same stream with consecutive equal lists
        // dropped.
        this.displayParticipants = this.listRepository.observeByChatId(this.userId);
        this.participants = Transformations.distinctUntilChanged(this.displayParticipants);

        initSearchResults();

        this.messageTransformer = new ProfileChatFilter(this.profile);

        this.clock = new GroupIconSelector();

    }

    private void initSearchResults() {
        // Mention pages hold 20 rows and have no placeholders, so loaded pages contain no null
        // entries.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();

        // Every new searchQuery value drops the previous query's LiveData and starts a fresh one,
        // for both the paged and the plain result.
        pagedMessages = Transformations.switchMap(searchQuery, (query) -> queryContacts(config, query));
        searchResults = Transformations.switchMap(searchQuery, (query) -> queryUsers(query));
    }

    /**
     * Runs Room queries, so it is reached through fetchChatMessagesAsync on the disk executor. A
     * range request between the chat's latest message and msgUid is posted when msgUid is missing
     * locally, deleted, or the row found does not carry exactly msgUid, and the latest message is
     * newer than that row or the row is absent.
     */
    private static void fetchChatMessagesRange(String msgUid, long chatId, String sessionId) {
        ChatMessage msg = App.roomDb.getMessageDao().findByMessageUID(msgUid);
        if (msg == null || msg.deleted || !msgUid.equals(msg.uid)) {
            ChatMessage latestMessage = App.roomDb.getMessageDao().findChatMessageById(chatId);
            // Example: a missing reply target with a stored latest message posts one request; a
            // deleted target sent after the latest message posts nothing.
            if (latestMessage != null && (msg == null || msg.sentTimestamp < latestMessage.sentTimestamp)) {
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesRangeFile(sessionId, latestMessage.uid, msgUid));
            }
        }
    }

    /**
     * Same check as fetchChatMessagesRange, measured against the latest message of threadId.
     */
    private static void fetchThreadMessagesRange(String msgUid, String threadId, String sessionId) {
        ChatMessage msg = App.roomDb.getMessageDao().findByMessageUID(msgUid);
        if (msg == null || msg.deleted || !msgUid.equals(msg.uid)) {
            ChatMessage latestMessage = App.roomDb.getMessageDao().getLatestByThreadId(threadId);
            if (latestMessage != null && (msg == null || msg.sentTimestamp < latestMessage.sentTimestamp)) {
                EventBus.getDefault().post(new PwEvents.FetchThreadMessagesRangeFile(sessionId, threadId, latestMessage.uid, msgUid));
            }
        }
    }

    /**
     * Called from decorateUserMessages for replies whose target is deleted, so the lookup runs off
     * the paging thread.
     */
    public void fetchChatMessagesAsync(long chatId, String sessionId, String msgUid) {
        App.getInstance().executors().diskIO().execute(() -> {
            fetchChatMessagesRange(msgUid, chatId, sessionId);
        });
    }

    public void fetchThreadMessagesAsync(String threadId, String sessionId, String msgUid) {
        App.getInstance().executors().diskIO().execute(() -> {
            fetchThreadMessagesRange(msgUid, threadId, sessionId);
        });
    }

    /**
     * Chooses the participant query: null searches with a null pattern, an empty string or "%%"
     * lists every participant, and any other text is wrapped for a contains match, so "an" becomes
     * "%an%". The current profile's user id goes along with the chat id.
     */
    private LiveData queryContacts(PagedList.Config config, String query) {
        DataSource.Factory contactsQuery;
        if (query == null) {
            contactsQuery = listRepository.participantsFactory(userId, profile.getUserId(), null);
        } else if (query.isEmpty() || query.equals("%%")) {
            contactsQuery = listRepository.allParticipantsFactory(userId, profile.getUserId());
        } else {
            contactsQuery = listRepository.participantsFactory(userId, profile.getUserId(), "%" + query + "%");
        }
        return new LivePagedListBuilder<>(contactsQuery, config).build();
    }

    /**
     * Lowercases the query before searching; a null query is passed through unchanged.
     */
    private LiveData queryUsers(String query) {
        if (query != null) {
            query = query.toLowerCase();
        }
        return listRepository.searchParticipants(userId, profile.getUserId(), query);
    }

    /**
     * Runs for every loaded page in chat mode. Each message gets a date label (today, yesterday or
     * yyyy-MM-dd) and an HH:mm time, and file messages and file replies prepare their attachments.
     * Reply links are repaired too: a reply whose target is not loaded starts a single-message
     * fetch, and one whose target is deleted starts a range fetch.
     */
    private synchronized List decorateUserMessages(Date dt, SimpleDateFormat dateFormat, String todayStr, String yesterdayStr, SimpleDateFormat timeFormat, long userId, List list) {
        for (Object o : list) {
            MessageWrapper msg = (MessageWrapper) o;
            // A null entry is a placeholder; decoration stops here and returns the list with the
            // remaining entries untouched.
            if (msg == null || msg.message == null) {
                return list;
            }
            // sentTimestamp is in nanoseconds, as produced by Utils.getUtcTimestampInNano;
            // dividing by 1_000_000 gives milliseconds, e.g. 1_500_000_000_000_000 ns becomes
            // 1_500_000_000 ms.
            dt.setTime(msg.message.sentTimestamp / 1_000_000);
            String msgDate = dateFormat.format(dt);
            if (msgDate.equals(todayStr)) {
                msgDate = App.getInstance().getString(R.string.today);
            } else if (msgDate.equals(yesterdayStr)) {
                msgDate = App.getInstance().getString(R.string.yesterday);
            }

            msg.message.parsedDate = msgDate;

            msg.message.parsedTime = timeFormat.format(dt);
            if (msg.message != null && "file".equals(msg.message.type)) {
                msg.message.prepareAttachment();
            }

            // An empty replyMessageId or "-1" means the message is not a reply.
            if (!TextUtils.isEmpty(msg.message.replyMessageId) && !"-1".equals(msg.message.replyMessageId) && msg.replyTo == null) {
                new FetchSingleChatMessage(msg.message.sessionId, msg.message.replyMessageId, msg.message.uid).unregister();
            }

            if (!TextUtils.isEmpty(msg.message.replyMessageId) && !"-1".equals(msg.message.replyMessageId) && msg.replyTo != null && msg.replyTo.deleted) {
                fetchChatMessagesAsync(userId, msg.message.sessionId, msg.message.replyMessageId);
            }

            if (msg.replyTo != null && "file".equals(msg.replyTo.type)) {
                msg.replyTo.prepareAttachment();
            }
        }
        return list;
    }

    /**
     * Thread counterpart of decorateUserMessages; it differs only in issuing
     * FetchSingleThreadMessage and range fetches scoped to threadId.
     */
    private synchronized List decorateThreadMessages(Date dt, SimpleDateFormat dateFormat, String todayStr, String yesterdayStr, SimpleDateFormat timeFormat, String threadId, List list) {
        for (Object o : list) {
            MessageWrapper msg = (MessageWrapper) o;
            if (msg == null || msg.message == null) {
                return list;
            }
            dt.setTime(msg.message.sentTimestamp / 1_000_000);
            String msgDate = dateFormat.format(dt);
            if (msgDate.equals(todayStr)) {
                msgDate = App.getInstance().getString(R.string.today);
            } else if (msgDate.equals(yesterdayStr)) {
                msgDate = App.getInstance().getString(R.string.yesterday);
            }

            msg.message.parsedDate = msgDate;

            msg.message.parsedTime = timeFormat.format(dt);
            if (msg.message != null && "file".equals(msg.message.type)) {
                msg.message.prepareAttachment();
            }

            if (!TextUtils.isEmpty(msg.message.replyMessageId) && !"-1".equals(msg.message.replyMessageId) && msg.replyTo == null) {
                new FetchSingleThreadMessage(msg.message.threadId, msg.message.replyMessageId, msg.message.sessionId, msg.message.uid).unregister();
            }

            if (!TextUtils.isEmpty(msg.message.replyMessageId) && !"-1".equals(msg.message.replyMessageId) && msg.replyTo != null && msg.replyTo.deleted) {
                fetchThreadMessagesAsync(threadId, msg.message.sessionId, msg.message.replyMessageId);
            }

            if (msg.replyTo != null && "file".equals(msg.replyTo.type)) {
                msg.replyTo.prepareAttachment();
            }
        }
        return list;
    }

    /**
     * Looks up the pinned message on the disk executor when both ids exist; otherwise clears
     * messageSearchResult at once.
     */
    private void searchInBackground(String chatUid, String pinnedEventUid) {
        if (chatUid != null && pinnedEventUid != null) {
            App.getInstance().executors().diskIO().execute(() -> {
                publishSearchResult(chatUid, pinnedEventUid);
            });
        } else {
            this.messageSearchResult.postValue(null);
        }
    }

    /**
     * Shared path for sendFile, sendPastedFile and sendVoiceMessage. Validation and toasts run on
     * the calling thread, while building, inserting and uploading the message row run on the disk
     * executor. Returns without any message while threadInfoLive has no value.
     */
    private void startUploadFile(Uri fileUri, boolean compressFile, String body, boolean isVoice, String voiceName) {

        if (this.threadInfoLive.getValue() == null) {
            return;
        }

        if (fileUri == null) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return;
        }

        // A null result means the URI could not be turned into file details; the user sees the
        // same failure toast as for a null URI.
        LocalFileInfo attachment = FileUtils.getFileInfo(App.getInstance(), fileUri);

        if (attachment == null) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return;
        } else {
            // Compression is set only when the caller asks for it, as sendPastedFile does, and only for
            // previewable images or videos.
            if (compressFile && "image".equals(attachment.getMediaKind()) && attachment.isPreviewable()) {
                attachment.setCompressMedia(true);
            }
            if (compressFile && "video".equals(attachment.getMediaKind()) && attachment.isPreviewable()) {
                attachment.setCompressMedia(true);
            }
        }

        try {
            // Opening and closing the stream confirms that the content resolver can read the URI;
            // if it cannot, a catch block shows the failure toast and nothing is queued.
            InputStream reader = App.getInstance().getContentResolver().openInputStream(fileUri);
            reader.close();

            // Read before the task is queued, so threadExists below reflects the thread row as
            // seen on the calling thread.
            Thread thread = this.threadLiveData.getValue();
            App.getInstance().executors().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Read again on the executor; if the chat value is missing by then, nothing is
                    // sent.
                    ChatAndExtension chat2 = threadInfoLive.getValue();
                    if (chat2 != null && chat2.chat != null) {

                        if(!TextUtils.isEmpty(threadId)) {
                            // In thread mode a message is sent only when a local thread row exists
                            // or messageSender allows sending in the thread; otherwise nothing is
                            // inserted.
                            boolean tmp = (App.roomDb.getThreadDao().getByThreadId(threadId) != null || messageSender.canSendInThread(chat2.chat.sessionId, threadId));
                            if (!tmp) {
                                return;
                            }
                        }

                        long chatId = chat2.chat.id;
                        if (!TextUtils.isEmpty(threadId)) {
                            // Thread messages carry -1 as their chat id.
                            chatId = -1L;
                        }

                        // The new row starts with status "scheduled", a fresh lowercase UUID and
                        // the current UTC time in nanoseconds.
                        ChatMessage msg = new ChatMessage(
                                UUID.randomUUID().toString().toLowerCase(), chatId,
                                chat2.chat.sessionId, null, true, "scheduled", Utils.getUtcTimestampInNano(), App.getInstance().profile.getUserId(),
                                isVoice ? "voice" : "file", null, body, threadId, false);

                        msg.threadExists = thread != null;

                        // Keeps the new message ordered after the latest one: if the last
                        // message's timestamp is ahead of now, e.g. last 1000 and now 990, the new
                        // one gets 1001.
                        if (TextUtils.isEmpty(msg.threadId)) {
                            if (chat2.chat.lastMsgId != null) {
                                ChatMessage lastMsg = App.roomDb.getMessageDao().findByMessageUID(chat2.chat.lastMsgId);
                                if (lastMsg != null && lastMsg.sentTimestamp > msg.sentTimestamp) {
                                    msg.sentTimestamp = lastMsg.sentTimestamp + 1;
                                }
                            }
                        } else {
                            Thread threadItem = App.roomDb.getThreadDao().getByThreadId(msg.threadId);
                            if (threadItem == null) {
                                // Without a local thread row the send stops here, even when
                                // canSendInThread allowed it above.
                                return;
                            }
                            if (threadItem.getLastMsgUid() != null) {
                                ChatMessage lastMsg = App.roomDb.getMessageDao().findByMessageUID(threadItem.getLastMsgUid());
                                if (lastMsg != null && lastMsg.sentTimestamp > msg.sentTimestamp) {
                                    msg.sentTimestamp = lastMsg.sentTimestamp + 1;
                                }
                            }
                        }
                        msg.localFileInfo = attachment;
                        msg.messageInfo = App.getInstance().gson.toJson(attachment);
                        if (isVoice && voiceName != null) {
                            msg.fileName = voiceName;
                        }
                        msg.prepareDisplay();

                        // insertWithIgnore returns -1 when no row was inserted; the chat or thread
                        // last-message pointer is still updated below, but the upload is skipped.
                        long id = App.roomDb.getMessageDao().insertWithIgnore(msg);

                        if (TextUtils.isEmpty(msg.threadId)) {
                            App.roomDb.getChatDao().setChatLastMessage(msg.toChatLastMessage(), chat2.chat);
                        } else {
                            App.roomDb.getThreadDao().updateLastMessage(msg.threadId, msg.uid);
                        }

                        if (id == -1) return;

                        ChatFileTransferManager.getInstance().upload(msg);
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Posts the reaction as an event rather than writing it locally.
     */
    public void sendReaction(ChatMessage chatMessage, ReactionsView.ReactionListener reactionListener){
        ReactionAction action = new ReactionAction(chatMessage, reactionListener.getValue());
        EventBus.getDefault().post(new PwEvents.ChatMessageReact(action));
    }

    /**
     * Queries Room on the calling thread, as the constructor does.
     */
    public void loadUnreadMessages() {
        if(TextUtils.isEmpty(this.threadId)){
            this.unreadCount = App.roomDb.getMessageDao().countUnreadForChat(this.userId);
        }else{
            this.unreadCount = App.roomDb.getMessageDao().countUnreadForThread(this.threadId);
        }
    }

    /**
     * Each recording is named with a random UUID; any exception from the recorder is printed and
     * reported as false.
     */
    public boolean startRecording(Context context) {
        try {
            this.attachmentManager.startRecording(context, UUID.randomUUID().toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * uploadProgress is reset to 0 on every call, whatever the value of deleteFile.
     */
    public void resetRecording(boolean deleteFile){
        this.attachmentManager.clearLastRecordedVoiceMessage(deleteFile);
        this.uploadProgress = 0;
    }

    /**
     * Does nothing when the dependencies supplied no FileMediaHandling.
     */
    public void openFile(androidx.fragment.app.FragmentActivity activity, ChatMessage chatMessage, String type, String body) {
        if (reactionsController != null) {
            reactionsController.downloadOpenOrCancel(activity, chatMessage, type, body);
        }
    }

    /**
     * The returned factory builds a ChatViewModel whatever modelClass is requested.
     */
    public static ViewModelProvider.Factory factory(final long userId, final String threadId, final int initialPosition, final Profile profile, ChatDependencies dependency) {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new ChatViewModel(userId, threadId, initialPosition, profile, dependency);
            }
        };
    }

    /**
     * Runs on the disk executor and posts whatever the repository returns for the session and
     * event id.
     */
    private void publishSearchResult(String chatId, String pinnedEventUid) {
        messageSearchResult.postValue(fileRepository.findBySessionIdAndEventId(chatId, pinnedEventUid));
    }

    /**
     * Called once, from the first threadInfoLive value. When the last message row is "seen" and
     * its last-message summary has a different status, the summary is set to "seen". In thread
     * mode with a local thread row, the thread's last message is checked instead of the chat's.
     */
    private void markSeenIfNeeded(ChatAndExtension chat2) {
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChatAndExtension thread = chat2;
                if (thread == null) {
                    return;
                }
                Chat chat = thread.chat;

                // Without a chat last message id nothing is synced, even in thread mode.
                if (chat == null || chat.lastMsgId == null) {
                    return;
                }

                Thread threadItem = null;
                if (!TextUtils.isEmpty(threadId)) {
                    threadItem = App.roomDb.getThreadDao().getByThreadId(threadId);
                }
                ChatLastMessage last;
                ChatMessage msg;
                if (threadItem == null) {
                    last = App.roomDb.getChatLastMessageDao().findByMessageUid(chat.lastMsgId);
                    msg = App.roomDb.getMessageDao().findByMessageUID(chat.lastMsgId);
                } else {
                    last = App.roomDb.getChatLastMessageDao().findByMessageUid(threadItem.getLastMsgUid());
                    msg = App.roomDb.getMessageDao().findByMessageUID(threadItem.getLastMsgUid());
                }

                if (msg != null && last != null) {
                    // Only promotes the summary to "seen"; any other mismatch is left alone.
                    if (!Objects.equals(last.status, msg.status) && msg.status.equals("seen")) {
                        App.roomDb.getChatLastMessageDao().updateMessageStatus(last.uid, "seen");
                    }
                }
            }
        });
    }

    public File getRecordedFile() {
        return attachmentManager.getFile();
    }

    public MessageSender getThreadActions() {
        return messageSender;
    }

    /**
     * Live unread count for any thread id, not only the one this screen shows.
     */
    public LiveData<Integer> threadUnreadCount(String threadId) {
        return this.threadRepository.countUnreadLive(threadId);
    }

    /**
     * Both feature checks test a single ChatEventType bit in the profile's feature flags.
     */
    boolean isReactionsEnabled() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.REACTIONS, this.profile.getFeatureFlags());
    }

    public boolean isRecording() {
        return this.attachmentManager.isRecording();
    }

    boolean canWriteInThread() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.THREADS, this.profile.getFeatureFlags());
    }

    public void loadThumbnail(ChatMessage message, ImageView imageView) {
        imageLoader.bindThumbnail(message, imageView);
    }

    /**
     * Reads both LiveData values on the disk executor. Chat mode sends a seen receipt for the
     * chat's latest message when it is not yet seen, the chat has unread messages or it was marked
     * unread. Thread mode uses the thread's latest message and unread count and always passes
     * false for markedUnread. When no message is found, chat mode calls createChat for the session
     * and thread mode deletes the thread row.
     */
    public void markAllSeen() {
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChatAndExtension chat2 = threadInfoLive.getValue();
                Thread thread = threadLiveData.getValue();
                if (chat2 != null && chat2.chat != null) {
                    ChatMessage msg;
                    // A null thread value means chat mode, even when threadId is set but its row
                    // has not loaded yet.
                    if (thread == null) {
                        msg = chatStore.findChatMessageById(chat2.chat.id);
                    } else {
                        msg = chatStore.getLatestByThreadId(threadId);
                    }
                    if (msg != null) {
                        if (thread == null) {
                            if (!msg.status.equals("seen") || chat2.chat.unreadCount > 0 || chat2.chat.markedUnread) {
                                PwEvents.SendSeen seen = new PwEvents.SendSeen(msg.sessionId, null, msg.uid, msg.sentTimestamp, chat2.chat.markedUnread);
                                EventBus.getDefault().post(seen);
                            }
                        } else {
                            if (!msg.status.equals("seen") || thread.getUnreadCount() > 0) {
                                PwEvents.SendSeen seen = new PwEvents.SendSeen(msg.sessionId, threadId, msg.uid,
                                        msg.sentTimestamp, false);
                                EventBus.getDefault().post(seen);
                            }
                        }
                    } else {
                        if (thread == null) {
                            messageRepository.createChat(chat2.chat.sessionId);
                        } else {
                            App.roomDb.getThreadDao().deleteById(threadId);
                        }
                    }
                }
            }
        });
    }

    public void stopRecording() {
        this.attachmentManager.stopRecording();
    }

    /**
     * Voice notes are never compressed and take voiceName as their file name.
     */
    public void sendVoiceMessage(Uri uri, String body, String voiceName) {
        startUploadFile(uri, false, body, true, voiceName);
    }

    public void sendPastedFile(Uri uri, String body) {
        startUploadFile(uri, true, body, false, null);
    }

    /**
     * Sends the file as is, with no compression.
     */
    public void sendFile(Uri uri, String body) {
        startUploadFile(uri, false, body, false, null);
    }

    /**
     * Computes amplitudes for the most recent recording through the recorder.
     */
    public void loadRecordedWaveform(Context context){
        this.attachmentManager.calculateLastRecordedMessageAmplitudes(context);
    }

    /**
     * postValue lets this run on any thread; each value re-runs both mention queries.
     */
    public void searchMentions(String query) {
        searchQuery.postValue(query);
    }
}
