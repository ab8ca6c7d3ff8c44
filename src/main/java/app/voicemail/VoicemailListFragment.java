/*
 * Shows one voicemail folder as a paged list that can be refreshed by swiping, and carries out the
 * move and delete requests its adapter raises. The folder comes from the arguments built by
 * newInstance: folder 0 observes new voicemails and folder 1 archived ones, both from a view model
 * shared across the activity. Requests are posted to the event bus from a background executor.
 * Result events arrive on the main thread, hide the progress bar and apply the change through the
 * view model. The bus is registered only between onResume and onPause, so result events posted
 * while paused are not received here.
 */
package app.voicemail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.chat.Voicemail;
import app.notify.ConnectivityChanged;
import app.notify.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VoicemailListFragment extends Fragment {

    /**
     * 0 for new, 1 for archived. It is read from the arguments in onCreate, before the adapter is
     * built with it.
     */
    private int folder = 0;
    private VoicemailViewModel voicemailViewModel;
    private VoicemailAdapter voicemailAdapter;
    private RecyclerView voicemailList;
    private TextView emptyView;
    /**
     * The process-wide default bus, used both to send requests and to receive results.
     */
    private org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
    private SwipeRefreshLayout swipeContainer;
    private ProgressBar progressBar;
    private boolean launchFromNotification;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_mail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        voicemailList = view.findViewById(R.id.fragment_voice_mail_list);
        emptyView = view.findViewById(R.id.fragment_voice_mail_empty_view);
        swipeContainer = view.findViewById(R.id.fragment_voicemail_swipeContainer);
        progressBar = view.findViewById(R.id.fragment_voice_mail_progressbar);
    }

    /**
     * Needs voicemailList, so it runs after onViewCreated. The listener is set before the adapter
     * is attached.
     */
    void setupAdapter() {
        voicemailAdapter = new VoicemailAdapter(folder);
        voicemailAdapter.setListener(createActionListener());
        voicemailList.setAdapter(voicemailAdapter);
        if (getContext() != null)
            voicemailList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built before the observers start, because their updateList calls hand
        // data to it.
        setupAdapter();
        observeVoicemails();
    }

    /**
     * A folder other than 0 or 1 observes nothing, which leaves the list empty.
     */
    void observeVoicemails() {
        switch (folder) {
            case 0:
                observeNewVoicemails();
                break;
            case 1:
                observeArchivedVoicemails();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // The activity-scoped provider with the fixed key "all" gives both pager tabs the same
            // view model instance. Without an activity it stays null, and several methods below
            // check for that.
            voicemailViewModel = new ViewModelProvider(getActivity()).get("all", VoicemailViewModel.class);
        }

        if (getArguments() != null) {
            folder = getArguments().getInt("EXTRA_FOLDER");
            launchFromNotification = getArguments().getBoolean("EXTRA_LAUNCH_FROM_NOTIFICATION");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes any open contextual bar so it does not outlast this list's views.
        if (voicemailAdapter != null)
            voicemailAdapter.finishActionMode();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves off this tab, its action mode is closed, so a selection does not
        // stay active while the other tab shows.
        if (!isVisibleToUser && voicemailAdapter != null) voicemailAdapter.finishActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        setRefreshListener();

        // Pending voicemail notifications are dismissed every time the list resumes.
        NotificationHelper.getInstance(requireContext()).cancelVoicemailNotifs();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Set on every resume. A pull with no network only clears the spinner.
     */
    private void setRefreshListener() {
        swipeContainer.setOnRefreshListener(() -> refreshVoicemails());
    }

    /**
     * With a connection, the spinner stays on until a VoicemailListFetched event arrives.
     */
    private void refreshVoicemails() {
        if (App.getInstance().isNetworkConnected()) {
            startRefreshing();
            eventBus.post(new PwEvents.GetVoicemailList());
        } else {
            stopRefreshingDeferred();
        }
    }

    private void startRefreshing() {
        if (!swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(true);
        }
    }

    /**
     * Clears the spinner through the view's message queue, so it runs on the main thread even when
     * called from a bus event delivered on another thread. It does this only while a refresh is
     * showing.
     */
    private void stopRefreshingDeferred() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.post(() -> stopRefreshing());
        }
    }

    private void stopRefreshing() {
        swipeContainer.setRefreshing(false);
    }

    private void unregisterEventBus() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    /**
     * The empty-state check uses the paged list's size.
     */
    private void updateList(androidx.paging.PagedList<Voicemail> list) {
        updateEmptyView(list.size());

        if (voicemailAdapter != null) {
            // hand the new list to the adapter while keeping the current selection mode
            boolean selectionMode = voicemailAdapter.isSelectionMode();
            voicemailAdapter.submitList(list);
            // setSelectionMode also rebinds every row, so the check indicators match the new data.
            voicemailAdapter.setSelectionMode(selectionMode);
        }
    }

    /**
     * The message text is set whichever way visibility goes, so it is ready whenever the list
     * becomes empty.
     */
    private void updateEmptyView(int count) {
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        emptyView.setText(getEmptyMessage());
    }

    private String getEmptyMessage() {
        if (folder == 1) {
            return getString(R.string.no_archived_voice_messages);
        } else if (folder == 0) {
            return getString(R.string.no_new_voicemail);
        }

        // Other folder values get no message.
        return "";
    }

    /**
     * The keys match the ones onCreate reads back.
     */
    public static VoicemailListFragment newInstance(int folder, boolean launchFromNotification) {
        VoicemailListFragment fragment = new VoicemailListFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_FOLDER", folder);
        args.putBoolean("EXTRA_LAUNCH_FROM_NOTIFICATION", launchFromNotification);
        fragment.setArguments(args);
        return fragment;
    }

    private VoicemailAdapter.ActionListener createActionListener(){
        // Each action checks connectivity first, shows the progress bar, and does the lookup on
        // the diskIO executor instead of the calling thread. Offline, it only shows a toast.
        return new VoicemailAdapter.ActionListener() {
            @Override
            public void onMove(List<Long> uuids) {
                if (App.getInstance().isNetworkConnected() ) {
                    showProgress();
                    App.getInstance().executors().diskIO().execute(() -> move(uuids));
                } else
                    showNetworkError();
            }

            @Override
            public void onDelete(List<Long> uuids) {
                if (App.getInstance().isNetworkConnected() ) {
                    showProgress();
                    App.getInstance().executors().diskIO().execute(() -> delete(uuids));
                } else
                    showNetworkError();
            }

            // Looks up voicemails by row id, sends their file names as uuids, and names the server
            // folder "new" for folder 0 and "old" for any other value. The row ids are sent
            // alongside.
            private void delete(List<Long> ids) {
                if (voicemailViewModel != null) {
                    List<Voicemail> voicemails = voicemailViewModel.getVoicemails(ids);
                    List<String>uuids = toUuids(voicemails);
                    String folder = VoicemailListFragment.this.folder==0?"new":"old";
                    eventBus.post(new PwEvents.DeleteVoicemail(uuids, folder, ids));
                }
            }

            // Same mapping as delete. From folder 1 the request carries "old", for example when
            // archived items are moved back.
            private void move(List<Long> ids) {
                if (voicemailViewModel != null) {
                    List<Voicemail> voicemails = voicemailViewModel.getVoicemails(ids);
                    List<String>uuids = toUuids(voicemails);
                    String folder = VoicemailListFragment.this.folder==0?"new":"old";
                    eventBus.post(new PwEvents.MoveVoicemail(uuids, folder, ids));
                }
            }

            // Uses each voicemail's file name as its uuid and skips nulls, so the result can be
            // shorter than the id list.
            private List<String> toUuids(List<Voicemail> list) {
                List<String> ret = new ArrayList<>();
                for (Voicemail voicemail : list) {
                    if (voicemail != null) {
                        ret.add(voicemail.getFileName());
                    }
                }
                return ret;
            }

        };
    }

    /**
     * Resets progress to 0 before showing the bar; hideProgress sets it to 100 and hides it.
     */
    private void showProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress(){
        if (progressBar != null) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The observer is bound to the view lifecycle, so it stops with the view and a recreated view
     * registers a new one.
     */
    void observeNewVoicemails(){
        voicemailViewModel.getNewVoicemails().observe(getViewLifecycleOwner(), new Observer<androidx.paging.PagedList<Voicemail>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<Voicemail> voicemails) {
                updateList(voicemails);
            }
        });
    }

    void observeArchivedVoicemails(){
        voicemailViewModel.getOldVoicemails().observe(getViewLifecycleOwner(), new Observer<androidx.paging.PagedList<Voicemail>>() {
            @Override
            public void onChanged(androidx.paging.PagedList<Voicemail> voicemails) {
                updateList(voicemails);
            }
        });
    }

    /**
     * An empty id list is reported as a failed delete; any other list, null included, is applied
     * through the view model. The progress bar is hidden either way.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete event) {
        hideProgress();

        if (event.ids != null && event.ids.isEmpty()) {
            showToast(getString(R.string.failed_to_delete_vm));
        } else {
            deleteVoicemail(event);
        }
    }

    /**
     * Same rule as the delete result, applied to archiving.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToArchive event) {
        hideProgress();

        if (event.ids != null && event.ids.isEmpty()) {
            showToast(getString(R.string.failed_to_archive_vm));
        } else {
            archiveVoicemail(event);
        }
    }

    /**
     * Same rule again, applied to moving voicemails back to new.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToNew event) {
        hideProgress();

        if (event.ids != null && event.ids.isEmpty()) {
            showToast(getString(R.string.failed_to_new_vm));
        } else {
            moveToNew(event);
        }
    }

    private void deleteVoicemail(PwEvents.VoicemailDelete event) {
        if (voicemailViewModel != null) {
            voicemailViewModel.deleteVoicemails(event.ids);
        }
    }

    private void archiveVoicemail(PwEvents.VoicemailToArchive event) {
        if (voicemailViewModel != null) {
            voicemailViewModel.archiveVoicemails(event.ids);
        }
    }

    private void moveToNew(PwEvents.VoicemailToNew event) {
        if (voicemailViewModel != null) {
            voicemailViewModel.moveToNew(event.ids);
        }
    }

    /**
     * With no threadMode this runs on the posting thread, which is why the spinner reset is
     * deferred. Priority 1 puts it ahead of subscribers at the default priority.
     */
    @org.greenrobot.eventbus.Subscribe(priority = 1)
    public void onEvent(PwEvents.VoicemailListFetched event) {
        stopRefreshingDeferred();
    }

    private void showNetworkError() {
        Context context = getContext();
        if (context != null)
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String text) {
        if (getContext() != null)
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * When networkType is -1, any progress bar and refresh spinner are cleared.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectivityChanged event) {
        if (event.networkType == -1) {
            hideProgress();
            stopRefreshingDeferred();
        }
    }
}
