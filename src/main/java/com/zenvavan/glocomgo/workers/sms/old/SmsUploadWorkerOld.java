package com.zenvavan.glocomgo.workers.sms.old;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.api.ProgressRequestBody;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.groupicon.Logger;
import app.sms.SmsMessage;
import messaging.SmsUploadDownloadManagerOld;
import retrofit2.Call;
import retrofit2.Response;
import sms.MmsSlide;
import sms.SmsAttachment;

/**
 * Uploads the slides of one MMS of the old SMS stack (input "KEY_SMS_UID", the local message id)
 * to the file service, then hands the message with the uploaded files to the service to send.
 * Slides uploaded by an earlier run are not uploaded again. A refused upload marks the slide
 * failed and the message failed (status 4) and sends nothing.
 */
public class SmsUploadWorkerOld extends Worker implements ProgressRequestBody.ProgressListener {

    private static final String TAG = "SmsUploadWorkerOld";

    public SmsUploadWorkerOld(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public void onProgress(String slideId, int percent) {
        if (!isStopped()) {
            SmsUploadDownloadManagerOld.instance.postPendingUpdate(slideId, percent);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        int messageId = getInputData().getInt("KEY_SMS_UID", -1);
        SmsMessage message = messageId < 0 ? null : App.roomDb.getSmsStore().getMessageByLocalId(messageId);
        if (message == null) {
            return Result.failure();
        }
        List<SmsAttachment> attachments = new ArrayList<>();
        for (MmsSlide slide : App.roomDb.getMmsSlideDao().getSlidesByMessageId(messageId)) {
            if (slide.getStatus() == 2 && slide.getContent() != null && !slide.getContent().isEmpty()) {
                attachments.add(new SmsAttachment(slide.getContent()));
                continue;
            }
            App.roomDb.getMmsSlideDao().updateOldSlide(slide.getId(), 1, slide.getContent());
            try (InputStream stream = getApplicationContext().getContentResolver().openInputStream(Uri.parse(slide.getLocalFilePath()))) {
                ProgressRequestBody body = new ProgressRequestBody(String.valueOf(slide.getId()), stream, slide.getFileSize(), this, this);
                Call<FileUploadResponse> call = FileServiceClient.getInstance().getFileService().uploadFile(slide.getFileName(), body);
                body.setCall(call);
                Response<FileUploadResponse> response = call.execute();
                if (!response.isSuccessful() || response.body() == null) {
                    return failed(messageId, slide, "Upload refused: " + response.code());
                }
                String json = App.getInstance().gson.toJson(response.body());
                App.roomDb.getMmsSlideDao().updateOldSlide(slide.getId(), 2, json);
                attachments.add(new SmsAttachment(json));
            } catch (Exception e) {
                if (isStopped()) {
                    return Result.failure();
                }
                return failed(messageId, slide, String.valueOf(e.getMessage()));
            }
        }
        EventBus.getDefault().post(new PwEvents.SendSms(message, attachments));
        return Result.success();
    }

    private Result failed(int messageId, MmsSlide slide, String error) {
        Logger.warn(TAG, "MMS slide " + slide.getId() + " upload failed: " + error);
        App.roomDb.getMmsSlideDao().updateOldSlide(slide.getId(), 0, slide.getContent());
        App.roomDb.getSmsStore().updateConversationServerId(messageId, null, 4);
        SmsUploadDownloadManagerOld.instance.onMmsUploadFailed(slide, error);
        return Result.failure();
    }
}
