/*
 * Supplies the recent-calls screen with a paged call list that switches between all calls and a
 * number search as searchQuery changes, plus the conference list and one-shot actions. Each new
 * query builds a fresh paged source from the call DAO. Each page has its email lists parsed before
 * it reaches observers. The remaining methods place calls, send mail, clear missed-call state and
 * write contact details back to stored call records, the last on the disk IO executor.
 */
package app.recent;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import app.chat.CallRecord;
import app.chat.RecentCall;
import app.chat.RecentCallDao;
import app.makecall.MakeCallUtils;

import app.notify.NotificationHelper;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.List;

import sendemail.ui.SendEmailBottomSheet;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
public class RecentViewModel extends ViewModel {

    /**
     * recents emits nothing until this holds a value, because switchMap waits for its source.
     */
    public MutableLiveData<String> searchQuery = new MutableLiveData<>();

    private RecentCallDao repository;
    private LiveData<PagedList<CallRecord>> recents;
    private LiveData<ArrayList<Conference>> conferences;

    public RecentViewModel() {
        App.getInstance();
        repository = App.roomDb.getRecentCallDao();
        recents = createRecents();
        conferences = App.getInstance().confManager.getConferences();

    }


    private LiveData<PagedList<CallRecord>> buildRecents(PagedList.Config config) {
        DataSource.Factory dataSourceBuilder = repository
                .getPagedCalls()
                .mapByPage(new androidx.arch.core.util.Function<List<CallRecord>, List<CallRecord>>() {
                    @Override
                    public List<CallRecord> apply(List<CallRecord> input) {
                        // Each page is processed as it loads, using the app's shared Gson, so
                        // observers receive records whose email lists are already loaded.
                        for (CallRecord call : input) {
                            call.loadEmailList(App.getInstance().gson);
                        }
                        return input;
                    }
                });

        return new LivePagedListBuilder<>(dataSourceBuilder, config).build();
    }


    private LiveData<PagedList<CallRecord>> buildSearchResults(PagedList.Config config) {
        DataSource.Factory dataSourceBuilder = repository
                .getPagedCallsByNumber(this.searchQuery.getValue())
                .mapByPage(new androidx.arch.core.util.Function<List<CallRecord>, List<CallRecord>>() {
                    @Override
                    public List<CallRecord> apply(List<CallRecord> input) {
                        for (CallRecord call : input) {
                            call.loadEmailList(App.getInstance().gson);
                        }
                        return input;
                    }
                });

        return new LivePagedListBuilder<>(dataSourceBuilder, config).build();
    }

    private LiveData<PagedList<CallRecord>> queryRecents(String query) {

        // Pages hold 8 records and placeholders are off, so loaded lists contain no null entries.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(8)
                .setEnablePlaceholders(false)
                .build();

        // null, an empty query and "%%" all mean no filter, so every call is listed.
        if (query == null || query.equals("") || query.equals("%%")) {
            return buildRecents(config);
        } else {
            return buildSearchResults(config);
        }

    }

    public void markMissedCallsSeen(Context context) {

        // With call history enabled, the seen state is left to an event bus subscriber. Otherwise
        // notifications are cancelled and the stored count is reset to 0 here.
        if (App.getInstance().profile.isCallHistoryEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.MarkMissedCallSeen());
        } else {
            NotificationHelper.getInstance(context).cancelMissedCallNotifs();
            App.getInstance().profile.setMissedCallCount(0).save();
        }

    }

    public void showCallDialog(ArrayList<String> uniqueNumbers, Context context, FragmentManager m) {
        // uniqueNumbers must not be empty. Several numbers open a chooser and the tapped one is
        // dialled; a single number is dialled at once.
        if (uniqueNumbers.size() > 1) {
            final String[] numbers = uniqueNumbers.toArray(new String[0]);
            new android.app.AlertDialog.Builder(context)
                    .setItems(numbers, (dialog, which) -> new MakeCallUtils().makeCall(context, numbers[which], "", false, App.getInstance().isNetworkConnected(), false))
                    .show();
        } else {
            String number = uniqueNumbers.get(0);
            new MakeCallUtils().makeCall(context, number, "", false, App.getInstance().isNetworkConnected(), false);
        }
    }

    /**
     * emails must not be empty. More than one address opens a picker sheet; exactly one is mailed
     * directly.
     */
    public void sendEmail(ArrayList<String> emails, Context context, FragmentManager m) {
        if (emails.size() > 1) {
            SendEmailBottomSheet.FACTORY.createWithEmails(emails).show(m, null);
        } else {
            new utils.SendEmailUtils().sendEmail(emails.get(0), context);
        }
    }

    private void updateRecord(String number, String contactName, String contactPhotoThumbUrl) {

        repository.updateContact(number, contactName, contactPhotoThumbUrl);
    }

    /*
     *  Reactive Searchable queries
     */
    private LiveData<PagedList<CallRecord>> createRecents() {
        // Each query change drops the previous paged list and observes the new one.
        return Transformations.switchMap(searchQuery, (query) -> this.queryRecents(query));
    }

    public LiveData<ArrayList<Conference>> getConferences() {
        return conferences;
    }

    public LiveData<PagedList<CallRecord>> getRecents() {
        return recents;
    }

    /**
     * Returns a non-paged live list straight from the DAO, independent of searchQuery and the
     * paged recents.
     */
    public LiveData<List<RecentCall>> getSearchResults(String query) {
        return repository.watchCallsByNumber(query);

    }

    public void updateRecordInBackground(final String number, final String contactName, final String contactPhotoThumbUrl) {
        // Runs the DAO update on the disk IO executor so the caller's thread is not blocked by the
        // write.
        App.getInstance().executors().diskIO().execute(() -> {
            RecentViewModel.this.updateRecord(number, contactName, contactPhotoThumbUrl);
        });
    }
}
