package com.zenvavan.glocomgo.workers.sms;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.groupicon.Logger;
import sms.MmsPart;
import app.sms2.SmsUploadDownloadManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.workers.DownloadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads one MMS slide (input "KEY_MMS_SLIDE_UID", the MmsPart id) from the file service into
 * the media folder and points the part at the local copy.
 */
public class SmsDownloadWorker extends Worker {

    private static final String TAG = "SmsDownloadWorker";
    private static final int BUFFER_SIZE = 64 * 1024;

    public SmsDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String key = getInputData().getString("KEY_MMS_SLIDE_UID");
        if (key == null) {
            return Result.failure();
        }
        SmsUploadDownloadManager transfers = SmsUploadDownloadManager.instance;
        MmsPart part;
        try {
            part = App.roomDb.getMmsSlideDao().findById(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return Result.failure();
        }
        FileUploadResponse file = part == null || part.data == null ? null
                : App.getInstance().gson.fromJson(part.data, FileUploadResponse.class);
        if (file == null || file.getId() == null) {
            transfers.failMmsDownload(key, "No file to download");
            return Result.failure();
        }
        File dir = DownloadWorker.getMediaDir(getApplicationContext());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            transfers.failMmsDownload(key, "Cannot create " + dir);
            return Result.failure();
        }
        String name = file.getName() != null ? file.getName().replaceAll("[/\\\\]", "_") : file.getId();
        File target = new File(dir, "mms" + key + "_" + name);
        try {
            Response<ResponseBody> response = FileServiceClient.getInstance().getFileService()
                    .downloadFile(file.getId()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                transfers.failMmsDownload(key, "Download refused: " + response.code());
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
                        transfers.setProgress(key, (int) (done * 100 / total));
                    }
                }
            }
            App.roomDb.getMmsSlideDao().updateUri(part.getId(), Uri.fromFile(target).toString());
            transfers.setProgress(key, 100);
            return Result.success();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "MMS slide " + key + " download failed: " + e);
            target.delete();
            transfers.failMmsDownload(key, String.valueOf(e.getMessage()));
            return Result.failure();
        }
    }
}
