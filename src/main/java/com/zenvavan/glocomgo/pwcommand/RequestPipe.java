package com.zenvavan.glocomgo.pwcommand;

import app.groupicon.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

public class RequestPipe {
    private static final String TAG = "RequestPipe";
    private Executor writeExecutor = Executors.newSingleThreadExecutor();
    private SSLSocket socket;

    public RequestPipe(SSLSocket socket) {
        this.socket = socket;
    }

    public void send(String buffer, ResponseCallback responseCallback) {
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.getOutputStream().write(buffer.concat("\n").getBytes());
                    socket.getOutputStream().flush();
                    responseCallback.onSent();
                    Logger.debug(TAG, "sent: " + buffer.length() + " chars");
                } catch (Exception e) {
                    Logger.debug(TAG, "failed to write to socket:\n" + socket);
                    e.printStackTrace();
                    responseCallback.onError(e);
                }
            }
        });
    }

    public interface ResponseCallback {
        void onSent();
        void onError(Throwable t);
    }
}
