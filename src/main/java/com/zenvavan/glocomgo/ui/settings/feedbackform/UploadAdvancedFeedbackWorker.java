/*
 * Uploads the stored advanced feedback record as a background WorkManager job. doWork promotes the
 * job to a foreground notification and loads the record from the Room DAO. It then turns the
 * record's up to three image URIs and one video URI into compressed copies under the app's files
 * directory, and sends them with the record's JSON in one multipart request. The request runs
 * synchronously and is kept in activeCall, which onStopped cancels; a stop that lands before the
 * call exists is caught by the isStopped check in submitFeedback. On success the stored record is
 * deleted and an event is posted, and once a record has been loaded the compressed copies are
 * removed in the finally block.
 */
package com.zenvavan.glocomgo.ui.settings.feedbackform;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.auth.CredentialStore;
import app.notify.NotificationHelper;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiServices;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;

import feedback.AdvanceFeedback;
import feedback.AdvanceFeedbackDao;
import feedback.FeedbackApi;
import feedback.InputStreamRequestBody;

import kotlin.text.Charsets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import app.groupicon.FileUtils;
import app.groupicon.Logger;
import app.groupicon.MediaScanner;

import video.VideoCompressor;

public final class UploadAdvancedFeedbackWorker extends Worker {

    public static final Companion Companion = new Companion();

    /**
     * Assigned in submitFeedback and read in onStopped to cancel the request; it stays null until
     * the request is built.
     */
    private Call<ResponseBody> activeCall;
    private final Context context;
    private final WorkerParameters workerParams;

    public UploadAdvancedFeedbackWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
    }

    /**
     * Splits on the last dot only and lowercases the extension: "a.b.PNG" gives "a.b.png". A name
     * with no dot yields null, which makes copyImageAttachment skip that image.
     */
    private final String normalizeFileName(String fileName) {
        if (fileName.contains(".")) {
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            String baseName = fileName.substring(0, fileName.lastIndexOf("."));
            // .bmp files get a .jpg name
            return baseName + "." + (extension.equals("bmp") ? "jpg" : extension);
        }
        return null;
    }

    /**
     * Builds files-dir/compressed/normalized-name, creating the folder if needed. Returns null
     * when the name cannot be normalised or the folder still does not exist after mkdirs.
     */
    private final String getCompressedFilePath(String fileName) {
        String normalizedName = normalizeFileName(fileName);
        if (normalizedName == null) {
            return null;
        }
        File compressedDir = new File(this.context.getFilesDir().toString() + "/compressed");
        if (!compressedDir.exists()) {
            compressedDir.mkdirs();
        }
        if (compressedDir.exists()) {
            return new File(compressedDir, normalizedName).getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns the .mp4 name for the video copy after making sure the compressed folder exists, or
     * null if the folder cannot be created. Only the name is returned; the caller joins it with
     * the folder.
     */
    private final String prepareCompressedName(String inputFileName, String compressedDir) {
        String mp4FileName = toMp4FileName(inputFileName);
        if (mp4FileName == null) {
            return null;
        }
        File dir = new File(compressedDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.exists() ? mp4FileName : null;
    }

    /**
     * Sends the JSON field, the attachment parts and the Base64 form of the stored account email
     * in one request. IO errors from execute propagate to doWork. An unsuccessful HTTP status
     * shows the failed notification, keeps the stored record and returns normally.
     */
    private final void submitFeedback(ArrayList<File> files, String jsonString) throws IOException {
        String base64Email;
        Logger.debug("UploadAdvancedFeedbackWorker", "submitFeedback");
        // The JSON travels as a text part with the multipart form media type.
        RequestBody jsonBody = RequestBody.Companion.create(MultipartBody.FORM, jsonString);
        MultipartBody.Part[] parts = buildMultipartParts(files);
        String email = CredentialStore.INSTANCE.getEmail();
        // The email is encoded to UTF-8 bytes, then to Base64 without line breaks, so the value
        // holds no newline. For example, the bytes of "ab" become "YWI=".
        byte[] bytes = email.getBytes(Charsets.UTF_8);
        base64Email = Base64.encodeToString(bytes, Base64.NO_WRAP);
        FeedbackApi feedbackService = ApiServices.getFeedbackService();
        this.activeCall = feedbackService.uploadFeedback(base64Email, jsonBody, parts);
        // A stop that came before the call was kept finds no call in onStopped: cancel it here.
        if (isStopped() && this.activeCall != null) this.activeCall.cancel();
        // execute blocks this worker thread until the response arrives. A call cancelled by
        // onStopped throws instead, and doWork turns that into failure.
        Response<ResponseBody> response = this.activeCall == null ? null : this.activeCall.execute();
        if (response == null) {
            return;
        }
        if (!response.isSuccessful()) {
            String failedText = this.context.getString(R.string.failed);
            NotificationHelper.getInstance(this.context).showFeedbackNotification(failedText);
            Logger.debug("UploadAdvancedFeedbackWorker", "onResult(): unsuccessful");
            return;
        }
        Logger.debug("UploadAdvancedFeedbackWorker", "onResult(): successful");
        String successText = this.context.getString(R.string.success);
        NotificationHelper.getInstance(this.context).showFeedbackNotification(successText);
        // The stored record is removed only after a successful response, so a failed upload leaves
        // it in the DAO. ClearFeedbackFields is then posted on the default EventBus for any
        // subscriber.
        App.roomDb.getFeedbackDao().deleteFeedback();
        EventBus.getDefault().post(new PwEvents.ClearFeedbackFields());
    }

    private final ArrayList<File> collectAttachments(AdvanceFeedback advanceFeedback) throws URISyntaxException {
        // With no attachment URIs at all, the copying steps are skipped and the request goes out
        // with no file parts.
        if (advanceFeedback.getImage1File() == null && advanceFeedback.getImage2File() == null && advanceFeedback.getImage3File() == null && advanceFeedback.getVideoFile() == null) {
            return new ArrayList<>();
        }
        // The list order is image 1, image 2, image 3, then the video. Entries whose source is
        // missing or whose compression fails are simply left out.
        ArrayList<File> attachments = new ArrayList<>();
        File image1 = copyImageAttachment(advanceFeedback.getImage1File());
        if (image1 != null) {
            attachments.add(image1);
        }
        File image2 = copyImageAttachment(advanceFeedback.getImage2File());
        if (image2 != null) {
            attachments.add(image2);
        }
        File image3 = copyImageAttachment(advanceFeedback.getImage3File());
        if (image3 != null) {
            attachments.add(image3);
        }
        File video = compressVideoAttachment(advanceFeedback.getVideoFile());
        if (video != null) {
            attachments.add(video);
        }
        return attachments;
    }

    /**
     * Returns the compressed copy of one image, or null when the URI is null, the source file does
     * not exist, no target path can be made, compression reports false, or no output file appears.
     * new File(URI) needs an absolute file: URI and throws IllegalArgumentException otherwise.
     */
    private final File copyImageAttachment(String attachmentUri) throws URISyntaxException {
        if (attachmentUri == null) {
            return null;
        }
        File file = new File(new URI(attachmentUri));
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        String compressedFilePath = getCompressedFilePath(name);
        if (compressedFilePath != null && compressedFilePath.length() != 0) {
            if (!MediaScanner.compressImage(Uri.parse(attachmentUri), compressedFilePath, this.context)) {
                return null;
            }
            File compressedFile = new File(compressedFilePath);
            if (!compressedFile.exists()) {
                return null;
            }
            return compressedFile;
        }
        return null;
    }

    /**
     * Follows the same rules as copyImageAttachment, except that any exception from the compressor
     * is logged and turned into null, so the upload goes on without the video.
     */
    private final File compressVideoAttachment(String attachmentUri) throws URISyntaxException {
        if (attachmentUri == null) {
            return null;
        }
        File file = new File(new URI(attachmentUri));
        if (!file.exists()) {
            return null;
        }
        // The video copy goes into the same compressed folder as the images, named after the
        // source with an .mp4 extension.
        String compressedDir = getCompressedDir();
        String name = file.getName();
        String compressedName = prepareCompressedName(name, compressedDir);
        boolean compressed;
        try {
            Uri videoUri = Uri.parse(attachmentUri);
            compressed = VideoCompressor.getInstance(getApplicationContext()).compressVideo(videoUri, compressedDir, compressedName, this);
        } catch (Exception e) {
            Logger.debug("UploadAdvancedFeedbackWorker", "There was a problem while trying to compress video");
            e.printStackTrace();
            return null;
        }
        if (!compressed) {
            return null;
        }
        File compressedFile = new File(compressedDir + "/" + compressedName);
        if (!compressedFile.exists()) {
            return null;
        }
        return compressedFile;
    }

    /**
     * Builds the ongoing notification shown while the job runs in the foreground. It carries the
     * progress text as its body, a cancel action that asks WorkManager to cancel this work by id,
     * and a tap action that opens the feedback screen in settings.
     */
    private final ForegroundInfo createForegroundInfo(String progress) {
        String title = this.context.getString(R.string.uploading_feedback);
        String cancelText = this.context.getString(R.string.cancel);
        PendingIntent cancelIntent = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());
        // The request code is the current time cut to an int, so each build gets a distinct
        // PendingIntent. FLAG_IMMUTABLE exists only from API 23, hence the version check.
        PendingIntent contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), SettingsActivity.newFeedbackIntent(this.context), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), SettingsActivity.newFeedbackIntent(this.context), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.zenvavan.communicatorgo6playCH_UPLOAD_FEEDBACK").setContentTitle(title);
        Notification notification = builder.setTicker(title).setContentText(progress).setSmallIcon(NotificationHelper.getNotificationIcon()).setOngoing(true).addAction(android.R.drawable.ic_delete, cancelText, cancelIntent).setContentIntent(contentIntent).build();
        // 100 is the notification id the foreground notification is posted under.
        return new ForegroundInfo(100, notification);
    }

    /**
     * Makes one part per file, each named "files" and carrying the file's own name, read through a
     * FileProvider content URI whose authority is the package name plus ".provider". The provider
     * must expose the compressed folder, or getUriForFile throws IllegalArgumentException. A null
     * stream leaves that array slot null.
     */
    private final MultipartBody.Part[] buildMultipartParts(ArrayList<File> files) throws FileNotFoundException {
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        int size = files.size();
        for (int i = 0; i < size; i++) {
            InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(i)));
            if (inputStream != null) {
                parts[i] = MultipartBody.Part.Companion.createFormData("files", files.get(i).getName(), new InputStreamRequestBody(this, inputStream));
            }
        }
        return parts;
    }

    /**
     * Returns the name with its extension removed by FileUtils and ".mp4" appended; the result is
     * never null.
     */
    public final String toMp4FileName(String fileName) {
        return FileUtils.getFileNameWithoutExtension(fileName) + ".mp4";
    }

    /**
     * Called when WorkManager stops the work, including through the notification's cancel action.
     * Cancelling the call in flight makes the blocked execute in submitFeedback throw, which ends
     * doWork.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.debug("UploadAdvancedFeedbackWorker", "onStopped!");
        Logger.debug("UploadAdvancedFeedbackWorker", "callResponseBody: " + this.activeCall);
        Call<ResponseBody> call = this.activeCall;
        if (call != null) {
            call.cancel();
        }
        // A failure notification is shown on every stop, whether or not a call was running.
        NotificationHelper.getInstance(this.context).showFeedbackNotification("Failed");
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.debug("UploadAdvancedFeedbackWorker", "try doWork:");
        String uploadingText = this.context.getString(R.string.uploading);
        // The foreground notification is requested before anything else, so it is visible during
        // both compression and upload.
        setForegroundAsync(createForegroundInfo(uploadingText));
        // Starts as an empty list so the loop in finally still has a list to walk if
        // collectAttachments throws.
        ArrayList<File> attachments = new ArrayList<>();
        AdvanceFeedbackDao advanceFeedbackDao = App.roomDb.getFeedbackDao();
        AdvanceFeedback advanceFeedback = advanceFeedbackDao.getFeedback();
        // With no stored record there is nothing to send; the job fails and no cleanup runs.
        if (advanceFeedback == null) {
            return ListenableWorker.Result.failure();
        }
        // Any exception, such as URISyntaxException from a bad attachment URI or IOException from
        // the request, ends in Result.failure, which WorkManager does not retry.
        try {
            attachments = collectAttachments(advanceFeedback);
            submitFeedback(attachments, advanceFeedback.toJson().toString());
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            Logger.debug("UploadAdvancedFeedbackWorker", "catch doWork:");
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        } finally {
            Logger.debug("UploadAdvancedFeedbackWorker", "finally doWork:");
            // Remove the temporary compressed copies
            for (File file : attachments) {
                // This list holds only the compressed copies, so the user's original files are
                // never deleted here.
                if (file.exists()) {
                    String name = file.getName();
                    if (file.delete()) {
                        Logger.debug("UploadAdvancedFeedbackWorker", "File: " + name + " deleted");
                    }
                }
            }
        }
    }

    /**
     * The same folder that getCompressedFilePath builds, so image and video copies share one
     * location.
     */
    private final String getCompressedDir() {
        return getApplicationContext().getFilesDir().toString() + "/compressed";
    }

    /**
     * Has no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
