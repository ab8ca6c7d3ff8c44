package app.sms2;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.s0_2;

import sms.SmsRepository;
import sms.SmsConversationWithLastMessage;

import com.zenvavan.glocomgo.App;

import lk.z_2;

import xk.l_2;

import y6.d_2;
import y6.h_2;

import yk.o_2;
import yk.p_2;

/**
 * Exposes a paged list of conversations that follows searchQuery, with an export to a Uri.
 */
public final class SmsListViewModel extends s0_2 {

    public static final Companion companion = new Companion(null);

    public static final int $stable = 8;

    private final SmsHistoryExportHelper repository;
    private SmsRepository smsDao;
    private c0_2<String> searchQuery;
    private final h_2.f_2 pagedListConfig;
    private LiveData<h_2<SmsConversationWithLastMessage>> pagedList;

    /**
     * When smsDao is null, nothing is updated. Otherwise the DAO's result is returned only when it
     * equals qk.b_2.d(); any other result is replaced by z_2.a.
     */
    public final Object updateSms(long id, String number, String text, String uid, pk.d_2<? super z_2> continuation) {
        SmsRepository dao = this.smsDao;
        if (dao != null) {
            Object result = dao.updateSms(id, number, text, uid, continuation);
            if (result == qk.b_2.d()) {
                return result;
            }
            return z_2.a;
        }
        return z_2.a;
    }

    public static final LiveData loadPagedList(SmsListViewModel viewModel, String searchCriteria) {
        return viewModel.buildPagedList(searchCriteria);
    }

    public SmsListViewModel(SmsHistoryExportHelper smsListRepository) {
        super();
        o_2.g(smsListRepository, "smsListRepository");

        repository = smsListRepository;
        searchQuery = new c0_2<String>();
        smsDao = App.roomDb.smsDao();
        // Pages hold 20 conversations.
        h_2.f_2 config = new h_2.f_2.a_2()
                .c(20)
                .b(false)
                .a();

        o_2.f(config, "Builder()\n            .s\u2026lse)\n            .build()");
        pagedListConfig = config;

        final class SearchSwitch extends p_2<LiveData<h_2<SmsConversationWithLastMessage>>> implements l_2<String, LiveData<h_2<SmsConversationWithLastMessage>>> {
            SearchSwitch() {
                super(1);
            }

            public final LiveData<h_2<SmsConversationWithLastMessage>> invoke(String searchCriteria) {
                SmsListViewModel viewModel = SmsListViewModel.this;
                o_2.f(searchCriteria, "searchCriteria");
                return SmsListViewModel.loadPagedList(viewModel, searchCriteria);
            }
        }

        // pagedList is derived from searchQuery through SearchSwitch, which passes each query to
        // buildPagedList.
        pagedList = r0_2.b(searchQuery, new SearchSwitch());
    }

    private final LiveData<h_2<SmsConversationWithLastMessage>> buildPagedList(String searchCriteria) {
        LiveData pagedList;
        // An empty query and "%%" both load the unfiltered list. Any other string goes to
        // searchConversations unchanged, so callers supply any wildcards.
        if (!o_2.b(searchCriteria, "") && !o_2.b(searchCriteria, "%%")) {
            SmsRepository dao = this.smsDao;
            o_2.d(dao);
            d_2.a_2 factory = dao.searchConversations(searchCriteria);
            h_2.f_2 config = this.pagedListConfig;
            pagedList = (new y6.e_2<>(factory, config)).a();
            o_2.f(pagedList, "{\n            LivePagedL\u2026Config).build()\n        }");
        } else {
            SmsRepository dao = this.smsDao;
            o_2.d(dao);
            d_2.a_2 factory = dao.getConversations();
            h_2.f_2 config = this.pagedListConfig;
            pagedList = (new y6.e_2<>(factory, config)).a();
            o_2.f(pagedList, "{\n            LivePagedL\u2026Config).build()\n        }");
        }

        return pagedList;
    }

    /**
     * Export is delegated entirely to the repository given at construction.
     */
    public final Object fetchUri(pk.d_2<? super Uri> continuation) {
        return this.repository.exportToUri(continuation);
    }

    public final c0_2<String> getSearchQuery() {
        return this.searchQuery;
    }

    public final LiveData<h_2<SmsConversationWithLastMessage>> getPagedList() {
        return this.pagedList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(yk.g_2 marker) {
            this();
        }
    }
}
