/*
 * Schedules one-off WorkManager jobs that upload an outgoing message or download an MMS slide. It
 * also keeps a shared map of integer values per string key. Each value change is stored and then
 * announced on the default EventBus as a ValueHolder carrying the key, so subscribers read the
 * value back with getPendingValue. Cancelling deletes slide rows, reports failures (which reset
 * the value to 0 and drop the key), and cancels the matching unique work. Every job needs a
 * connected network and carries a common tag.
 */
package messaging;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.workers.sms.old.SmsDownloadWorkerOld;
import com.zenvavan.glocomgo.workers.sms.old.SmsUploadWorkerOld;

import app.media2.ValueHolder;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import sms.MmsSlide;

import app.groupicon.Logger;

public final class SmsUploadDownloadManagerOld {
    public static final int DEFAULT_SIZE = 8;
    public static final SmsUploadDownloadManagerOld instance = new SmsUploadDownloadManagerOld();
    /**
     * Keyed by id as a decimal string. The concurrent map lets callers on different threads read
     * and write it without the class lock.
     */
    private static final ConcurrentHashMap<String, Integer> pendingIds = new ConcurrentHashMap<>();

    private SmsUploadDownloadManagerOld() { }

    /**
     * Returns 0 for a key that was never posted or has already been cleared.
     */
    public final int getPendingValue(String uid) {
        Intrinsics.checkNotNullParameter(uid, "key");
        Integer orDefault = pendingIds.get(uid);
        return orDefault != null ? orDefault : 0;
    }

    /**
     * Posts 0 first so subscribers see the reset, then removes the key. After removal
     * getPendingValue still reads 0, so the visible value stays 0.
     */
    private final void clearPending(String uid) {
        postPendingUpdate(uid, 0);
        pendingIds.remove(uid);
    }

    public final void postPendingUpdate(String uid, int pending) {
        Intrinsics.checkNotNullParameter(uid, "key");

        pendingIds.put(uid, Integer.valueOf(pending));
        // The event carries only the key. The map is written before the post, so a subscriber that
        // calls getPendingValue sees the new value.
        EventBus.getDefault().post(new ValueHolder(uid));
    }

    /**
     * The unique name is "UNIQUE_SMS_OLD" plus the id, so id 42 uses UNIQUE_SMS_OLD42. With
     * REPLACE, enqueueing again for the same message cancels any pending or running upload for it
     * and starts a fresh one.
     */
    public final void enqueueSmsUpload(int messageId) {
        Data inputData = new Data.Builder().putInt("KEY_SMS_UID", messageId).build();
        Intrinsics.checkNotNullExpressionValue(inputData, "Builder()\n            .p…gId)\n            .build()");

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkNotNullExpressionValue(constraints, "Builder()\n            .s…TED)\n            .build()");

        WorkRequest workRequest = new OneTimeWorkRequest.Builder(SmsUploadWorkerOld.class).setInputData(inputData).setConstraints(constraints).addTag("SMS_WORKER_OLD_TAG").build();
        Intrinsics.checkNotNullExpressionValue(workRequest, "Builder(SmsUploadWorkerO…TAG)\n            .build()");
        OneTimeWorkRequest oneTimeRequest = (OneTimeWorkRequest) workRequest;

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_SMS_OLD" + messageId, ExistingWorkPolicy.REPLACE, oneTimeRequest);
    }

    /**
     * Resets the key's value to 0 and announces it before scheduling. With KEEP, a second request
     * for the same id is ignored while the first is still pending or running, unlike uploads.
     */
    public final void enqueueMmsDownload(int messageId) {
        postPendingUpdate(String.valueOf(messageId), 0);
        Data inputData = new Data.Builder().putString("KEY_MMS_SLIDE_UID", String.valueOf(messageId)).build();
        Intrinsics.checkNotNullExpressionValue(inputData, "Builder()\n            .p…g())\n            .build()");

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkNotNullExpressionValue(constraints, "Builder()\n            .s…TED)\n            .build()");

        WorkRequest workRequest = new OneTimeWorkRequest.Builder(SmsDownloadWorkerOld.class).setInputData(inputData).setConstraints(constraints).addTag("SMS_WORKER_OLD_TAG").build();
        Intrinsics.checkNotNullExpressionValue(workRequest, "Builder(SmsDownloadWorke…TAG)\n            .build()");
        OneTimeWorkRequest oneTimeRequest = (OneTimeWorkRequest) workRequest;

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_MMS_OLD" + messageId, ExistingWorkPolicy.KEEP, oneTimeRequest);
    }

    /**
     * An id that does not parse is printed and nothing else happens. Otherwise, slides of that
     * message whose status is not 2 are deleted, and every slide is reported as failed, which
     * clears its key. Then the message status is set to 4 and the unique upload work is cancelled.
     * Synchronized on the instance together with cancelMms.
     */
    public final synchronized void cancelSms(String smsSlideId) {
        Intrinsics.checkNotNullParameter(smsSlideId, "key");
        int parsedSmsSlideId;
        try {
            parsedSmsSlideId = Integer.parseInt(smsSlideId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Iterable<MmsSlide> slides = App.roomDb.getMmsSlideDao().getSlidesByMessageId(parsedSmsSlideId);
        if (slides != null) {
            Iterator<MmsSlide> it = slides.iterator();
            while(it.hasNext()) {
                MmsSlide slide = it.next();
                if (slide.getStatus() != 2) {
                    App.roomDb.getMmsSlideDao().deleteById(slide.getId());
                }
                instance.onMmsUploadFailed(slide, "Canceled by user");
            }
        }

        App.roomDb.getSmsMessageDao().updateStatus(parsedSmsSlideId, 4);
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_SMS_OLD" + smsSlideId);
    }

    public final synchronized void cancelMms(String mmsSlideId) {
        Intrinsics.checkNotNullParameter(mmsSlideId, "key");
        int parsedMmsSlideId;
        try {
            parsedMmsSlideId = Integer.parseInt(mmsSlideId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The failure is reported first, clearing the key, before the slide row is deleted and the
        // download work is cancelled.
        onMmsDownloadFailed(mmsSlideId, "Canceled by the user");
        App.roomDb.getMmsSlideDao().deleteById(parsedMmsSlideId);
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_MMS_OLD" + mmsSlideId);
    }

    /**
     * Logs the reason and clears the value keyed by the slide's id as a decimal string.
     */
    public final void onMmsUploadFailed(MmsSlide mmsSlide, String errorMsg) {
        Intrinsics.checkNotNullParameter(mmsSlide, "mmsSlide");
        Intrinsics.checkNotNullParameter(errorMsg, "error");

        Logger.debug("SmsUploadDownloadManagerOld", "MMS Slide upload failed: " + errorMsg);
        clearPending(String.valueOf(mmsSlide.getId()));
    }

    /**
     * Same as an upload failure, but takes the key directly as a string.
     */
    public final void onMmsDownloadFailed(String resId, String errorMsg) {
        Intrinsics.checkNotNullParameter(resId, "mmsSlideId");
        Intrinsics.checkNotNullParameter(errorMsg, "error");

        Logger.debug("SmsUploadDownloadManagerOld", "MMS Slide download failed: " + errorMsg);
        clearPending(resId);
    }

}
