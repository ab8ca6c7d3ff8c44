/*
 * Exposes a paged, live list of SMS conversations that follows a search query. Each value set on
 * the query LiveData drives a switchMap, which builds a fresh LivePagedListBuilder over the
 * conversation store. An empty or "%%" query gives the full list, and any other query gives a
 * filtered list. Observers of the paged list see the result for the latest query, because
 * switchMap stops observing the earlier one. The store and a number-input repository come from the
 * application's singletons when the view model is built.
 */
package messaging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.sms.SmsConversation;
import app.sms.SmsConversationStore;

import sms2.SmsNumberInput;

public final class SmsListViewModelOld extends ViewModel
{
    public static final SmsListViewModelOldCompanion companion = new SmsListViewModelOldCompanion(null);
    public static final int DEFAULT_SIZE = 8;

    /**
     * Input side of the switchMap. It starts with no value, so the paged list emits nothing until
     * a query is set.
     */
    private final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    private final SmsNumberInput repository;
    private SmsConversationStore smsDataSource;
    private LiveData<PagedList<SmsConversation>> pagedList;
    private final PagedList.Config pagedListConfig;

    public SmsListViewModelOld()
    {
        this.repository = App.getInstance().appContainer.getSmsNumberInput();
        this.smsDataSource = App.roomDb.getConversationStore();

        // Shared by both branches: pages of 20 rows with placeholders off, so the list holds only
        // loaded items and its size grows as pages arrive.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build();
        Intrinsics.checkNotNullExpressionValue(config, "Builder()\n        .setPa\u2026s(false)\n        .build()");
        pagedListConfig = config;

        // Function given to switchMap. Each new query value produces a new LiveData through
        // createPagedList.
        final class SearchQueryTransform extends Lambda<LiveData<PagedList<SmsConversation>>> implements Function1<String, LiveData<PagedList<SmsConversation>>> {
            SearchQueryTransform() { super(1); }

            @Override
            public final LiveData<PagedList<SmsConversation>> invoke(String searchCriteria) {
                return createPagedList(searchCriteria);
            }
        }
        // On each query change, switchMap moves observers to the newest result, so a new query
        // replaces the list rather than merging with it.
        this.pagedList = Transformations.switchMap(searchQuery, new SearchQueryTransform());
    }

    /**
     * Chooses between the unfiltered and the searched data source factory. For example, "" or "%%"
     * lists all conversations, while a string such as "ann" is passed unchanged to
     * searchConversations. The null check on smsDataSource throws if the store is missing.
     */
    private final LiveData<PagedList<SmsConversation>> createPagedList(String searchCriteria)
    {
        LiveData<PagedList<SmsConversation>> res;
        if (Intrinsics.areEqual(searchCriteria, "") || Intrinsics.areEqual(searchCriteria, "%%")) {
            SmsConversationStore dataSource = this.smsDataSource;
            Intrinsics.checkNotNull(dataSource);
            DataSource.Factory builder = dataSource.allConversations();
            PagedList.Config config = this.pagedListConfig;
            res = new LivePagedListBuilder(builder, config).build();
            Intrinsics.checkNotNullExpressionValue(res, "{\n            LivePagedL\u2026Config).build()\n        }");
        } else {
            SmsConversationStore dataSource = this.smsDataSource;
            Intrinsics.checkNotNull(dataSource);
            DataSource.Factory builder = dataSource.searchConversations(searchCriteria);
            PagedList.Config config = this.pagedListConfig;
            res = new LivePagedListBuilder(builder, config).build();
            Intrinsics.checkNotNullExpressionValue(res, "{\n            LivePagedL\u2026Config).build()\n        }");
        }
        return res;
    }

    public final MutableLiveData<String> getSearchQuery() {
        return this.searchQuery;
    }

    public final LiveData<PagedList<SmsConversation>> getPagedList() {
        return this.pagedList;
    }

    public final SmsNumberInput getRepository() {
        return this.repository;
    }

    public static final class SmsListViewModelOldCompanion
    {
        private SmsListViewModelOldCompanion() {}
        public SmsListViewModelOldCompanion(DefaultConstructorMarker defaultConstructorMarker) { this(); }
    }

}
