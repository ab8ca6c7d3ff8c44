/*
 * Lists the voicemails of one folder, new or archived, chosen by a bundle argument, by observing a
 * paged list from a view model shared across the activity and passing each page to a
 * VoicemailAdapter. Delete and archive requests from the adapter first check the connection, then
 * show a progress bar. They look up file names on a background executor and post a request on the
 * default EventBus. The matching result events come back on the main thread, hide the bar and
 * either show a failure toast or update the local data through the view model. Swipe-to-refresh
 * posts a list request and stops spinning when the fetched event arrives. The fragment only
 * listens between onResume and onPause, so results posted while it is paused do not reach it.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Voicemail;
import com.zenvavan.glocomgo.service.ConnectivityEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMailFragment extends Fragment {

    private static final String TAG = "VoiceMailFragment";

    public static final String EXTRA_FOLDER = "EXTRA_FOLDER";
    public static final String EXTRA_LAUNCH_FROM_NOTIFICATION = "EXTRA_LAUNCH_FROM_NOTIFICATION";

    // 0 = new voicemails, 1 = archived (old) voicemails
    private int folderType = 0;
    private boolean launchFromNotification;
    private RecyclerView voicemailRecyclerView;
    private TextView emptyTextView;
    private VoicemailViewModel voiceMailViewModel;
    private VoicemailAdapter voiceMailAdapter;
    private VoiceMailActionsListener voicemailListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;

    /**
     * The same default bus both carries outgoing requests and delivers the result events handled
     * below.
     */
    private EventBus mEventBus = EventBus.getDefault();

    public interface VoiceMailActionsListener{
        void onVoicemailClicked(long voiceMailId, String voiceMailFUrl);
    }

    /**
     * Used when opening from a notification; no actions listener is attached on this path.
     */
    public static VoiceMailFragment getInstance(int folder, boolean launchFromNotification) {
        VoiceMailFragment fragment = new VoiceMailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FOLDER, folder);
        bundle.putBoolean(EXTRA_LAUNCH_FROM_NOTIFICATION, launchFromNotification);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is held only in a field, not in the arguments bundle, so it is not part of what
     * the bundle carries.
     */
    public static VoiceMailFragment getInstance(int folder, VoiceMailActionsListener listener) {
        VoiceMailFragment fragment = new VoiceMailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FOLDER, folder);
        fragment.setArguments(bundle);
        fragment.setVoicemailListener(listener);
        return fragment;
    }

    public void setVoicemailListener(VoiceMailActionsListener listener){
        this.voicemailListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Scoped to the activity under the fixed key "all", so every VoiceMailFragment in that
            // activity shares one view model whatever its folder.
            voiceMailViewModel = new ViewModelProvider(getActivity()).get("all", VoicemailViewModel.class);
        }
        if (getArguments() != null) {
            folderType = getArguments().getInt(EXTRA_FOLDER);
            launchFromNotification = getArguments().getBoolean(EXTRA_LAUNCH_FROM_NOTIFICATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_voice_mail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        voicemailRecyclerView = view.findViewById(R.id.fragment_voice_mail_list);
        emptyTextView = view.findViewById(R.id.fragment_voice_mail_empty_view);
        swipeRefreshLayout = view.findViewById(R.id.fragment_voicemail_swipeContainer);
        progressBar = view.findViewById(R.id.fragment_voice_mail_progressbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before observing starts, because submitList silently skips the
        // adapter while it is null. This callback runs after onViewCreated, so the recycler view
        // is already found.
        initAdapter();
        retrieveVoicemails();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        // Re-set on every resume; setting the refresh listener again just replaces the earlier
        // one.
        initSwipeToRefreshLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(voiceMailAdapter != null){
            voiceMailAdapter.stopActionMode();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Whenever the menu is hidden, any active selection mode in the adapter is ended so its
        // contextual actions do not stay on screen.
        super.setMenuVisibility(menuVisible);
        if(!menuVisible && voiceMailAdapter != null){
            voiceMailAdapter.stopActionMode();
        }
    }

    private void registerEventBus() {
        // EventBus throws if a subscriber registers twice, so the check keeps repeated resume
        // calls harmless.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    private void unregisterEventBus() {
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    void retrieveVoicemails(){
        // A folder value other than 0 or 1 observes nothing, so the list and empty text are never
        // filled.
        if (folderType == 0) {
            retriveNewVoicemails();
        } else if (folderType == 1) {
            retriveOldVoicemails();
        }
    }

    void retriveNewVoicemails(){
        // Tied to the view lifecycle so the observer is removed when the view is destroyed and
        // re-added when a new view is created.
        voiceMailViewModel.getNewVoicemailList().observe(getViewLifecycleOwner(), new Observer<PagedList<Voicemail>>() {
            @Override
            public void onChanged(PagedList<Voicemail> voicemails) {
                submitList(voicemails);
            }
        });
    }

    void retriveOldVoicemails(){
        voiceMailViewModel.getOldVoicemailList().observe(getViewLifecycleOwner(), new Observer<PagedList<Voicemail>>() {
            @Override
            public void onChanged(PagedList<Voicemail> voicemails) {
                submitList(voicemails);
            }
        });
    }

    private void submitList(PagedList<Voicemail> voicemails) {
        // The empty-state text is updated even if the adapter is missing; it is shown only for a
        // list of size 0.
        toggleEmptyText(voicemails.size());
        if(voiceMailAdapter != null){
            // The selecting flag is read before and written back after the new list is submitted,
            // so the selection mode stays as it was when a new page arrives.
            boolean isSelecting = voiceMailAdapter.isSelecting();
            voiceMailAdapter.submitList(voicemails);
            voiceMailAdapter.setSelecting(isSelecting);
        }
    }

    private void toggleEmptyText(int listSize) {
        if (listSize > 0) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        emptyTextView.setText(fetchEmptyTextString());
    }

    private String fetchEmptyTextString() {
        if (folderType == 1) {
            return getString(R.string.no_archived_voice_messages);
        } else if (folderType == 0) {
            return getString(R.string.no_new_voicemail);
        }
        // Unknown folder values give an empty message.
        return "";
    }

    void initAdapter() {
        voiceMailAdapter = new VoicemailAdapter(folderType);
        voiceMailAdapter.setItemViewClickListener(createItemViewClickListener());
        voicemailRecyclerView.setAdapter(voiceMailAdapter);
        if (getContext() != null) {
            voicemailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    private VoicemailAdapter.ItemViewClickListener createItemViewClickListener() {
        return new VoicemailAdapter.ItemViewClickListener() {

            @Override
            public void onVoicemailDeleteListener(List<Long> ids) {
                // When offline the user only gets a toast; no progress bar is shown and nothing is
                // posted.
                if (App.getInstance().connectionStatus.isPwConnected()){
                    showProgressBar();
                    // The lookup by ids runs on the diff executor, off the main thread, and the
                    // request event is posted from that background thread.
                    App.getInstance().executors().diffExecutor().execute(() -> retrieveVoicemailsAndDeleteOnServer(ids));
                } else {
                    showCheckNetworkToast();
                }
            }

            @Override
            public void onVoicemailArchiveListener(List<Long> ids) {
                if (App.getInstance().connectionStatus.isPwConnected()){
                    showProgressBar();
                    App.getInstance().executors().diffExecutor().execute(() -> retrieveVoicemailsAndArchiveOnServer(ids));
                } else {
                    showCheckNetworkToast();
                }
            }

            private void retrieveVoicemailsAndDeleteOnServer(List<Long> ids){
                if(voiceMailViewModel != null) {
                    List<String> filenames = getSelectedItemsFileNames(voiceMailViewModel.getVoicemailByIds(ids));
                    // The server folder is "new" for folder 0 and "old" for every other value, so
                    // folder 1 sends "old". The local variable hides the field of the same name.
                    String folderType = VoiceMailFragment.this.folderType == 0 ? "new" : "old";
                    mEventBus.post(new PwEvents.DeleteVoicemail(filenames, folderType, ids));
                }
            }

            private void retrieveVoicemailsAndArchiveOnServer(List<Long> ids){
                if(voiceMailViewModel != null) {
                    List<String> filenames = getSelectedItemsFileNames(voiceMailViewModel.getVoicemailByIds(ids));
                    String folderType = VoiceMailFragment.this.folderType == 0 ? "new" : "old";
                    mEventBus.post(new PwEvents.ArchiveVoicemail(filenames, folderType, ids));
                }
            }

            // Null entries from the lookup are skipped, so the file-name list can be shorter than
            // the id list that is sent alongside it.
            private List<String> getSelectedItemsFileNames(List<Voicemail> selectedVoicemails) {
                List<String> filenames = new ArrayList<>();
                for(Voicemail voicemail : selectedVoicemails){
                    if(voicemail!=null){
                        filenames.add(voicemail.getFileName());
                    }
                }

                return  filenames;
            }
        };
    }

    private void initSwipeToRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Offline, the spinner is stopped at once. Online, it keeps spinning until a
            // VoicemailListFetched event or a lost connection stops it.
            if (App.getInstance().isNetworkConnected()) {
                startRefreshing();
                mEventBus.post(new PwEvents.GetVoicemailList());
            } else {
                stopRefreshing();
            }
        });
    }

    private void startRefreshing() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout.isRefreshing()) {
            // setRefreshing(false) is posted to the view's queue so it runs on the UI thread. This
            // matters because the fetched-list handler is delivered on whatever thread posted the
            // event.
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        }
    }

    private void showProgressBar() {
        if(progressBar != null){
            // Progress is reset to 0 each time the bar is shown, and set to 100 when it is
            // dismissed below.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressBar() {
        if(progressBar != null){
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showCheckNetworkToast() {
        Context context = getContext();
        if(context != null) {
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void showFailureToast(String message) {
        if(getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void archiveVoicemails(PwEvents.VoicemailArchive event) {
        if (voiceMailViewModel != null) {
            voiceMailViewModel.archiveSelectedVoicemailsByIds(event.voicemailsToBeArchived);
        }
    }

    private void deleteVociemails(PwEvents.VoicemailDelete event) {
        if (voiceMailViewModel != null) {
            voiceMailViewModel.deleteSelectedVoicemailsByIds(event.voicemailIdsToDelete);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete event) {
        dismissProgressBar();
        // An empty, non-null id list means the server action failed and only a toast is shown. For
        // example, [5, 7] deletes ids 5 and 7 locally. A null list is not treated as failure and
        // is passed on to the view model.
        if (event.voicemailIdsToDelete != null && event.voicemailIdsToDelete.isEmpty()) {
            showFailureToast(getString(R.string.failed_to_delete_vm));
        } else {
            deleteVociemails(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailArchive event) {
        dismissProgressBar();
        // Same rule as delete: an empty list shows the archive-failed toast, and any other value,
        // null included, goes to the view model.
        if (event.voicemailsToBeArchived != null && event.voicemailsToBeArchived.isEmpty()) {
            showFailureToast(getString(R.string.failed_to_archive_vm));
        } else {
            archiveVoicemails(event);
        }
    }

    /**
     * No thread mode is given, so EventBus uses its default posting mode and calls this on the
     * poster's thread. Priority 1 puts this subscriber ahead of default-priority ones in that
     * mode.
     */
    @Subscribe(priority = 1)
    public void onEvent(PwEvents.VoicemailListFetched event) {
        stopRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectivityEvents.ConnectivityChanged event) {
        // -1 means no network
        if(event.networkType == -1){
            dismissProgressBar();
            stopRefreshing();
        }
    }
}
