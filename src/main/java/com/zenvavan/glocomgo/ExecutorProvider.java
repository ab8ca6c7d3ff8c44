/*
 * Hands out nine executors, each named for a kind of work: eight single-thread executors and one
 * that posts to the Android main thread. Tasks given to the same single-thread executor run one at
 * a time in submission order. Tasks on different executors may run at the same time.
 */
package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    private final Executor backgroundExecutor;
    private final Executor ioExecutor;
    private final Executor mainThreadExecutor;
    private final Executor networkExecutor;
    private final Executor databaseExecutor;
    private final Executor cryptoExecutor;
    private final Executor fileExecutor;
    private final Executor callExecutor;
    private final Executor eventExecutor;

    /**
     * Each call creates a fresh set of threads, so components that rely on shared ordering must
     * get their executors from the same provider instance.
     */
    public ExecutorProvider() {
        this(
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                new MainThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor()
        );
    }

    private ExecutorProvider(Executor backgroundExecutor, Executor ioExecutor, MainThreadExecutor mainThreadExecutor, Executor networkExecutor, Executor databaseExecutor, Executor cryptoExecutor, Executor fileExecutor, Executor callExecutor, Executor eventExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.ioExecutor = ioExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.networkExecutor = networkExecutor;
        this.databaseExecutor = databaseExecutor;
        this.cryptoExecutor = cryptoExecutor;
        this.fileExecutor = fileExecutor;
        this.callExecutor = callExecutor;
        this.eventExecutor = eventExecutor;
    }

    public Executor getCallExecutor() {
        return callExecutor;
    }
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
    public Executor getEventExecutor() {
        return eventExecutor;
    }
    public Executor getIoExecutor() {
        return ioExecutor;
    }
    public Executor getCryptoExecutor() {
        return cryptoExecutor;
    }
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
    public Executor getDatabaseExecutor() {
        return databaseExecutor;
    }
    public Executor getNetworkExecutor() {
        return networkExecutor;
    }
    public Executor getFileExecutor() { return fileExecutor; }

    /**
     * Runs each task by posting it to a Handler on the main Looper. execute returns at once and
     * the task runs later on the main thread, even when execute is called from the main thread
     * itself.
     */
    private static class MainThreadExecutor implements Executor {

        /**
         * Bound to Looper.getMainLooper() rather than the current thread's looper, so this
         * executor can be created on any thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
