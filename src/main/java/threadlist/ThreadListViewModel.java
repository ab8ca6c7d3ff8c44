/*
 * Exposes the thread list as a paged LiveData that is rebuilt whenever a new search query is
 * posted to filterLiveData. The scope filter is fixed at construction, and switchMap combines it
 * with each query to pick one of four repository data sources. Each loaded page of
 * ThreadWithRelations is converted to ThreadListModel in toModels. threads emits nothing until
 * filterLiveData holds a value, so callers must post one; an empty string lists everything in
 * scope.
 */
package threadlist;

import app.chat.thread.ThreadWithRelations;
import app.groupicon.DateFormatter;
import app.mentions.MentionTextProcessor;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThreadListViewModel extends ViewModel {
    /**
     * Fixed scope for every query; null or empty means no scope.
     */
    private final String filter;
    private final MutableLiveData<String> filterLiveData;
    private final ThreadRepository repository;
    private final LiveData<PagedList<ThreadListModel>> threads;

    public ThreadListViewModel(ThreadRepository repository, String filter) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        this.filter = filter;
        this.filterLiveData = new MutableLiveData<>();
        // Pages of 20 rows with placeholders disabled, so the list holds only rows that have
        // already loaded.
        final PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build();
        Intrinsics.checkNotNullExpressionValue(config, "Builder()\n            .s…lse)\n            .build()");
        // Called by switchMap for every new query value. Each call builds a fresh
        // LivePagedListBuilder, so the previous paged list stops being observed when the query
        // changes.
        final class ThreadsTransform extends Lambda<LiveData<PagedList<ThreadListModel>>> implements Function1<String, LiveData<PagedList<ThreadListModel>>> {
            ThreadsTransform() {
                super(1);
            }

            @Override
            public final LiveData<PagedList<ThreadListModel>> invoke(String value) {
                DataSource.Factory<Integer, ThreadWithRelations> dataSourceFactory;
                String currentFilter = ThreadListViewModel.this.filter;
                // An empty query or "%%" lists threads instead of searching them
                if (!(value == null || value.length() == 0) && !Intrinsics.areEqual(value, "%%")) {
                    // A non-empty query searches all threads when no scope is set, or only within
                    // the scope otherwise; the else branches choose between listing all threads
                    // and listing the scope.
                    if (currentFilter == null || currentFilter.length() == 0) {
                        dataSourceFactory = ThreadListViewModel.this.getRepository().searchThreads(value);
                    } else {
                        dataSourceFactory = ThreadListViewModel.this.getRepository().searchThreadsWithin(currentFilter, value);
                    }
                } else if (currentFilter == null || currentFilter.length() == 0) {
                    dataSourceFactory = ThreadListViewModel.this.getRepository().allThreads();
                } else {
                    dataSourceFactory = ThreadListViewModel.this.getRepository().threadsByFilter(currentFilter);
                }
                // mapByPage converts each page as it loads, so formatting runs per page rather
                // than over the whole table.
                return new LivePagedListBuilder<>(dataSourceFactory.mapByPage(new Function<List<ThreadWithRelations>, List<ThreadListModel>>() {
                    @Override
                    public final List<ThreadListModel> apply(List<ThreadWithRelations> page) {
                        return convertPage(ThreadListViewModel.this, page);
                    }
                }), config).build();
            }

            public static final List convertPage(ThreadListViewModel viewModel, List page) {
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(page, "it");
                return viewModel.toModels(page);
            }
        }
        this.threads = Transformations.switchMap(this.filterLiveData, new ThreadsTransform());
    }

    /**
     * Delegates to the repository's suspend-style call; the returned Object is either the name or
     * the coroutine suspension marker.
     */
    public final Object resolveName(String name, Continuation<? super String> continuation) {
        return this.repository.resolveName(name, continuation);
    }

    public final ThreadRepository getRepository() {
        return this.repository;
    }

    public final MutableLiveData<String> getFilterLiveData() {
        return this.filterLiveData;
    }

    public final LiveData<PagedList<ThreadListModel>> getThreads() {
        return this.threads;
    }

    /**
     * Each thread is parsed and resolved in place before buildModel, which reads the thread's
     * extension, chat icon info and last-message preview. The formatter comes from the repository,
     * while the context and mention processor are fetched from the App singleton on every
     * iteration. The output keeps the input order.
     */
    private final List<ThreadListModel> toModels(List<ThreadWithRelations> list) {
        ArrayList<ThreadListModel> models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (ThreadWithRelations thread : list) {
            thread.parseChatIcon(this.repository.getScheduler());
            thread.parseBody(this.repository.getScheduler());
            thread.resolveExtension(this.repository.getContactCache());
            thread.parseLastMsgInfo(this.repository.getScheduler());
            DateFormatter timeFormatter = this.repository.getTimeFormatter();
            Context applicationContext = App.getInstance().getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getInstance().applicationContext");
            MentionTextProcessor mentionTextProcessor = App.getInstance().appContainer.getMentionTextProcessor();
            models.add(ThreadListMapper.buildModel(timeFormatter, thread, applicationContext, mentionTextProcessor));
        }
        return models;
    }
}
