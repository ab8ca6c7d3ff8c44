package app.recent;

import android.content.Context;

import androidx.fragment.app.m_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.s0_2;

import app.chat.CallRecord;
import app.chat.RecentCall;
import app.chat.RecentCallDao;

import app.notify.NotificationHelper;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.List;

import sendemail.ui.SendEmailBottomSheet;

import y6.d_2;
import y6.e_2;
import y6.h_2;

public class RecentViewModel extends s0_2 {

    /**
     * Each value posted here decides which paged list recents exposes.
     */
    public c0_2<String> searchQuery = new c0_2<>();

    private RecentCallDao repository;
    private LiveData<h_2<CallRecord>> recents;
    private LiveData<ArrayList<Conference>> conferences;

    public RecentViewModel() {
        App.getInstance();
        repository = App.roomDb.recentCallDao();
        recents = createRecents();
        conferences = App.getInstance().confManager.getConferences();

    }


    /**
     * Every loaded page has the shared Gson set on each record in place before delivery.
     */
    private LiveData<h_2<CallRecord>> buildRecents(h_2.f_2 config) {
        d_2.a_2 dataSourceBuilder = repository
                .getPagedCalls()
                .b(new p.a_2<List<CallRecord>, List<CallRecord>>() {
                    @Override
                    public List<CallRecord> apply(List<CallRecord> input) {
                        for (CallRecord call : input) {
                            call.setGson(App.getInstance().gson);
                        }
                        return input;
                    }
                });

        return new e_2<>(dataSourceBuilder, config).a();
    }


    private LiveData<h_2<CallRecord>> buildSearchResults(h_2.f_2 config) {
        d_2.a_2 dataSourceBuilder = repository
                .getPagedCallsByNumber(this.searchQuery.f())
                .b(new p.a_2<List<CallRecord>, List<CallRecord>>() {
                    @Override
                    public List<CallRecord> apply(List<CallRecord> input) {
                        for (CallRecord call : input) {
                            call.setGson(App.getInstance().gson);
                        }
                        return input;
                    }
                });

        return new e_2<>(dataSourceBuilder, config).a();
    }

    private LiveData<h_2<CallRecord>> queryRecents(String query) {

        // The same paging configuration serves both the full list and the search list.
        h_2.f_2 config = new h_2.f_2.a_2()
                .c(8)
                .b(false)
                .a();

        // Null, empty and "%%" are all treated as no search and show every call.
        if (query == null || query.equals("") || query.equals("%%")) {
            return buildRecents(config);
        } else {
            return buildSearchResults(config);
        }

    }

    /**
     * With PW enabled, the seen state is posted as an event; otherwise local notifications are
     * cancelled and the stored missed count is reset to 0.
     */
    public void markMissedCallsSeen(Context context) {

        if (App.getInstance().profile.isPwEnabled()) {
            ul.c_2.d().n(new PwEvents.MarkMissedCallSeen());
        } else {
            NotificationHelper.getInstance(context).cancelMissedCallNotifs();
            App.getInstance().profile.setMissedCallCount(0).save();
        }

    }

    /**
     * uniqueNumbers must not be empty. More than one number opens a picker sheet; exactly one is
     * called directly.
     */
    public void showCallDialog(ArrayList<String> uniqueNumbers, Context context, m_2 m) {
        if (uniqueNumbers.size() > 1) {
            SendEmailBottomSheet.Factory.newInstance(uniqueNumbers).X3(m, null);
        } else {
            String number = uniqueNumbers.get(0);
            App.getInstance().notificationManager.callHelper().call(number, context);
        }
    }

    private void updateRecord(String number, String contactName, String contactPhotoThumbUrl) {

        repository.updateContact(number, contactName, contactPhotoThumbUrl);
    }

    /*
     *  Reactive Searchable queries
     */
    private LiveData<h_2<CallRecord>> createRecents() {
        // Each searchQuery value is handed to queryRecents to build its paged list.
        return r0_2.b(searchQuery, (query) -> this.queryRecents(query));
    }

    public LiveData<ArrayList<Conference>> getConferences() {
        return conferences;
    }

    public LiveData<h_2<CallRecord>> getRecents() {
        return recents;
    }

    public LiveData<List<RecentCall>> getSearchResults(String query) {
        return repository.watchCallsByNumber(query);

    }

    /**
     * The Room write runs on the background executor, since Room rejects database access on the
     * main thread by default.
     */
    public void updateRecordInBackground(final String number, final String contactName, final String contactPhotoThumbUrl) {
        App.getInstance().executors().diskIO().execute(() -> {
            RecentViewModel.this.updateRecord(number, contactName, contactPhotoThumbUrl);
        });
    }
}
