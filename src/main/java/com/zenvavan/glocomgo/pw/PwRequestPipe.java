package com.zenvavan.glocomgo.pw;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

/**
 * Writes request lines of the old connection to the socket, one at a time, each ended by a newline.
 */
public class PwRequestPipe {

    public interface PwRequestListener {
        void onDone();

        void onError(Throwable throwable);
    }

    private final Executor writeExecutor = Executors.newSingleThreadExecutor();
    private final SSLSocket socket;

    public PwRequestPipe(SSLSocket socket) {
        this.socket = socket;
    }

    public void write(final String line, final PwRequestListener listener) {
        writeExecutor.execute(() -> {
            try {
                socket.getOutputStream().write((line + "\n").getBytes());
                socket.getOutputStream().flush();
                listener.onDone();
            } catch (Exception e) {
                listener.onError(e);
            }
        });
    }
}
