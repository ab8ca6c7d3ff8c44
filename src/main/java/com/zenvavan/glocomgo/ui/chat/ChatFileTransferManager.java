/*
 * Coordinates the WorkManager jobs that compress, upload and download chat attachments, each run
 * as unique work named by the message uid. Progress per uid lives in a concurrent map, and every
 * change is announced on EventBus as a ValueHolder. upload and uploadAsDuplicate replace any
 * earlier work for the uid, chaining compression first when the local file asks for it.
 * enqueueDownload keeps existing work. cancel stops the work and marks an unsent message failed
 * through ChatSyncManager. For grouped duplicates, it fails the single message and cancels the
 * shared work only when the whole group has failed.
 */
package com.zenvavan.glocomgo.ui.chat;

import app.groupicon.Logger;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.chat.ChatMessage;

import media.StartEvent;
import app.media2.ValueHolder;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.workers.CompressWorker;
import com.zenvavan.glocomgo.workers.DownloadWorker;
import com.zenvavan.glocomgo.workers.UploadWorker;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages the transfer of the attachments for chat messages.
 *
 * */
public class ChatFileTransferManager {
    public static final String LOG_TAG = "ChatFileTransferManager";
    private static ChatFileTransferManager instance;

    /**
     * This tag is put on every compress, upload and download request built here.
     */
    public static String WORK_TAG = "appworkers";
    public static String WORK_PREFIX = "GCF_";


    /**
     * map for transfer progress value
     * */
    private ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<>();

    /**
     * true if any transfer is in progress
     * */
    private volatile boolean busy = false;


    /**
     * Cancels ongoing work if running,
     * or sets non-uploaded to failed
     *
     * */
    private void cancelUnfinished(String chatMessageUID) {
        // Cancels the unique work named by the uid, fetches its WorkInfos, then asks WorkManager
        // to prune records of finished work.
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(chatMessageUID);
        Future<List<WorkInfo>> listFuture = WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(chatMessageUID);
        WorkManager.getInstance(App.getInstance()).pruneWork();

        // A future that has already completed skips the inspection and marks the message failed
        // straight away. Otherwise the code blocks on get and marks it failed only for WorkInfos
        // in the CANCELLED state.
        if (listFuture.isDone() || listFuture.isCancelled()) {
            discardPending(chatMessageUID);
        } else {
            try {
                // get blocks the calling thread, and when reached from cancel it does so while
                // holding this manager's lock.
                List<WorkInfo> list = listFuture.get();
                Logger.debug(LOG_TAG, "cancel: LF returned " + list);
                if (list != null) {
                    for (WorkInfo w : list) {
                        Logger.debug(LOG_TAG, "cancel: LF w: " + w.toString());
                        if (w.getState() != null && w.getState().equals(WorkInfo.State.CANCELLED)) {
                            discardPending(chatMessageUID);
                        }
                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enqueue upload work, and create compress work if needed
     * and chain it with a one-time work request
     *
     * */
    private void enqueueUpload(ChatMessage chatMessage, boolean uploadDuplicate) {
        // Progress is reset to 0, and the reset is posted, before any work is queued.
        setProgress(chatMessage.uid, 0);

        // The same input data, the uid under "chatmsguid" plus the duplicate flag, is given to
        // both the compress and the upload worker.
        Data chatMsgIdData = new Data.Builder()
                .putString("chatmsguid", chatMessage.uid)
                .putBoolean("KEY_CHAT_MESSAGE_DUPLICATES", uploadDuplicate)
                .build();

        // Only the upload waits for a connected network; the compress step has no constraints.
        Constraints networkConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest uploadFileRequest =
                new OneTimeWorkRequest.Builder(UploadWorker.class)
                        .setInputData(chatMsgIdData)
                        .setConstraints(networkConstraints)
                        .addTag(WORK_TAG)
                        .build();

        if (chatMessage.localFileInfo != null && chatMessage.localFileInfo.isCompressMedia()) {
            OneTimeWorkRequest compressImageRequest =
                new OneTimeWorkRequest.Builder(CompressWorker.class).setInputData(chatMsgIdData).addTag(WORK_TAG).build();

            // REPLACE cancels any existing work under this uid and runs compress, then upload, as
            // one chain.
            WorkManager.getInstance(App.getInstance())
                    .beginUniqueWork(chatMessage.uid, ExistingWorkPolicy.REPLACE, compressImageRequest)
                    .then(uploadFileRequest)
                    .enqueue();
        } else {
            WorkManager.getInstance(App.getInstance())
                    .enqueueUniqueWork(chatMessage.uid,
                            ExistingWorkPolicy.REPLACE,
                            uploadFileRequest);
        }
    }

    /**
     * @return the ChatFileTransferManager instance
     * */
    public static synchronized ChatFileTransferManager getInstance() {
        // The method is synchronized on the class, so two first callers cannot create two
        // instances.
        if (instance != null) { return instance; }
        instance = new ChatFileTransferManager();
        return instance;
    }

    /**
     * A 0 is posted first so listeners see the reset; the entry is then removed, and getProgress
     * also reports 0 for a removed entry.
     */
    private void clearProgress(String chatMessageUID) {
        setProgress(chatMessageUID, 0);
        instance.progressMap.remove(chatMessageUID);
    }


    /**
     * Cancels file transfer for one ChatMessage if any,
     * then sets status to 'failed'.
     *
     */
    public synchronized void cancel(String chatMessageUID) {
        Logger.debug(LOG_TAG, "cancel: " + chatMessageUID);

        // More than one id means this message is one of a group of duplicates that share a single
        // upload.
        long[] groupedMessagesId = App.roomDb.getDuplicateMessageDao().getDuplicateIdsByUid(chatMessageUID);
        boolean isIncomingDuplicateWithSenderMeIndicator = groupedMessagesId != null && groupedMessagesId.length > 1;

        if (isIncomingDuplicateWithSenderMeIndicator) {
            onUploadFailed(App.roomDb.getMessageDao().findByMessageUID(chatMessageUID),"Canceled by user");
            // For example, cancelling one of three grouped messages leaves a count of 2, so the
            // shared upload keeps going for the other two.
            int count = App.roomDb.getMessageDao().getNumberOfNonFailedMessages(groupedMessagesId);
            // Shared work is cancelled only when no grouped message is left non-failed. It uses the last grouped
            // message's uid, whose grouping row is then deleted.
            if (count == 0) {
                List<ChatMessage> list = App.roomDb.getMessageDao().findChatMessagesById(groupedMessagesId);
                cancelUnfinished(list.get(list.size() - 1).uid);
                App.roomDb.getDuplicateMessageDao().deleteDuplicates(list.get(list.size() - 1).id);
            }
        } else
            cancelUnfinished(chatMessageUID);
    }


    public synchronized void enqueueDownload(String chatMessageUID) {
        // Each download request resets its progress to 0, even when KEEP then leaves an existing
        // job in place.
        setProgress(chatMessageUID, 0);

        Data chatMsgIdData = new Data.Builder()
                .putString("chatmsguid", chatMessageUID)
                .build();

        Constraints networkConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest downloadFileRequest =
                new OneTimeWorkRequest.Builder(DownloadWorker.class)
                        .setInputData(chatMsgIdData)
                        .setConstraints(networkConstraints)
                        .addTag(WORK_TAG)
                        .build();

        // KEEP leaves any pending or running work with this name in place and drops the new
        // request. Uploads use the same uid as name, so a pending upload for the uid also blocks
        // the download.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(
                        chatMessageUID,
                        ExistingWorkPolicy.KEEP,
                        downloadFileRequest);

    }


    /**
     * enqueue new file transfer work or update existing
     *
     */
    public synchronized void upload(ChatMessage cm) {  enqueueUpload(cm, false); }
    public synchronized void uploadAsDuplicate(ChatMessage cm) {
        enqueueUpload(cm, true);
    }


    /**
     * @param chatMessageUID identification of task we want
     * @return the value set
     * */
    public int getProgress(String chatMessageUID) {
        // Returns 0 both for unknown uids and for cleared ones.
        Integer progress = instance.progressMap.get(chatMessageUID);
        return (progress == null) ? 0 : progress.intValue();
    }

    /**
     * busy is written only through setBusy; this class does not change it otherwise.
     */
    public synchronized boolean isBusy() {
        return instance.busy;
    }


    public void onUploadFailed(ChatMessage cm, String errorReason) {
        Logger.error(LOG_TAG, "Chat File Upload Failed: " + errorReason);
        // Progress is cleared before the message is handed over, so the UI stops showing a
        // transfer for it.
        clearProgress(cm.uid);
        ChatSyncManager.getInstance().handleFailedMessage(cm);
    }


    public void onDownloadFailed(String chatMessageUID, String errorReason) {
        Logger.error(LOG_TAG, "Chat File download Failed: " + errorReason);
        clearProgress(chatMessageUID);
        // A download failure writes the failed status directly, unlike an upload failure, which
        // goes through ChatSyncManager.
        App.roomDb.getMessageDao().setAsFailed(chatMessageUID);
    }


    /**
     * Set the progress of a file transfer task
     * @param chatMessageUID identification of task we want
     * @param percentage transfer progress value to set
     *
     * */
    public void setProgress(String chatMessageUID, int percentage) {
        instance.progressMap.put(chatMessageUID, percentage);
        // The event carries only the uid; subscribers read the percentage back through
        // getProgress.
        EventBus.getDefault().post(new ValueHolder(chatMessageUID));
    }


    /**
     * Marks the message as failed if it was not sent yet.
     * */
    private void discardPending(String uid) {
        // The lookup runs on the networkIO executor so database access stays off the caller's
        // thread.
        App.getInstance().executors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(LOG_TAG, "cancel run: " + uid);
                ChatMessage cm = App.roomDb.getMessageDao().findByMessageUID(uid);
                // Messages that are missing, already sent or already "failed" are left as they
                // are.
                if (cm != null && !cm.isSent() && !"failed".equals(cm.status)) {
                    ChatSyncManager.getInstance().handleFailedMessage(cm);
                }
            }
        });
    }

    public void postStartEvent(String chatMessageUID) {
        EventBus.getDefault().post(new StartEvent(chatMessageUID));
    }

    public void setBusy(boolean busy) { instance.busy = busy; }
}
