/*
 * Data-access contract for the thread list: the contact cache, a Gson instance, the date
 * formatter, four paged ThreadWithRelations sources keyed by Integer position, and name resolution
 * through a Kotlin continuation.
 */
package threadlist;

import app.chat.Extension;
import app.chat.thread.ThreadWithRelations;
import app.groupicon.DateFormatter;

import androidx.paging.DataSource;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

public interface ThreadRepository {
    ConcurrentHashMap<String, Extension> getContactCache();

    com.google.gson.Gson getScheduler();

    DateFormatter getTimeFormatter();

    DataSource.Factory<Integer, ThreadWithRelations> allThreads();

    DataSource.Factory<Integer, ThreadWithRelations> threadsByFilter(String filterValue);

    DataSource.Factory<Integer, ThreadWithRelations> searchThreads(String query);

    /**
     * scopeValue receives the view model's fixed filter, and query receives the search text.
     */
    DataSource.Factory<Integer, ThreadWithRelations> searchThreadsWithin(String scopeValue, String query);

    Object resolveName(String str, Continuation<? super String> continuation);
}
