/*
 * Serves the central phonebook to the UI by pairing a local DAO, used for reads, with a remote API
 * that is used only during sync. sync hands the API to the connector and picks either a
 * single-sign-on path or a credential path based on the profile. searchContacts turns a DAO query
 * into paged live data, and getContact reads one contact with its numbers straight from the DAO.
 * All collaborators and credentials are fixed at construction and never reassigned.
 */
package app.phonebook;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.call.CallConnector;
import app.contacts2.CentralPhoneBookDao;
import app.contacts2.ContactWithNumber;
import app.contacts2.ContactWithNumbers;
import app.directory2.CentralPhoneBookApi;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CentralPhonebookRepository implements PhonebookRepository {

    public static final PhonebookRepositoryCompanion Companion = new PhonebookRepositoryCompanion(null);
    public static final int MAX_SIZE = 8;
    private final CentralPhoneBookDao dao;
    private final CentralPhoneBookApi api;
    private final Profile profile;
    /**
     * Read only on the non-SSO branch of sync, together with password.
     */
    private final String email;
    private final String password;
    private final CallConnector helper;

    public CentralPhonebookRepository(CentralPhoneBookDao centralPhoneBookDao, CentralPhoneBookApi centralPhoneBookApi, Profile profile, String email, String password, CallConnector centralPhoneBookHelper) {
        Intrinsics.checkNotNullParameter(centralPhoneBookDao, "centralPhoneBookDao");
        Intrinsics.checkNotNullParameter(centralPhoneBookApi, "centralPhoneBookApi");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(centralPhoneBookHelper, "centralPhoneBookHelper");
        this.dao = centralPhoneBookDao;
        this.api = centralPhoneBookApi;
        this.profile = profile;
        this.email = email;
        this.password = password;
        this.helper = centralPhoneBookHelper;
    }

    /**
     * Suspending call that follows the Continuation convention: the returned Object is either the
     * connection result or the coroutine suspension marker. When the profile's SSO session is
     * enabled, only the API is passed. Otherwise email, password and the profile's last central
     * phonebook sync timestamp are passed too, so the stored credentials matter only in that
     * branch.
     */
    @Override
    public Object sync(Continuation<? super CallConnector.ConnectionResult> continuation) {
        if (this.profile.getSsoSession().isEnabled()) {
            return this.helper.connect(this.api, continuation);
        }
        return this.helper.connectWithInfo(this.api, this.email, this.password, this.profile.getCentralPhoneBookSyncTimestamp(), continuation);
    }

    /**
     * A query that is empty or only whitespace lists every contact via getAll, and anything else
     * goes through dao.search. Pages hold 100 rows with placeholders off, so the list grows as
     * pages load instead of holding null slots. Each call builds a new LiveData, so when the query
     * changes, observers must switch to the returned instance.
     */
    @Override
    public LiveData<PagedList<ContactWithNumber>> searchContacts(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        DataSource.Factory paged = StringsKt.isBlank(query) ? this.dao.getAll() : this.dao.search(query);
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        builder.setPageSize(100);
        PagedList.Config pagedListConfig = builder.build();
        Intrinsics.checkNotNullExpressionValue(pagedListConfig, "Builder().apply {\n      \u2026E_SIZE)\n        }.build()");
        LiveData<PagedList<ContactWithNumber>> data = new LivePagedListBuilder<>(paged, pagedListConfig).build();
        Intrinsics.checkNotNullExpressionValue(data, "LivePagedListBuilder(cpb\u2026 pagedListConfig).build()");
        return data;
    }

    /**
     * Delegates straight to the DAO on the caller's thread, with no caching.
     */
    @Override
    public ContactWithNumbers getContact(long contactId) {
        return this.dao.getContact(contactId);
    }

    public static final class PhonebookRepositoryCompanion {
        private PhonebookRepositoryCompanion() {
        }

        public PhonebookRepositoryCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
