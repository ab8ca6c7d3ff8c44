package com.zenvavan.glocomgo.ui.chat;

import android.app.Application;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatDao;
import com.zenvavan.glocomgo.roomdb.ChatFetchJob;
import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import app.chat.ChatMessageDao;
import com.zenvavan.glocomgo.roomdb.ChatParticipantAndExtension;
import app.chat.ChatParticipantDao;
import app.chat.ChatPinnedMessage;
import app.chat.MessageFileRepo;
import com.zenvavan.glocomgo.utils.FileUtils;
import com.zenvavan.glocomgo.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Backs one chat screen: the chat row, its paged messages, its participants and the pinned
 * message, all keyed by chatId. The constructor runs several DAO queries synchronously, on the
 * thread that asks the factory for the model.
 */
public class ChatSessionViewModel extends AndroidViewModel {
    private static final String TAG = ChatSessionsViewModel.class.getSimpleName();
    private ChatDao mChatDao;
    private LiveData<ChatAndExtension> mChatSessionAndRemoteExtFromDb;
    public MediatorLiveData<ChatAndExtension> chatSessionAndRemoteExt;

    private ChatMessageDao mChatMessageDao;
    private LiveData<PagedList<ChatMessageAndExtension>> mMessagesListFromDb;
    public MediatorLiveData<PagedList<ChatMessageAndExtension>> sessionMessages;

    private ChatParticipantDao mChatParticipantDao;
    public LiveData<List<ChatParticipantAndExtension>> mChatParticipantsAndExtensionsFromDb;
    public LiveData<List<ChatParticipantAndExtension>> chatParticipantsAndExtensions;

    private MessageFileRepo mChatPinnedMessageDao;
    public MutableLiveData<ChatPinnedMessage> chatPinnedMessage;

    /**
     * Set in the constructor and by reloadFirstUnreadMsgPosition. A value of 0 or less is treated
     * as no unread message, and firstUnreadMsgId is looked up only when the position is positive,
     * so otherwise it stays 0.
     */
    public int firstUnreadMsgPosition;
    public int firstUnreadMsgId;
    public int     lastMsgId;
    public boolean unreadScrolled = false;

    public static final int MODE_CHAT_INIT         = 0;
    public static final int MODE_CHAT_CONVERSATION = 1;
    public static final int MODE_CHAT_INFO         = 2;
    private long      chatId;

    public ChatSessionViewModel(@NonNull Application application, long chatId, int mode) {
        super(application);
        this.chatId = chatId;
        lastMsgId = App.roomDb.getMessageDao().findLastMessageIdForChat(chatId);
        mChatDao = App.roomDb.getChatDao();
        mChatPinnedMessageDao = App.roomDb.getMessageFileRepo();
        mChatSessionAndRemoteExtFromDb = mChatDao.findLiveById(chatId);
        chatSessionAndRemoteExt = new MediatorLiveData<>();
        chatPinnedMessage = new MutableLiveData<>();
        chatSessionAndRemoteExt.addSource(mChatSessionAndRemoteExtFromDb, new Observer<ChatAndExtension>() {
            private ChatAndExtension lastObj;
            private boolean          initialized = false;

            @Override
            public void onChanged(ChatAndExtension chat) {
                // This compares against the previous emission, so it must run before lastObj is
                // replaced below. A null pinned uid clears the pinned message, and a changed uid
                // or the first emission loads it.
                if (chat != null && chat.chat != null && chat.chat.pinnedMsgEventUid == null) {
                    chatPinnedMessage.postValue(null);
                } else if (lastObj == null || (chat != null && chat.chat != null && lastObj.chat !=
                        null && !Objects.equals(chat.chat.pinnedMsgEventUid, lastObj.chat.pinnedMsgEventUid))) {
                    loadChatPinnedMessage(chat.chat.sessionId, chat.chat.pinnedMsgEventUid);
                }
                // The first emission is always posted, even when null, and it is the only one that
                // triggers checkLastMessageStatus.
                if (!initialized) {
                    initialized = true;
                    lastObj = chat;
                    chatSessionAndRemoteExt.postValue(lastObj);
                    checkLastMessageStatus(chat);
                } else if ((chat == null && lastObj != null) || chat != lastObj) {
                    lastObj = chat;
                    chatSessionAndRemoteExt.postValue(lastObj);
                }
            }
        });

        mChatMessageDao = App.roomDb.getMessageDao();
        // The date object and both formatters are shared by every page mapping, and each item
        // overwrites the date before it is formatted.
        final Date date = new Date(0);
        final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        // Today and yesterday are fixed when the model is built, so the labels do not roll over at
        // midnight while the model lives.
        String currentDate = sdfDate.format(cal.getTime());
        cal.add(Calendar.DATE, -1);
        String yesterdayDate = sdfDate.format(cal.getTime());
        DataSource.Factory dataSourceFactory =
                mChatMessageDao.findAllByChatId(chatId).
                        mapByPage(list -> {
                            for (ChatMessageAndExtension item : list) {
                                // A null item or message ends the loop, and items after it on this
                                // page are returned without parsed fields.
                                if (item == null || item.msg == null) {
                                    break;
                                }
                                // parse date and time
                                date.setTime(item.msg.sentTimestamp / 1000000);
                                // The date now holds sentTimestamp divided by 1,000,000,
                                // converting nanoseconds to milliseconds, e.g. 5,000,000,000 ns
                                // becomes 5,000 ms.
                                String dateString = sdfDate.format(date);
                                if (dateString.equals(currentDate)) {
                                    dateString = App.getInstance().getString(R.string.today);
                                } else if (dateString.equals(yesterdayDate)) {
                                    dateString = App.getInstance().getString(R.string.yesterday);
                                }
                                item.msg.parsedDate = dateString;
                                item.msg.parsedTime = sdfTime.format(date);

                                // Only file messages carry JSON: messageInfo decodes to
                                // LocalFileInfo and body to FileUploadResponse. Each field is left
                                // untouched when it is null.
                                if ("file".equals(item.msg.type)) {
                                    if (item.msg.messageInfo != null) {
                                        item.msg.localFileInfo =
                                                App.getInstance().gson.fromJson(item.msg.messageInfo,
                                                        LocalFileInfo.class);
                                    }
                                    if (item.msg.body != null) {
                                        item.msg.uploadResponse =
                                                App.getInstance().gson.fromJson(item.msg.body, FileUploadResponse.class);
                                    }
                                }
                            }
                            // Items are changed in place and the same list is returned.
                            return list;
                        });

        // Placeholders keep the list at the full message count, so an index such as
        // firstUnreadMsgPosition is valid before its page loads.
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setPageSize(ChatMessageDao.MESSAGES_PER_PAGE).setEnablePlaceholders(true).build();

        LivePagedListBuilder<Integer, ChatMessageAndExtension> livePagedListBuilder = (new LivePagedListBuilder(dataSourceFactory,
                pagedListConfig)).setBoundaryCallback(new PagedList.BoundaryCallback<ChatMessageAndExtension>() {
            public void onZeroItemsLoaded() {
                super.onZeroItemsLoaded();
            }

            public void onItemAtFrontLoaded(@NonNull ChatMessageAndExtension itemAtFront) {
                super.onItemAtFrontLoaded(itemAtFront);
            }

            public void onItemAtEndLoaded(@NonNull ChatMessageAndExtension itemAtEnd) {
                super.onItemAtEndLoaded(itemAtEnd);
            }
        });
        firstUnreadMsgPosition = App.roomDb.getMessageDao().getPositionOfFirstUnreadMessageForChat(chatId);
        if (firstUnreadMsgPosition > 0) {
            firstUnreadMsgId =
                    App.roomDb.getMessageDao().findFirstUnseenMessageIdForChat(chatId);
        }
        // Open the list at the first unseen message when there is one, otherwise at the last
        // message.
        if (firstUnreadMsgPosition > 0 && firstUnreadMsgId > 0) {
            livePagedListBuilder.setInitialLoadKey(firstUnreadMsgId);
        } else {
            livePagedListBuilder.setInitialLoadKey(lastMsgId);
        }

        mMessagesListFromDb = livePagedListBuilder.build();
        sessionMessages = new MediatorLiveData<>();
        // Same pattern as the chat observer: always post the first value, then repost only a
        // different reference.
        sessionMessages.addSource(mMessagesListFromDb, new Observer<PagedList<ChatMessageAndExtension>>() {
            private PagedList<ChatMessageAndExtension> lastObj;
            private boolean                            initialized = false;

            @Override
            public void onChanged(PagedList<ChatMessageAndExtension> messagesChat) {
                if (!initialized) {
                    initialized = true;
                    lastObj = messagesChat;
                    sessionMessages.postValue(lastObj);
                } else if ((messagesChat == null && lastObj != null) || messagesChat != lastObj) {
                    lastObj = messagesChat;
                    sessionMessages.postValue(lastObj);
                }
            }
        });

        mChatParticipantDao = App.roomDb.getChatParticipantDao();
        mChatParticipantsAndExtensionsFromDb = mChatParticipantDao.getLiveSessionParticipantsById(chatId);
        // Emits only when the new list differs by List.equals, which depends on the element type's
        // equals.
        chatParticipantsAndExtensions = Transformations.distinctUntilChanged(mChatParticipantsAndExtensionsFromDb);
    }

    /**
     * The lookup runs on the chat executor. A null session id or event uid clears the pinned
     * message instead.
     */
    private void loadChatPinnedMessage(String chatSeesionId, String pinnedMsgEventUid) {
        if (chatSeesionId != null && pinnedMsgEventUid != null) {
            App.getInstance().executors().chatExecutor().execute(() -> chatPinnedMessage.postValue(mChatPinnedMessageDao.findBySessionIdAndEventId(chatSeesionId, pinnedMsgEventUid)));
        } else {
            chatPinnedMessage.postValue(null);
        }
    }

    /**
     * Runs the query on the calling thread.
     */
    public void reloadFirstUnreadMsgPosition() {
        firstUnreadMsgPosition = App.roomDb.getMessageDao().getPositionOfFirstUnreadMessageForChat(chatId);
    }

    /**
     * Runs once, on the first chat emission. If the stored message is seen but the cached last
     * message has another status, the cache is set to seen; other mismatches are left alone.
     */
    private void checkLastMessageStatus(ChatAndExtension chat) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (chat != null && chat.chat != null && chat.chat.lastMsgId != null) {
                    ChatLastMessage chatLastMessage =
                            App.roomDb.getChatLastMessageDao().findByMessageUid(chat.chat.lastMsgId);
                    ChatMessage message =
                            App.roomDb.getMessageDao().findByMessageUID(chat.chat.lastMsgId);
                    if (message != null && chatLastMessage != null && !Objects.equals(chatLastMessage.status,
                            message.status)) {
                        if (message.status.equals("seen")) {
                            App.roomDb.getChatLastMessageDao().updateMessageStatus(chatLastMessage.uid,
                                    "seen");
                        }
                    }
                }
            }
        });
    }

    public void uploadRawFile(Uri uri) {
        uploadFile(uri, false);
    }

    public void uploadMediaFile(Uri uri) {
        uploadFile(uri, true);
    }

    /**
     * Does nothing until the chat has loaded. Failures before queuing show a toast, so callers
     * must be on a thread with a Looper, normally the main thread.
     */
    private void uploadFile(Uri uri, boolean compressMedia) {
        if (chatSessionAndRemoteExt.getValue() == null) {
            return;
        }
        if (uri == null) {
            Toast.makeText(getApplication(), getApplication().getString(R.string.failed_to_open_file),
                    Toast.LENGTH_LONG).show();
            return;
        }

        LocalFileInfo localFileInfo = FileUtils.getFileInfoFromUri(getApplication(), uri);
        if (localFileInfo == null) {
            Toast.makeText(getApplication(), getApplication().getString(R.string.failed_to_open_file),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Compression is flagged only for images and videos that allow it, and raw uploads never
        // set it.
        if (compressMedia) {
            if ("image".equals(localFileInfo.getMediaKind())) {
                if (localFileInfo.isPreviewable()) {
                    localFileInfo.setCompressMedia(true);
                }
            }

            if ("video".equals(localFileInfo.getMediaKind())) {
                if (localFileInfo.isPreviewable()) {
                    localFileInfo.setCompressMedia(true);
                }
            }
        }

        try {
            // Opening and closing the stream checks that the URI is readable before any message is
            // stored. A failure lands in the catches below.
            getApplication().getContentResolver().openInputStream(uri).close();

            App.getInstance().executors().chatExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Read again on the executor, since the chat may have changed or been cleared
                    // after the check at the top.
                    ChatAndExtension chat = chatSessionAndRemoteExt.getValue();
                    if (chat == null || chat.chat == null) {
                        return;
                    }

                    String msgUid = UUID.randomUUID().toString().toLowerCase();
                    // The new message has status "scheduled", type "file", a random lower-case
                    // UUID and no body.
                    ChatMessage message = new ChatMessage(msgUid
                            , chat.chat.id, chat.chat.sessionId, null, true,
                            "scheduled",
                            Utils.getUtcTimestampInNano(),
                            App.getInstance().profile.getUserId(),
                            "file",
                            null);

                    if (chat.chat.lastMsgId != null) {
                        ChatMessage lastMessage =
                                App.roomDb.getMessageDao().findByMessageUID(chat.chat.lastMsgId);
                        // If the last message is stamped later than the local clock, the new one
                        // takes that stamp plus 1 ns so it still sorts last, e.g. last 1,000 and
                        // now 900 gives 1,001.
                        if (lastMessage != null && lastMessage.sentTimestamp > message.sentTimestamp) {
                            message.sentTimestamp = lastMessage.sentTimestamp + 1; // make sure that new
                            // message gets latest timestamp
                        }
                    }

                    message.localFileInfo = localFileInfo;
                    // The file info is stored as JSON so the paged mapper can decode it back into
                    // localFileInfo.
                    message.messageInfo = App.getInstance().gson.toJson(localFileInfo);

                    long messageInserted = App.roomDb.getMessageDao().insertWithReplace(message);
                    // The chat's last message is set whether or not the insert succeeded; only the
                    // upload is skipped when the insert returns -1.
                    App.roomDb.getChatDao().setChatLastMessage(message.toChatLastMessage(), chat.chat);

                    if (messageInserted == -1) {
                        return;
                    }

                    ChatUploadDownloadManager.getInstance().enqueueUpload(message);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), getApplication().getString(R.string.failed_to_open_file),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getApplication(), getApplication().getString(R.string.failed_to_open_file),
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a ChatSessionViewModel whatever class is requested, so callers must ask for this
     * class. mode is passed through to the constructor.
     */
    public static ViewModelProvider.Factory getFactory(Application application, long chatSessionId, int mode) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChatSessionViewModel(application, chatSessionId, mode);
            }
        };
    }

    /**
     * The report names the chat's last incoming message and is posted on the EventBus for another
     * component to send.
     */
    public void sendSeenReportForLastSyncedUnreadMessage() {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChatAndExtension chatAndExtension = chatSessionAndRemoteExt.getValue();
                if (chatAndExtension != null && chatAndExtension.chat != null) {
                    ChatMessage chatMessage = mChatMessageDao.findLastIncomingMessageForChat(chatAndExtension.chat.id);
                    if (chatMessage != null) {
                        // do send seen report only if:
                        // 1. we have unread messages or
                        // 2. there are no unread messages but status is not seen
                        if (!chatMessage.status.equals("seen") ||
                                chatAndExtension.chat.unreadCount > 0) {
                            PwEvents.SendSeen sendSeen = new PwEvents.SendSeen();
                            sendSeen.setSessionId(chatMessage.sessionId);
                            sendSeen.setMsgId(chatMessage.uid);
                            EventBus.getDefault().post(sendSeen);
                        }
                    } else {
                        // if we have session but there are no messages, reset its unread count manually
                        mChatDao.resetUnreadCount(chatAndExtension.chat.sessionId);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if the pinned message is already stored or the chat has no saved messages.
     * Otherwise it stores a fetch job from the first saved message to the pinned one and posts an
     * event so pending jobs are processed.
     */
    public void fetchUpToPinnedMessage(long chatId, String sessionId, String pinnedMessageUid) {
        App.getInstance().executors().chatExecutor().execute(() -> {
            ChatMessage message =
                    App.roomDb.getMessageDao().findByMessageUID(pinnedMessageUid);
            if (message != null && pinnedMessageUid.equals(message.uid)) {
                //message is stored locally
                return;
            }
            message = App.roomDb.getMessageDao().findFirstSavedMsgForChat(chatId);
            if (message == null) {
                return;
            }
            ChatFetchJob chatFetchJob = new ChatFetchJob(sessionId, 1, message.uid,
                    pinnedMessageUid);
            App.roomDb.chatFetchJobDao().insert(chatFetchJob);
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
        });
    }
}
