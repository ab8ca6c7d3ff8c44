/*
 * Uploads the file attachments of one outgoing message session and then hands the message to the
 * app's SMS manager for sending. The session uid arrives in the input data. A session with a
 * recent upload in the last five minutes is treated as done. For each file part not yet at status
 * 2, the worker streams the file through ProgressRequestBody, which reports progress to onProgress
 * and on to SmsUploadDownloadManager. The server's reply is saved as JSON on the slide. Once every
 * part is uploaded, sending starts on GlobalScope, so doWork returns before the send completes.
 */
package com.zenvavan.glocomgo.workers.sms

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.chat.model.ApiNotSupported
import app.chat.model.FatalFailure
import app.chat.model.MalformedRequest
import app.chat.model.RetryableFailure
import app.chat.model.SendFailed
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.sms2.SmsUploadDownloadManager
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileServiceClient
import com.zenvavan.glocomgo.api.ProgressRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sms.MmsPart
import java.util.concurrent.TimeUnit

class SmsUploadWorker(context: Context, params: WorkerParameters) :
        Worker(context, params),
        ProgressRequestBody.ProgressListener {

    override fun onProgress(uuid: String?, newProgress: Int) {
                Logger.debug("SmsWorker", "uuid: $uuid, newProgress: $newProgress")
        if (!isStopped) {
                        SmsUploadDownloadManager.instance.setProgress(uuid!!, newProgress)
        }
    }
    override fun doWork(): Result {
        return try {
            val inputData = getInputData() ?: return Result.failure()

            val smsSessionUid = inputData.getString("KEY_SMS_UID") ?: return Result.failure()
            // The cutoff is now minus 300,000,000,000 ns, which is five minutes. If a recent
            // upload is found, the worker returns success without uploading anything.
            if (App.roomDb.getSmsMessageDao().findRecentUpload(smsSessionUid, Utils.getUtcTimestampInNano()
                            - TimeUnit.NANOSECONDS.convert(5, TimeUnit.MINUTES)) != null) return Result.success()
            // The attachments only: the text part travels in the message field.
            val parts = App.roomDb.getMmsSlideDao().getSlides(smsSessionUid)?.filter { it.type == MmsPart.TYPE_FILE } ?: return Result.failure()
            for (mmsPart in parts) {
                // Parts at status 2 are skipped and keep their stored data. A rerun therefore
                // uploads only the remaining parts.
                if (mmsPart.status == 2) {
                    continue
                }
                App.roomDb.getMmsSlideDao().markInProgress(mmsPart.id)
                val uri = Uri.parse(mmsPart.localFilePath)
                val inputStream = getApplicationContext().getContentResolver().openInputStream(uri)
                val requestBody = ProgressRequestBody(mmsPart.id.toString(), inputStream, mmsPart.fileSize,
                        this, this)

                val uploadCall = FileServiceClient.getInstance().fileService.uploadFile(mmsPart.fileName, requestBody)
                requestBody.call = uploadCall
                // Blocking execute is acceptable here because Worker.doWork already runs off the
                // main thread.
                val response = uploadCall.execute()
                // One failed part marks that slide failed and sets the message status to 0. The
                // worker still returns success, so WorkManager will not retry, and the later parts
                // are left unuploaded.
                if (!response.isSuccessful || response.body() == null) {
                    App.roomDb.getMmsSlideDao().markFailed(mmsPart.id)
                    App.roomDb.getSmsMessageDao().updateStatus(smsSessionUid, 0)
                    return Result.success()
                } else {
                    Logger.debug("SmsWorker", "MMS_SLIDE_" + mmsPart.id + " " + response.body())
                    val responseJson = App.getInstance().gson.toJson(response.body())
                    // The in-memory part is updated too, because this same list is passed to
                    // sendMessages below.
                    mmsPart.data = responseJson
                    App.roomDb.getMmsSlideDao().updateFileInfo(mmsPart.id, responseJson)
                }
            }

            App.roomDb.getSmsMessageDao().updateStatus(smsSessionUid, -3)
            // A missing message ends in failure even though every upload finished.
            val sessionMessage = App.roomDb.getSmsMessageDao().findByUid(smsSessionUid)
                    ?: return Result.failure()
            // Fire-and-forget: the send outlives this worker. Its result is only used to show
            // toasts, which must be posted on the main thread.
            GlobalScope.launch {
                val sendResult = App.getInstance().appContainer.getSmsManager().sendMessages(sessionMessage, parts)
                // Only these two outcomes show a message to the user. All other results take no
                // action.
                if (sendResult == ApiNotSupported) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(applicationContext, applicationContext.getString(R.string.api_not_supported), Toast.LENGTH_SHORT).show()
                    }
                } else if (sendResult == MalformedRequest) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(applicationContext, applicationContext.getString(R.string.action_not_yet_supported_breakline), Toast.LENGTH_SHORT).show()
                    }
                } else if (sendResult == SendFailed) {
                } else if (sendResult is RetryableFailure) {
                } else if (sendResult is FatalFailure) {
                }
            }

            // Success here means the uploads completed, not that the message was delivered.
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, for example from opening the file stream, fails the work. A part
            // already marked in progress keeps that state.
            Result.failure()
        }
    }

    companion object {
    }
}
