/*
 * Exposes a paged list of SMS conversations that follows a search string, and also passes on
 * message status updates and history export. Each value written to searchQuery runs the switchMap
 * set up in the constructor, which calls buildPagedList through the static loadPagedList bridge
 * and swaps in a new paged LiveData. An empty string or "%%" selects the unfiltered conversation
 * list; any other string selects the query-filtered one. The paging and update paths use the DAO
 * taken from the app database at construction, while fetchUri goes to the injected export helper.
 */
package app.sms2;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import sms.SmsRepository;
import sms.SmsConversationWithLastMessage;

import com.zenvavan.glocomgo.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.paging.DataSource;
import androidx.paging.PagedList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class SmsListViewModel extends ViewModel {

    public static final Companion companion = new Companion(null);

    public static final int $stable = 8;

    private final SmsHistoryExportHelper repository;
    /**
     * Read from App.roomDb in the constructor. updateSms skips work when this is null, but
     * buildPagedList fails its checkNotNull instead.
     */
    private SmsRepository smsDao;
    private MutableLiveData<String> searchQuery;
    /**
     * Every paged list built here shares this config: pages of 20 rows, with placeholders off so
     * the list holds only loaded rows.
     */
    private final PagedList.Config pagedListConfig;
    /**
     * Replaced by switchMap each time searchQuery emits, and holds no value until searchQuery is
     * first set.
     */
    private LiveData<PagedList<SmsConversationWithLastMessage>> pagedList;

    /**
     * When smsDao is null, nothing is updated. Otherwise the DAO's result is returned only when it
     * equals kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED(); any other result is replaced by Unit.INSTANCE.
     */
    public final Object updateSms(long id, String number, String text, String uid, kotlin.coroutines.Continuation<? super Unit> continuation) {
        SmsRepository dao = this.smsDao;
        if (dao != null) {
            // The continuation is passed through so the DAO can suspend; its COROUTINE_SUSPENDED
            // marker is handed back so the caller knows the result comes later.
            Object result = dao.updateMessageStatus(id, number, text, uid, continuation);
            if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Static bridge that lets the SearchSwitch function reach the private buildPagedList.
     */
    public static final LiveData loadPagedList(SmsListViewModel viewModel, String searchCriteria) {
        return viewModel.buildPagedList(searchCriteria);
    }

    public SmsListViewModel(SmsHistoryExportHelper smsListRepository) {
        super();
        Intrinsics.checkNotNullParameter(smsListRepository, "smsListRepository");

        repository = smsListRepository;
        searchQuery = new MutableLiveData<String>();
        smsDao = App.roomDb.getSmsRepository();
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();

        Intrinsics.checkNotNullExpressionValue(config, "Builder()\n            .s\u2026lse)\n            .build()");
        pagedListConfig = config;

        // Function given to switchMap: it builds a fresh paged LiveData for each new search
        // string, and switchMap stops observing the previous one.
        final class SearchSwitch extends Lambda<LiveData<PagedList<SmsConversationWithLastMessage>>> implements Function1<String, LiveData<PagedList<SmsConversationWithLastMessage>>> {
            SearchSwitch() {
                super(1);
            }

            public final LiveData<PagedList<SmsConversationWithLastMessage>> invoke(String searchCriteria) {
                SmsListViewModel viewModel = SmsListViewModel.this;
                Intrinsics.checkNotNullExpressionValue(searchCriteria, "searchCriteria");
                return SmsListViewModel.loadPagedList(viewModel, searchCriteria);
            }
        }

        pagedList = Transformations.switchMap(searchQuery, new SearchSwitch());
    }

    private final LiveData<PagedList<SmsConversationWithLastMessage>> buildPagedList(String searchCriteria) {
        LiveData pagedList;
        // Example: "" or "%%" takes the else branch and lists all conversations, while a string
        // such as "bob" goes unchanged to pagedConversationsByQuery.
        if (!Intrinsics.areEqual(searchCriteria, "") && !Intrinsics.areEqual(searchCriteria, "%%")) {
            SmsRepository dao = this.smsDao;
            // Throws if the database gave no DAO, unlike updateSms, which only skips.
            Intrinsics.checkNotNull(dao);
            DataSource.Factory factory = dao.pagedConversationsByQuery(searchCriteria);
            PagedList.Config config = this.pagedListConfig;
            pagedList = (new androidx.paging.LivePagedListBuilder<>(factory, config)).build();
            Intrinsics.checkNotNullExpressionValue(pagedList, "{\n            LivePagedL\u2026Config).build()\n        }");
        } else {
            SmsRepository dao = this.smsDao;
            Intrinsics.checkNotNull(dao);
            DataSource.Factory factory = dao.pagedConversations();
            PagedList.Config config = this.pagedListConfig;
            pagedList = (new androidx.paging.LivePagedListBuilder<>(factory, config)).build();
            Intrinsics.checkNotNullExpressionValue(pagedList, "{\n            LivePagedL\u2026Config).build()\n        }");
        }

        return pagedList;
    }

    /**
     * Suspends through the helper's export and resumes with the Uri it produces.
     */
    public final Object fetchUri(kotlin.coroutines.Continuation<? super Uri> continuation) {
        return this.repository.export(continuation);
    }

    public final MutableLiveData<String> getSearchQuery() {
        return this.searchQuery;
    }

    public final LiveData<PagedList<SmsConversationWithLastMessage>> getPagedList() {
        return this.pagedList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
