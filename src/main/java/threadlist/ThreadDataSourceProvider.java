/*
 * Holds the thread-list dependencies and builds one ThreadDataSourceFactory from them on the first
 * getDataSourceFactory call. Kotlin's lazy delegate stores that instance, so later calls return
 * the same repository. Its default synchronized mode keeps two concurrent first calls from
 * building two instances.
 */
package threadlist;

import app.chat.Extension;
import app.chat.thread.ThreadDao;
import app.groupicon.DateFormatter;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThreadDataSourceProvider {
    private final ThreadDao threadDao;

    private final Gson gson;

    private final DateFormatter timeUtils;

    private final ConcurrentHashMap<String, Extension> extensionMap;

    private final Lazy dataSourceFactory$delegate;


    public ThreadDataSourceProvider(ThreadDao threadDao, Gson gson, DateFormatter timeUtils, ConcurrentHashMap<String, Extension> extensionMap) {
        Intrinsics.checkNotNullParameter(threadDao, "threadDao");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        Intrinsics.checkNotNullParameter(extensionMap, "extensionMap");
        this.threadDao = threadDao;
        this.gson = gson;
        this.timeUtils = timeUtils;
        this.extensionMap = extensionMap;

        // Initializer run once by the lazy delegate. It reads the provider's final fields at that
        // moment, so the factory receives the constructor's arguments.
        class ThreadDataSourceInitializer extends Lambda implements Function0 {

            ThreadDataSourceInitializer() {
                super(0);
            }

            public final ThreadDataSourceFactory invoke() {
                ThreadDao dao = threadDao;
                ConcurrentHashMap<String, Extension> extension = extensionMap;
                Gson gson = ThreadDataSourceProvider.this.gson;
                DateFormatter timeUtils = ThreadDataSourceProvider.this.timeUtils;
                return new ThreadDataSourceFactory(dao, gson, timeUtils, extension);
            }
        }

        this.dataSourceFactory$delegate = LazyKt.lazy(new ThreadDataSourceInitializer());
    }

    public final ThreadRepository getDataSourceFactory() {
        // The cast is needed because the Lazy is stored untyped; the stored value is a
        // ThreadDataSourceFactory, which implements ThreadRepository.
        return (ThreadRepository) this.dataSourceFactory$delegate.getValue();
    }
}
