/*
 * Streams an input stream to OkHttp as the body of an upload, and stops early once the owning
 * WorkManager worker is stopped. writeTo copies the stream into the sink in 100 KB chunks and
 * always closes the stream when it ends. setActiveCall has to be given the Retrofit call before
 * writeTo runs, or a stop will not cancel anything.
 */
package app.chat.groupicon;

import app.groupicon.Logger;

import androidx.work.CoroutineWorker;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;

public final class GroupIconRequestBody extends RequestBody {
    public static final Companion Companion = new Companion(null);
    private final CoroutineWorker worker;
    private final InputStream inputStream;

    /**
     * Stays null until setActiveCall is called; while it is null, a stopped worker only ends the
     * copy loop.
     */
    private Call<FileUploadResponse> activeCall;

    public GroupIconRequestBody(CoroutineWorker worker, InputStream is) {
        this.worker = worker;
        this.inputStream = is;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The buffer holds 102400 bytes (100 × 1024), the most read from the stream per iteration.
        byte[] buffer = new byte[102400];
        int bytesRead;
        try {
            // Copy until the stream ends or the worker is stopped; a stopped worker also cancels the call.
            while (!this.worker.isStopped() && (bytesRead = this.inputStream.read(buffer)) != -1) {
                sink.write(buffer, 0, bytesRead);
            }
            // The loop ends either at end of stream or on a stop, so the stop is checked again
            // here to tell the two apart.
            if (this.worker.isStopped()) {
                Call<FileUploadResponse> call = this.activeCall;
                if (call != null) {
                    call.cancel();
                }
            }
        } finally {
            Logger.debug("GroupIconWorkRequestBod", "closeInputStream");
            // Runs even when a read or write throws, so the stream is closed after a single
            // writeTo attempt, and a second write would read a closed stream.
            this.inputStream.close();
        }
    }

    public final void setActiveCall(Call<FileUploadResponse> call) {
        this.activeCall = call;
    }

    @Override
    public MediaType contentType() {

        // The icon is sent as raw bytes, with no image subtype.
        MediaType mt = MediaType.Companion.parse("application/octet-stream");
        return mt;
    }

    public static final class Companion {


        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
