/*
 * Keeps one shared instance that schedules file uploads and downloads as WorkManager jobs keyed by
 * chat message UID, tracks their progress and handles cancelling them. Uploads and downloads both
 * reset progress to 0 and enqueue unique work named by the UID, so that name ties progress,
 * cancellation and job state together. Workers are expected to call setProgress, markAsFailed or
 * markDownloadAsFailed, which update the progress map and post a FileProgressEvent for the UI.
 * Cancelling first resolves duplicate messages through the room database, then cancels the unique
 * work and marks the message failed once.
 */
package com.zenvavan.glocomgo.ui.chat;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.model.FileProgressEvent;
import app.chat.ChatMessage;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.workers.CompressWorker;
import com.zenvavan.glocomgo.workers.DownloadWorker;
import com.zenvavan.glocomgo.workers.UploadWorker;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * The instance methods read fields through mInstance, so getInstance must have run before any of
 * them is used.
 */
public class ChatUploadDownloadManager {

    public static final String TAG = ChatUploadDownloadManager.class.getSimpleName();

    /**
     * Tag added to every upload, compress and download request built here.
     */
    public static String WORKERS_TAG = "appworkers";
    public static String FILE_PREFIX = "GCF_";

    private static ChatUploadDownloadManager mInstance = null;

    private boolean hasRunningJobs = false;
    /**
     * Maps a message or file UID to its last reported progress; entries are added by setProgress
     * and removed on failure.
     */
    private ConcurrentHashMap<String, Integer> mProgressMap = new ConcurrentHashMap<>();

    public static synchronized ChatUploadDownloadManager getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new ChatUploadDownloadManager();
            return mInstance;
        }
    }

    public void setProgress(String chatMessageUID, int progress) {
        // Each update also posts a FileProgressEvent carrying only the UID, so listeners read the
        // value back through getProgress.
        mInstance.mProgressMap.put(chatMessageUID, progress);
        EventBus.getDefault().post(new FileProgressEvent(chatMessageUID));
    }

    public int getProgress(String chatMessageUID) {
        Integer progress = mInstance.mProgressMap.get(chatMessageUID);
        // A UID with no entry, such as one never started or already removed after failure, reads
        // as 0.
        return progress == null ? 0 : progress;
    }

    public synchronized void cancel(String chatMessageUID) {
        Logger.debug(TAG, "cancel: " + chatMessageUID);
        // A UID with more than one duplicate id belongs to a group of copies of one upload, so
        // only this copy is failed until every copy in the group has failed.
        long[] duplicateIds = App.roomDb.getDuplicateMessageDao().getDuplicateIdsByUid(chatMessageUID);

        if (duplicateIds != null && duplicateIds.length > 1) {
            ChatMessage message =  App.roomDb.getMessageDao().findByMessageUID(chatMessageUID);
            markAsFailed(message, "Canceled by user");

            // With no non-failed copies left, the work for the last message in the group is
            // cancelled and its duplicate records are deleted; for example with three copies,
            // cancelling the first two only marks them failed, and the third cancel also stops the
            // shared job.
            if (App.roomDb.getMessageDao().getNumberOfNonFailedMessages(duplicateIds) == 0) {
                List<ChatMessage> chatMessageList;
                chatMessageList = App.roomDb.getMessageDao().findChatMessagesById(duplicateIds);
                cancelByKey(chatMessageList.get(chatMessageList.size() - 1).uid);
                App.roomDb.getDuplicateMessageDao().deleteDuplicates(chatMessageList.get(chatMessageList.size() - 1).id);
            }
        } else {
            cancelByKey(chatMessageUID);
        }

    }

    private void cancelByKey(String chatMessageUID) {
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(chatMessageUID);
        // The work info is requested after the cancel call, so a finished lookup reports the state
        // that follows it.
        ListenableFuture<List<WorkInfo>> workFuture = WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(chatMessageUID);
        WorkManager.getInstance(App.getInstance()).pruneWork();
        // If the lookup is still pending, get() blocks this synchronized call until it completes,
        // and only infos in the CANCELLED state lead to marking the message failed; a lookup that
        // is already done or cancelled skips the check.
        if (!workFuture.isDone() && !workFuture.isCancelled()) {
            try {
                List<WorkInfo> workInfos = workFuture.get();
                Logger.debug(TAG, "cancel: LF returned " + workInfos);
                if (workInfos != null) {
                    for (WorkInfo w : workInfos) {
                        Logger.debug(TAG, "cancel: LF w: " + w.toString());
                        if (w.getState() != null && w.getState().equals(WorkInfo.State.CANCELLED)) {
                            cancelWorkAndMarkAsFailed(chatMessageUID);
                        }
                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            cancelWorkAndMarkAsFailed(chatMessageUID);
        }
    }

    private void cancelWorkAndMarkAsFailed(String chatMessageUID) {
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "cancel run: " + chatMessageUID);
                ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(chatMessageUID);
                // Reloading the message and testing isSent and the "failed" status stops a sent or
                // already failed message from being passed to handleFailedMessage again.
                if (message != null && !message.isSent() && !"failed".equals(message.status)) {
                    ChatManager.getInstance().handleFailedMessage(message);
                }
            }
        });
    }


    public synchronized void enqueueUpload(ChatMessage message) {
        enqueueUploadData(message, false);
    }

    public synchronized void enqueueUploadDuplicate(ChatMessage message) {
        enqueueUploadData(message, true);
    }

    private void enqueueUploadData(ChatMessage message, boolean isDuplicate) {
        // Resetting progress to 0 posts an event so the bubble shows a fresh upload even if an
        // earlier attempt left a value.
        ChatUploadDownloadManager.getInstance().setProgress(message.uid, 0);

        Data uploadData = new Data.Builder()
                .putString("chatmsguid", message.uid)
                .putBoolean("KEY_CHAT_MESSAGE_DUPLICATES", isDuplicate)
                .build();

        // Only the upload step needs a network; the compress step below is built without
        // constraints so it can run offline.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(uploadData)
                .setConstraints(constraints)
                .addTag(ChatUploadDownloadManager.WORKERS_TAG)
                .build();

        if (message.localFileInfo != null && message.localFileInfo.isCompressMedia()) {
            OneTimeWorkRequest compressWork = new OneTimeWorkRequest.Builder(CompressWorker.class)
                    .setInputData(uploadData)
                    .addTag(ChatUploadDownloadManager.WORKERS_TAG)
                    .build();
            // Compress and upload run as one chain under the message UID, upload only after
            // compress succeeds; REPLACE cancels any earlier chain for the same UID, so
            // re-enqueueing restarts from the beginning.
            WorkManager.getInstance(App.getInstance()).beginUniqueWork(message.uid, ExistingWorkPolicy.REPLACE, compressWork).then(uploadWork).enqueue();
        } else {
            WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(message.uid, ExistingWorkPolicy.REPLACE, uploadWork);
        }
    }

    public synchronized void enqueueDownload(String fileUID) {
        ChatUploadDownloadManager.getInstance().setProgress(fileUID, 0);

        Data downloadData = new Data.Builder()
                .putString("chatmsguid", fileUID)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest downloadWork = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(downloadData)
                .setConstraints(constraints)
                .addTag(ChatUploadDownloadManager.WORKERS_TAG)
                .build();
        // KEEP leaves an existing job for the same UID untouched, so repeated calls, for example
        // from rebinding list items, do not restart a download already queued or running.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(fileUID, ExistingWorkPolicy.KEEP, downloadWork);
    }

    public void markAsFailed(ChatMessage message, String cause) {
        Logger.warn(TAG, "Chat File Upload Failed: " + cause);
        // Failure drops the progress entry before the message is handed to ChatManager as failed.
        removeEntryFromMaps(message.uid);
        ChatManager.getInstance().handleFailedMessage(message);
    }

    public void markDownloadAsFailed(String messageUid, String cause) {
        Logger.warn(TAG, "Chat File download Failed: " + cause);
        removeEntryFromMaps(messageUid);
        // Unlike an upload failure, a failed download only flags the file transfer in the database
        // and leaves the message itself as it was.
        App.roomDb.getMessageDao().setFileTransferFailed(messageUid);
    }

    private void removeEntryFromMaps(String messageUid) {
        // setProgress(0) is called first so listeners get an event, then the entry is removed;
        // getProgress returns 0 either way.
        ChatUploadDownloadManager.getInstance().setProgress(messageUid, 0);
        mInstance.mProgressMap.remove(messageUid);
    }

    /**
     * The flag is only stored here; callers set it through setHasJobs.
     */
    public synchronized boolean hasRunningJobs() {
        return mInstance.hasRunningJobs;
    }

    public synchronized void setHasJobs(boolean hasJobs) {
        mInstance.hasRunningJobs = hasJobs;
    }
}
