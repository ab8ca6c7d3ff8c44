/*
 * Streams an InputStream as an octet-stream upload body, reporting percentages to a listener and
 * stopping once the owning Worker is stopped. writeTo copies 100 KB chunks to the sink. It reports
 * progress only when the percentage changed and more than 500 ms have passed, then closes the
 * stream. setCall should be given the Retrofit call before writing, so that a stopped worker can
 * cancel it.
 */
package com.zenvavan.glocomgo.api;

import androidx.work.Worker;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;

public class WorkProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 100 * 1024;
    private static final int MIN_RESPONSE_UPDATE_TIME_IN_MILIS = 500;

    private String mUid;
    private InputStream mInputStream;
    private long mContentLength;
    private ProgressRequestListener mListener;
    private Worker mWorker;
    private Call mCall;

    public interface ProgressRequestListener {
        void OnProgressChanged(String uid, int percentage);
    }

    public void setCall(Call mCall) {
        this.mCall = mCall;
    }

    public WorkProgressRequestBody(String uid, InputStream inputStream, long contentLength, ProgressRequestListener listener, Worker worker)
    {
        mInputStream = inputStream;
        mContentLength = contentLength;
        mListener = listener;
        mUid = uid;
        mWorker = worker;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long LastResponseUpdate = System.currentTimeMillis();

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int read;
        long uploaded = 0;
        int percentage_done = 0;
        int percentage_done_tmp = 0;

        try {
        // The stop flag is checked before each read, so a stop takes effect between chunks and
        // leaves the body short.
        while (!mWorker.isStopped()) {
            if ((read = mInputStream.read(buffer)) == -1) {
                break;
            }

            uploaded += read;
            sink.write(buffer, 0, read);
            // With 150 KB of 300 KB sent, the percentage is 50. If the content length is 0, the
            // double division gives infinity, which the int cast clamps to Integer.MAX_VALUE.
            percentage_done_tmp = (int)(((double)uploaded / (double)mContentLength) * 100);

            long currentTime = System.currentTimeMillis();
            // The timestamp advances only when a listener exists. percentage_done advances either
            // way, so an unchanged percentage is never reported twice.
            if (currentTime > LastResponseUpdate + MIN_RESPONSE_UPDATE_TIME_IN_MILIS && percentage_done != percentage_done_tmp) {
                if (mListener != null) {
                    mListener.OnProgressChanged(mUid, percentage_done_tmp);
                    LastResponseUpdate = currentTime;
                }
                percentage_done = percentage_done_tmp;
            }
        }
        } catch (IOException e) {
            try {
                mInputStream.close();
            } catch (IOException closeError) {
                // Attaching a close failure as suppressed keeps the original read or write error
                // as the one rethrown.
                e.addSuppressed(closeError);
            }
            throw e;
        }

        // Canceling the call makes the stopped upload end as canceled rather than finishing with a
        // partial body.
        if (mWorker.isStopped() && mCall != null) {
            mCall.cancel();
        }

        // The stream is closed here when the loop ends normally. An IOException from read or
        // write closes it before being rethrown.
        mInputStream.close();
        // Send final progress unless the upload was stopped
        if (mListener != null && !mWorker.isStopped()) {
            mListener.OnProgressChanged(mUid, percentage_done_tmp);
        }
    }
}
