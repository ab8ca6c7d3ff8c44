/*
 * Background WorkManager job that uploads a chosen image as a group icon. It reads a content URI,
 * a session id and an optional file name from its input data, and opens the URI through the
 * content resolver. It streams that data to the file service's group-icon upload. On a successful
 * response it serializes the body to JSON with the app's Gson and passes it, with the session id,
 * to UpdateGroupIcon. A missing URI or session id, a stream that cannot be opened, a non-2xx or
 * empty response, or any exception all end as Result.failure(), and the worker never asks for a
 * retry.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo.group_icon;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.chat.action.UpdateGroupIcon;
import app.chat.groupicon.GroupIconRequestBody;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.Call;
public final class UploadGroupIconWorker extends CoroutineWorker {

    private final Context appContext;

    public UploadGroupIconWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.appContext = appContext;
    }
    @Nullable
    @Override
    public Object doWork(@NonNull Continuation<? super ListenableWorker.Result> continuation) {
        String contentUri = getInputData().getString("KEY_STRING_CONTENT_URI");
        if (contentUri == null) {
           return Result.failure();
        }
        String sessionId = getInputData().getString("KEY_SESSION_ID");
        if (sessionId == null) {
           return Result.failure();
        }
        // The file name is optional; without it, the current time in epoch milliseconds, as a
        // decimal string, names the upload.
        String fileName = getInputData().getString("KEY_FILE_NAME");
        if (fileName == null) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        Uri stringUri = Uri.parse(contentUri);
        if (stringUri == null) {
           return Result.failure();
        }
        try {
            InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(stringUri);
            if (inputStream == null) {
              return Result.failure();
            }
            GroupIconRequestBody avatarRequestBody = new GroupIconRequestBody(this, inputStream);
            Call<FileUploadResponse> uploadFileCall =
                    FileServiceClient.getInstance().getFileService().uploadGroupIcon(
                            fileName,
                            sessionId,
                            avatarRequestBody
                    );
            avatarRequestBody.setActiveCall(uploadFileCall);
            // execute() blocks this worker's thread until the upload finishes, and any I/O or
            // HTTP-client error thrown here lands in the catch below as a failure.
            Response<FileUploadResponse> apiResponse = uploadFileCall.execute();

            // A 2xx response with no parsed body still counts as failure, because the body is what
            // gets serialized for UpdateGroupIcon.
            if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                String json = App.getInstance().gson.toJson(apiResponse.body());
                UpdateGroupIcon action = new UpdateGroupIcon(sessionId, json);
                action.unregister();
                return Result.success();
            } else {
                return Result.failure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
