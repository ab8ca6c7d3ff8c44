package com.zenvavan.glocomgo.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.chat.ChatMessage;
import app.groupicon.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads the file of a received chat message (input "chatmsguid") from the file service into
 * the app's chat media folder, reporting progress, and stores the local path with the message.
 */
public class DownloadWorker extends Worker {

    private static final String TAG = "DownloadWorker";
    private static final int BUFFER_SIZE = 64 * 1024;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Where downloaded chat files are kept; ClearMediaStorageWorker empties it.
     */
    public static File getMediaDir(Context context) {
        return new File(context.getFilesDir(), "chat_media");
    }

    @NonNull
    @Override
    public Result doWork() {
        String uid = getInputData().getString("chatmsguid");
        if (uid == null) {
            return Result.failure();
        }
        ChatFileTransferManager transfers = ChatFileTransferManager.getInstance();
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(uid);
        if (message != null) message.prepareAttachment();
        FileUploadResponse file = message == null ? null : message.uploadResponse;
        if (file == null && message != null && message.body != null) {
            file = App.getInstance().gson.fromJson(message.body, FileUploadResponse.class);
        }
        if (file == null || file.getId() == null) {
            transfers.onDownloadFailed(uid, "No file to download");
            return Result.failure();
        }
        File dir = getMediaDir(getApplicationContext());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            transfers.onDownloadFailed(uid, "Cannot create " + dir);
            return Result.failure();
        }
        String name = file.getName() != null ? file.getName().replaceAll("[/\\\\]", "_") : file.getId();
        File target = new File(dir, uid + "_" + name);
        try {
            Response<ResponseBody> response = FileServiceClient.getInstance().getFileService()
                    .downloadFile(file.getId()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                if (response.code() == 404) org.greenrobot.eventbus.EventBus.getDefault().post(new events.RemovedFromServerEvent(uid));
                transfers.onDownloadFailed(uid, "Download refused: " + response.code());
                return Result.failure();
            }
            ResponseBody body = response.body();
            long total = body.contentLength() > 0 ? body.contentLength() : file.getSize();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int lastPercent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isStopped()) {
                        target.delete();
                        return Result.failure();
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        transfers.setProgress(uid, percent);
                    }
                }
            }
            App.roomDb.getMessageDao().setDownloadSuccess(uid, target.getAbsolutePath());
            transfers.setProgress(uid, 100);
            return Result.success();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "download of " + uid + " failed: " + e);
            target.delete();
            transfers.onDownloadFailed(uid, String.valueOf(e.getMessage()));
            return Result.failure();
        }
    }
}
