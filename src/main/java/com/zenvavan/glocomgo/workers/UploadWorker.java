package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.chat.ChatMessage;
import app.chat.ChatMessageDao;
import app.groupicon.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.api.WorkProgressRequestBody;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads the file of a chat message (input "chatmsguid") to the file service, the compressed copy
 * when CompressWorker made one. On success the upload response is stored with the message (and
 * with its duplicates in other chats when "KEY_CHAT_MESSAGE_DUPLICATES" is set) and the messages
 * are sent; on failure the message is marked failed.
 */
public class UploadWorker extends Worker implements WorkProgressRequestBody.ProgressRequestListener {

    private static final String TAG = "UploadWorker";

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String uid = getInputData().getString("chatmsguid");
        boolean duplicates = getInputData().getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);
        if (uid == null) {
            return Result.failure();
        }
        ChatMessageDao dao = App.roomDb.getMessageDao();
        ChatMessage message = dao.findByMessageUID(uid);
        if (message == null) {
            return Result.failure();
        }
        message.prepareAttachment();
        ChatFileTransferManager transfers = ChatFileTransferManager.getInstance();
        LocalFileInfo fileInfo = message.localFileInfo;
        if (fileInfo == null) {
            transfers.onUploadFailed(message, "No file to upload");
            return Result.failure();
        }
        transfers.postStartEvent(uid);

        String source = fileInfo.getCompressedPath() != null ? fileInfo.getCompressedPath() : fileInfo.getFileUri();
        try (InputStream in = open(source)) {
            long length = fileInfo.getCompressedPath() != null
                    ? new File(fileInfo.getCompressedPath()).length() : fileInfo.getFileSize();
            WorkProgressRequestBody body = new WorkProgressRequestBody(uid, in, length, this, this);
            Call<FileUploadResponse> call = FileServiceClient.getInstance().getFileService()
                    .uploadFile(fileInfo.getFileName(), body);
            body.setCall(call);
            Response<FileUploadResponse> response = call.execute();
            if (isStopped()) {
                return Result.failure();
            }
            if (!response.isSuccessful() || response.body() == null) {
                transfers.onUploadFailed(message, "Upload refused: " + response.code());
                return Result.failure();
            }
            String uploadJson = App.getInstance().gson.toJson(response.body());
            long[] ids = duplicates ? App.roomDb.getDuplicateMessageDao().getDuplicateIdsByUid(uid) : null;
            if (ids != null && ids.length > 0) {
                dao.setUploadResponseForIds(ids, uploadJson);
                dao.setAsSendingFileUsingIds(ids);
            }
            dao.setUploadResponse(uid, uploadJson);
            dao.setAsSendingFile(uid);
            transfers.setProgress(uid, 100);

            if (ids != null && ids.length > 0) {
                List<ChatMessage> grouped = dao.findChatMessagesById(ids);
                for (ChatMessage duplicate : grouped) {
                    if (!uid.equals(duplicate.uid)) {
                        EventBus.getDefault().post(new PwEvents.SendMessage(duplicate));
                    }
                }
            }
            EventBus.getDefault().post(new PwEvents.SendMessage(dao.findByMessageUID(uid)));
            return Result.success();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "upload of " + uid + " failed: " + e);
            transfers.onUploadFailed(message, String.valueOf(e.getMessage()));
            return Result.failure();
        }
    }

    private InputStream open(String source) throws IOException {
        Uri uri = Uri.parse(source);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getScheme() == null ? source : uri.getPath());
        }
        InputStream in = getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }

    @Override
    public void OnProgressChanged(String uid, int percentage) {
        if (!isStopped()) {
            ChatFileTransferManager.getInstance().setProgress(uid, percentage);
        }
    }
}
