/*
 * Implements ThreadRepository by passing each thread query straight to ThreadDao, which returns a
 * paging DataSource.Factory keyed by Integer. The remaining methods return the Gson, DateFormatter
 * and contact map passed to the constructor, so every caller shares those same instances,
 * including the mutable ConcurrentHashMap. The constructor rejects null arguments through Kotlin's
 * parameter checks, and ThreadDataSourceProvider builds one instance lazily.
 */
package threadlist;

import app.chat.Extension;
import app.chat.thread.ThreadDao;
import app.chat.thread.ThreadWithRelations;
import app.groupicon.DateFormatter;

import androidx.paging.DataSource;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadDataSourceFactory implements ThreadRepository {
    private final ThreadDao threadDao;

    private final Gson gson;

    private final DateFormatter timeUtils;

    private final ConcurrentHashMap<String, Extension> extensionMap;


    public ThreadDataSourceFactory(ThreadDao threadDao, Gson gson, DateFormatter timeUtils, ConcurrentHashMap<String, Extension> extensionMap) {
        Intrinsics.checkNotNullParameter(threadDao, "threadDao");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        Intrinsics.checkNotNullParameter(extensionMap, "extensionMap");
        this.threadDao = threadDao;
        this.gson = gson;
        this.timeUtils = timeUtils;
        this.extensionMap = extensionMap;
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> threadsByFilter(String sessionId) {
        // Fails fast on a null session id before the DAO is reached.
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.threadDao.getThreadsBySessionId(sessionId);
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> searchThreads(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return this.threadDao.searchThreads(query);
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> searchThreadsWithin(String sessionId, String query) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(query, "query");
        return this.threadDao.searchThreadsInSession(sessionId, query);
    }

    @Override
    public ConcurrentHashMap<String, Extension> getContactCache() {
        // Returned by reference: entries added by any caller are visible to every user of this
        // repository.
        return this.extensionMap;
    }

    @Override
    public Object resolveName(String id, Continuation<? super String> continuation) {
        // Suspend-style call: the DAO receives the caller's continuation and may return Kotlin's
        // suspension marker instead of the name.
        return this.threadDao.findName(id, continuation);
    }

    @Override
    public Gson getScheduler() {
        return this.gson;
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> allThreads() {
        return this.threadDao.getAllThreads();
    }

    @Override
    public DateFormatter getTimeFormatter() {
        return this.timeUtils;
    }
}
