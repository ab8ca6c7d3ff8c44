package feedback;

import androidx.work.ListenableWorker;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that streams an attachment from an InputStream, so large files are not read into
 * memory. Stops writing when the uploading worker has been stopped.
 */
public class InputStreamRequestBody extends RequestBody {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final ListenableWorker worker;
    private final InputStream inputStream;

    public InputStreamRequestBody(ListenableWorker worker, InputStream inputStream) {
        this.worker = worker;
        this.inputStream = inputStream;
    }

    @Override
    public MediaType contentType() {
        return OCTET_STREAM;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(inputStream)) {
            okio.Buffer buffer = new okio.Buffer();
            while (!worker.isStopped() && source.read(buffer, 8192) != -1) {
                sink.write(buffer, buffer.size());
            }
        }
    }
}
