/*
 * Streams an InputStream into an OkHttp request body in 100 KiB chunks and reports percent
 * progress under the file name. It stops early when the owning WorkManager Worker is stopped, and
 * setCall links the call so that a stop can cancel it.
 */
package com.zenvavan.glocomgo.api;

import androidx.work.Worker;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;

public class ProgressRequestBody extends RequestBody {
    private InputStream stream;
    private long totalBytes;
    private ProgressListener listener;
    private String fileName;
    private Worker worker;
    private Call call;

    public ProgressRequestBody(String file, InputStream stream, long totalBytes, ProgressListener listener, Worker worker) {
        this.stream = stream;
        this.totalBytes = totalBytes;
        this.listener = listener;
        fileName = file;
        this.worker = worker;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    /**
     * Percent is uploaded divided by totalBytes, times 100, truncated, so 256000 of 1024000 bytes
     * gives 25; totalBytes must be positive for this to stay within 0–100. After the loop, a final
     * report sends the last value, such as 100, unless the worker was stopped, so the 500 ms
     * throttle cannot swallow completion.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long uploaded = 0;
        int read;
        byte[] buffer = new byte[100 * 1024];
        long lastVisualUpdate = System.currentTimeMillis();
        int last = 0;
        int p = 0;
        try {
            // stop reading as soon as the worker is stopped
            while (!worker.isStopped() && (read = stream.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                p = (int) ((double)uploaded / (double)totalBytes * 100.0);
                if (listener != null) {
                    final long visualMoment = System.currentTimeMillis();
                    // report progress at most every 500 ms and only when it changed
                    if (visualMoment > lastVisualUpdate + 500 && last != p) {
                        last = p;
                        listener.onProgress(fileName, p);
                        lastVisualUpdate = visualMoment;
                    }
                }
            }

            // The call is cancelled only if setCall ran before this write. The finally block
            // closes the stream even when a read or write throws.
            if (worker.isStopped() && call != null) {
                call.cancel();
            }
        } finally {
            stream.close();
        }
        if (listener != null && !worker.isStopped()) {
            listener.onProgress(fileName, p);
        }
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public interface ProgressListener {
        void onProgress(String filename, int percent);
    }
}
