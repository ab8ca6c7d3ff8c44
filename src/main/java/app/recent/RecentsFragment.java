/*
 * Runs the recent-calls screen. It pages call records from RecentViewModel into a RecentAdapter,
 * keeps the adapter's active conferences up to date, and answers the adapter's tap, long-press and
 * call-button callbacks. Setup happens in onActivityCreated: the view model is fetched, the
 * adapter is created, then both LiveData streams are observed against the view lifecycle. Row
 * actions open the details screen, show a context menu, place a call or join a conference through
 * EventBus. The toolbar offers search, which feeds percent-wrapped text to the view model, and
 * clearing of the history. pendingNumber carries a long-pressed number across an add-contact
 * permission request.
 */
package app.recent;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseDrawerActivity;
import app.chat.CallRecord;
import app.chat.RecentCall;
import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;
import app.conference2.ConferenceFragment;

public class RecentsFragment extends ConferenceFragment implements RecentAdapter.Listener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private Toolbar toolbar;
    private RecentViewModel viewModel;
    private RecentAdapter adapter;
    private FrameLayout notifWrapper;
    /**
     * Holds the number from the last long-press that offered add-to-contacts, so it can be reused
     * when a permission result arrives later. It stays null until such a long-press happens.
     */
    private String pendingNumber = null;

    public static RecentsFragment newInstance() {
        return new RecentsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        recyclerView = v.findViewById(R.id.fragment_recents_list);
        emptyView = v.findViewById(R.id.fragment_recents_empty_view);
        toolbar = v.findViewById(R.id.activity_module_toolbar);
        notifWrapper = v.findViewById(R.id.notif_wrapper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same instance outlives configuration changes of this
        // fragment.
        viewModel = new ViewModelProvider(this).get(RecentViewModel.class);

        // Order matters here. The adapter must exist before the streams are observed, because
        // submitConferences uses it without a null check, and a paged list that arrives with no
        // adapter only updates the empty view.
        setupRecycler();
        retrieveRecents();
        observeRecents();

        ((androidx.appcompat.app.AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(R.string.recents);
        // Hands the notification container to a drawer host only. Other hosts skip this step.
        if (requireActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity) requireActivity()).setNotifWrapper(notifWrapper);
        }
        // Without this, onCreateOptionsMenu is not called, and the search and clear-history items
        // never appear.
        setHasOptionsMenu(true);
        viewModel.markMissedCallsSeen(requireContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 512 is the request code given to the add-contact option and to the relaunch after a
        // permission grant. Only those results are passed on, and only when the user confirmed.
        if (512 == requestCode && resultCode == Activity.RESULT_OK) {
            RecentIntentsHolder.handleAddContactResult(getContext(), data, viewModel);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recents, menu);
        MenuItem searchItem = menu.findItem(R.id.recent_search);
        setupSearch(searchItem);
    }

    private void setupRecycler() {
        // Also kept in a field, because showRecents and submitConferences feed it later.
        RecentAdapter adapter = new RecentAdapter(this);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        Context context = getContext();
        // Without a context the adapter is still attached, but no layout manager or decoration is
        // added.
        if (context != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecentItemDecoration(context));
        }
    }

    private void setupSearch(MenuItem searchItem) {
        // The menu may lack the search item, and then search stays unwired.
        if (searchItem == null) {
            return;
        }

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (viewModel != null) {
                    // postValue delivers later on the main thread. For example, typing ann posts
                    // %ann%, and each keystroke replaces the previous query.
                    viewModel.searchQuery.postValue('%' + newText + '%');
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (viewModel != null) {
                    viewModel.searchQuery.postValue('%' + query + '%');
                }
                return true;
            }
        });
        // Closing the search view resets the query to a plain empty string, without percent signs.
        searchView.setOnCloseListener(this::clearSearch);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Clearing the history asks for confirmation first. Every other item goes to the
        // superclass.
        if (itemId == R.id.menu_recents_clear) {
            showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(RecentCall recentCall, HashMap<String, Conference> conferenceMap) {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, RecentInfoActivity.class);
            intent.putExtra("EXTRA_RECENT_NUMBER", recentCall.getRemoteNumber());
            // Emails are added only when present, so the details screen gets no EXTRA_EMAILS key
            // for a call without any.
            if (!recentCall.getEmailList().isEmpty()) {
                intent.putStringArrayListExtra("EXTRA_EMAILS", new ArrayList<String>(recentCall.getEmailList()));
            }
            // Marks a conference row as active only when its number is a key in the adapter's
            // conference map.
            if (recentCall.isConference() && conferenceMap.containsKey(recentCall.getRemoteNumber())) {
                intent.putExtra("EXTRA_ACTIVE_CONFERENCE", true);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull CallRecord item) {
        boolean isConference = item.isConference();

        Context context = getContext();
        // Conference rows and records with no number get no menu, yet the method still returns
        // true, so the long press counts as handled.
        if (context != null && !isConference && item.hasNumber()) {
            ContextMenuDialogFragment dialog = new ContextMenuDialogFragment();
            dialog.setHeaderView(ChatActionItems.INSTANCE.createHeader(context, item));
            // Stores the number before offering the option, so onRequestPermissionsResult can
            // later open the add-contact screen for it.
            if (Utils.canAddToContacts(item)) {
                pendingNumber = item.getRemoteNumber();
                dialog.addItem(ContextMenuUtil.INSTANCE.createAddToContactsOption(this, item.getRemoteNumber(), 512));
            }
            // Messaging is offered only when chat is enabled and the number matches a known
            // extension id.
            if (!App.getInstance().profile.isChatDisabled() && App.getInstance().extensionsById.containsKey(item.getRemoteNumber())) {
                dialog.addItem(ContextMenuUtil.INSTANCE.createSendMessageOption(context, item.getRemoteNumber()));
            }
            if (!item.getEmailList().isEmpty()) {
                dialog.addItem(ContextMenuUtil.INSTANCE.createEmailOption(context, getParentFragmentManager(), item.getEmailList()));
            }
            // The call option hands the chosen number to notifyNumberSelected.
            dialog.addItem(ContextMenuUtil.INSTANCE.createCallOption(this::notifyNumberSelected, this, item));
            dialog.addItem(ContextMenuUtil.INSTANCE.createCopyOption(context, item.getRemoteNumber(), getString(R.string.number_copied_to_clipboard)));
            // Showing the dialog needs the activity's fragment manager, so the context must be an
            // AppCompatActivity.
            dialog.show(((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager(), "RecentAdapter");
        }
        return true;
    }

    @Override
    public void onCallClick(@NonNull CallRecord item, HashMap<String, Conference> activeConferences) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        boolean isConference = item.isConference();
        if (isConference) {
            // A conference is joined only if the object found under the row's number is in the
            // conference manager's current active list. Otherwise the user is told it has ended.
            Conference conference = activeConferences.get(item.getRemoteNumber());
            if (App.getInstance().confManager.getActiveConferences().contains(conference)) {
                Logger.debug("RecentFragment", "Conference active trying to join");
                joinConference(context, conference);
            } else {
                Logger.debug("RecentFragment", "Conference ended");
                Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
            }
        } else {
            // An ordinary record dials the remote number directly and passes the remote name along
            // for display.
            context.startActivity(OngoingCallActivity.createMakeCallIntent(context, item.getRemoteNumber(), item.getRemoteName(), false, item.getCallType() == 2));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant, the add-contact screen reopens for the stored number with request code 512,
        // whose result reaches onActivityResult. A denial shows a toast. An empty result array, as
        // on a cancelled request, does nothing.
        if (requestCode == 4123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingNumber != null) {
                    startActivityForResult(RecentIntentsHolder.createAddContactIntent(pendingNumber), 512);
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(requireContext(), getString(R.string.permission_needed), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void joinConference(Context context, Conference conference) {
        // Network and login are checked first, and each failure shows its own toast before any
        // event is sent.
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show();
            return;
        }

        if (App.getInstance().profile.isLoggedOut()) {
            Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            return;
        }

        // The join request carries both the conference number and its uid as the dynamic
        // conference id.
        PwEvents.JoinConference join = new PwEvents.JoinConference(conference.getNumber());
        join.setDynamicConferenceId(conference.getUid());
        org.greenrobot.eventbus.EventBus.getDefault().post(join);
    }

    // Deletes the locally stored call history.
    private static void clearCallHistoryDb() {
        App.getInstance();
        App.roomDb.getRecentCallDao().deleteAll();
    }

    // Asks the server to delete the history when it keeps it, otherwise clears it locally.
    private void deleteCallHistory() {
        if (App.getInstance().profile.isCallHistoryEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PwEvents.DeleteCallHistory());
        } else {
            // Room refuses database work on the main thread by default, so the local deletion runs
            // on the disk executor.
            App.getInstance().executors().diskIO().execute(RecentsFragment::clearCallHistoryDb);
        }
    }

    private void showDeleteDialog() {
        Context context = getContext();
        if (context != null) {
            // Deletion runs only from the positive button. Cancel just closes the dialog.
            new AlertDialog.Builder(context, R.style.AlertDialog)
                    .setTitle(R.string.delete_call_history)
                    .setMessage(R.string.are_you_sure_delete_call_history)
                    .setPositiveButton(R.string.delete, (dialog, which) -> deleteCallHistory())
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * Observes the paged recents tied to the view lifecycle, so the observer is dropped when the
     * view is destroyed. It then sets the first, empty query synchronously with setValue, which
     * must run on the main thread.
     */
    private void retrieveRecents() {
        LiveData<androidx.paging.PagedList<CallRecord>> livePagedList = viewModel.getRecents();
        // When no paged list is returned, nothing is observed and the list stays empty.
        if (livePagedList != null) {
            livePagedList.observe(getViewLifecycleOwner(), this::showRecents);
        } else {
            Logger.debug("RecentFragment", "retrieveRecents: livePagedList is null");
        }
        //search query
        viewModel.searchQuery.setValue("");
    }

    private void observeRecents() {
        viewModel.getConferences().observe(getViewLifecycleOwner(), this::submitConferences);
    }

    private void showRecents(@NonNull androidx.paging.PagedList<CallRecord> recentCalls) {
        // The empty view follows the loaded size: 0 shows it, and any positive count hides it.
        updateEmptyView(recentCalls.size());
        if (adapter != null) {
            adapter.submitList(recentCalls);
        }
    }

    private void updateEmptyView(int size) {
        if (size > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private boolean clearSearch() {
        if (viewModel != null) {
            viewModel.searchQuery.postValue("");
        }
        return true;
    }

    private void submitConferences(@NonNull ArrayList<Conference> conferences) {
        adapter.setConferences(conferences);
    }

    /**
     * The host activity must implement CallNumberListener, or this cast throws ClassCastException.
     */
    private void notifyNumberSelected(final String number) {
        ((CallNumberListener) requireActivity()).onCallNumber(number);
    }

    public interface NumberPickListener {
        void onNumberPicked(String number);
    }

    // Implemented by the host activity to place a call to the picked number.
    public interface CallNumberListener {
        void onCallNumber(String number);
    }

}
