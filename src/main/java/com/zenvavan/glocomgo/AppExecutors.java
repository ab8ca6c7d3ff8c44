/*
 * Holds the app's shared executors: one background thread each for chat, diff and disk work, a
 * pool of three threads for network calls, and an executor that runs tasks on the Android main
 * thread. Callers choose where work runs through the getters. Each instance built with the public
 * constructor creates its own threads.
 */
package com.zenvavan.glocomgo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor mChatExecutor;
    private final Executor mDiffExecutor;
    private final Executor mMainThread;
    private final Executor mDiskIO;
    private final Executor mNetworkIO;

    private AppExecutors(Executor chatExecutor, Executor diffExecutor, MainThreadExecutor threadExecutor,
                         Executor diskIO, Executor networkIO) {
        mChatExecutor = chatExecutor;
        mDiffExecutor = diffExecutor;
        mMainThread = threadExecutor;
        mDiskIO = diskIO;
        mNetworkIO = networkIO;
    }

    public AppExecutors() {
        // A single-thread executor runs its tasks one at a time, in the order they were submitted.
        // The fixed pool of 3 lets up to three network tasks run at once.
        this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), new MainThreadExecutor(),
                Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3));
    }

    public Executor chatExecutor() {
        return mChatExecutor;
    }

    public Executor diffExecutor() {
        return mDiffExecutor;
    }

    public Executor mainThread() {
        return mMainThread;
    }

    /** Background work on files and the database, one task at a time. */
    public Executor diskIO() {
        return mDiskIO;
    }

    /** Network requests; a few may run at once. */
    public Executor networkIO() {
        return mNetworkIO;
    }

    /**
     * Posts each task to the main looper's queue. The task runs later on the main thread, even
     * when execute is called from that thread.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
