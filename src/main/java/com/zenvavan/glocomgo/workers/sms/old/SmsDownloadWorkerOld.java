package com.zenvavan.glocomgo.workers.sms.old;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.workers.DownloadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.groupicon.Logger;
import messaging.SmsUploadDownloadManagerOld;
import okhttp3.ResponseBody;
import retrofit2.Response;
import sms.MmsSlide;

/**
 * Downloads one slide of an MMS of the old SMS stack (input "KEY_MMS_SLIDE_UID", the slide id)
 * from the file service into the media folder and points the slide at the local copy.
 */
public class SmsDownloadWorkerOld extends Worker {

    private static final String TAG = "SmsDownloadWorkerOld";
    private static final int BUFFER_SIZE = 64 * 1024;

    public SmsDownloadWorkerOld(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String key = getInputData().getString("KEY_MMS_SLIDE_UID");
        if (key == null) {
            return Result.failure();
        }
        SmsUploadDownloadManagerOld transfers = SmsUploadDownloadManagerOld.instance;
        MmsSlide slide;
        try {
            slide = App.roomDb.getMmsSlideDao().findOldSlide(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return Result.failure();
        }
        FileUploadResponse file = slide == null || slide.getContent() == null ? null
                : App.getInstance().gson.fromJson(slide.getContent(), FileUploadResponse.class);
        if (file == null || file.getId() == null) {
            transfers.onMmsDownloadFailed(key, "No file to download");
            return Result.failure();
        }
        File dir = DownloadWorker.getMediaDir(getApplicationContext());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            transfers.onMmsDownloadFailed(key, "Cannot create " + dir);
            return Result.failure();
        }
        String name = file.getName() != null ? file.getName().replaceAll("[/\\\\]", "_") : file.getId();
        File target = new File(dir, "mms_old" + key + "_" + name);
        try {
            Response<ResponseBody> response = FileServiceClient.getInstance().getFileService()
                    .downloadFile(file.getId()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                transfers.onMmsDownloadFailed(key, "Download refused: " + response.code());
                return Result.failure();
            }
            ResponseBody body = response.body();
            long total = body.contentLength() > 0 ? body.contentLength() : file.getSize();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isStopped()) {
                        target.delete();
                        return Result.failure();
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        transfers.postPendingUpdate(key, (int) (done * 100 / total));
                    }
                }
            }
            App.roomDb.getMmsSlideDao().updateOldSlideUri(slide.getId(), Uri.fromFile(target).toString());
            transfers.postPendingUpdate(key, 100);
            return Result.success();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "MMS slide " + key + " download failed: " + e);
            target.delete();
            transfers.onMmsDownloadFailed(key, String.valueOf(e.getMessage()));
            return Result.failure();
        }
    }
}
