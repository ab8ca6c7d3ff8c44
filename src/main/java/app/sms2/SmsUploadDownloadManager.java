package app.sms2;

import app.groupicon.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.workers.sms.SmsDownloadWorker;
import com.zenvavan.glocomgo.workers.sms.SmsUploadWorker;

import java.util.concurrent.ConcurrentHashMap;

import app.media2.ValueHolder;

import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import sms.MmsPart;

import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
/**
 * A singleton which handles:
 *
 * - the upload of SMS messages via a background worker (see {@link com.zenvavan.glocomgo.workers.sms.SmsUploadWorker})
 * - the download of MMS slides via a background worker (see {@link com.zenvavan.glocomgo.workers.sms.SmsDownloadWorker})
 * - progress tracking (active uploads & downloads)
 *
 **/
public final class SmsUploadDownloadManager {

    public static final int $stable = 8;

    /**
     * Keys are decimal strings, so slide 42 is stored under "42"; cancelMms, failMmsUpload and
     * resetProgress must build their keys the same way.
     */
    private static final ConcurrentHashMap<String, Integer> progressByKey = new ConcurrentHashMap<>();

    public static final SmsUploadDownloadManager instance = new SmsUploadDownloadManager();

    private SmsUploadDownloadManager() {

    }

    /**
     * Schedules the download of a {@link MmsPart}.
     *
     * @param mmsSlideUid  The database ID of the {@link MmsPart} entity.
     */
    public final void downloadMms(int mmsSlideUid) {
        // The slide is tracked and a change event is posted with progress 0 before any work is
        // queued.
        setProgress(String.valueOf(mmsSlideUid), 0);
        androidx.work.Data data = new androidx.work.Data.Builder()
                .putString("KEY_MMS_SLIDE_UID", String.valueOf(mmsSlideUid))
                .build();

        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        androidx.work.WorkRequest request = ((androidx.work.OneTimeWorkRequest.Builder) new androidx.work.OneTimeWorkRequest.Builder(SmsDownloadWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("SMS_WORKER_TAG"))
                .build();

        // The unique name "UNIQUE_MMS_" + uid must match the one cancelMms cancels, or cancelling
        // won't reach this download.
        androidx.work.WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_MMS_" + mmsSlideUid, ExistingWorkPolicy.KEEP, (androidx.work.OneTimeWorkRequest) request);
    }

    /**
     * Schedules the upload of an SMS message.
     *
     * @param smsMsgUid  The UID of the Message which should be uploaded.
     */
    public final void uploadSms(String smsMsgUid) {
        Intrinsics.checkNotNullParameter(smsMsgUid, "smsMsgUid");

        androidx.work.Data data = new androidx.work.Data.Builder()
                .putString("KEY_SMS_UID", smsMsgUid)
                .build();

        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        androidx.work.WorkRequest request = ((androidx.work.OneTimeWorkRequest.Builder) new androidx.work.OneTimeWorkRequest.Builder(SmsUploadWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("SMS_WORKER_TAG"))
                .build();

        // The unique name "UNIQUE_SMS_" + uid must match the one cancelSms cancels. This call
        // passes REPLACE, where downloadMms passes KEEP.
        androidx.work.WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_SMS_" + smsMsgUid, ExistingWorkPolicy.REPLACE, (androidx.work.OneTimeWorkRequest) request);
    }

    /**
     * Synchronized with cancelMms on this instance. Every part of the message has its progress
     * cleared and a failure logged. The message status is then set to 0 and its queued upload is
     * cancelled.
     */
    public final synchronized void cancelSms(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        Iterable<MmsPart> mmsParts = App.roomDb.getMmsSlideDao().getSlides(key);
        if (mmsParts != null) {
            for (MmsPart part : mmsParts) {
                // Parts with status 2 stay in the database, but they are still reported as failed
                // below.
                if (part.status != 2) {
                    App.roomDb.getMmsSlideDao().deleteById(part.getId());
                }

                SmsUploadDownloadManager.instance.failMmsUpload(part,"Canceled by user");
            }
        }

        App.roomDb.getSmsMessageDao().updateStatus(key, 0);
        androidx.work.WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_SMS_" + key);
    }

    /**
     * The key is the decimal slide id. If it doesn't parse, the error is printed and nothing is
     * deleted or cancelled.
     */
    public final synchronized void cancelMms(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        int slideId;
        try {
            slideId = Integer.parseInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Progress is cleared and the failure logged before the row is deleted and the work
        // cancelled.
        failMmsDownload(key, "Canceled by the user");
        App.roomDb.getMmsSlideDao().deleteById(slideId);
        androidx.work.WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_MMS_" + key);
    }

    /**
     * Returns the download and or upload progress stored under the given key, or 0 if there is none.
     *
     * @param key The key under which the progress is stored.
     */
    public final int getProgress(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        Integer progress = progressByKey.get(key);
        return progress != null ? progress.intValue() : 0;
    }

    /**
     * Invoked when an MMS slide download has failed.
     * Logs the error and resets the progress.
     *
     * @param mmsSlideId  The id of the {@link MmsPart} which failed to download.
     * @param error  The error message.
     */
    public final void failMmsDownload(String mmsSlideId, String error) {
        Intrinsics.checkNotNullParameter(mmsSlideId, "mmsSlideId");
        Intrinsics.checkNotNullParameter(error, "error");

        Logger.debug("SmsUploadDownloadManage", "MMS Slide download failed: " + error);
        resetProgress(mmsSlideId);
    }

    /**
     * Invoked when an MMS slide upload has failed.
     * Logs the error and resets the progress.
     *
     * @param mmsSlide  The {@link MmsPart} which failed to upload.
     * @param error  The error message.
     */
    public final void failMmsUpload(MmsPart mmsSlide, String error) {
        Intrinsics.checkNotNullParameter(mmsSlide, "mmsSlide");
        Intrinsics.checkNotNullParameter(error, "error");

        Logger.debug("SmsUploadDownloadManage", "MMS Slide upload failed: " + error);
        resetProgress(String.valueOf(mmsSlide.getId()));
    }

    /**
     * Updates the upload and or download progress stored under the given key and posts a change event.
     *
     * @param key The key under which the progress is stored.
     * @param progress The new progress.
     */
    public final void setProgress(String key, int progress) {
        Intrinsics.checkNotNullParameter(key, "key");
        progressByKey.put(key, progress);
        EventBus.getDefault().post(new ValueHolder(key));
    }

    /**
     * Setting 0 first posts a change event so observers see the reset. The entry is then removed,
     * and getProgress still returns 0 for it.
     */
    private final void resetProgress(String mmsSlideId) {
        setProgress(mmsSlideId, 0);
        progressByKey.remove(mmsSlideId);
    }
}
