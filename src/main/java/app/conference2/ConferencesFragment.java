package app.conference2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The conferences tab: static rooms with people in them, then the instant conferences, then the
 * empty rooms. The call button joins one, the row opens its details, the button at the bottom
 * starts a new conference with picked people, and a pull refreshes the active calls.
 */
public class ConferencesFragment extends Fragment implements ConferencesAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CREATE_CONFERENCE = 1;
    public static final int REQUEST_PICK_CONFERENCE = 2;

    private ConferencesViewModel viewModel;
    private ConferencesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noConferencesTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conferences, container, false);
        Toolbar toolbar = root.findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.conferences);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        noConferencesTextView = root.findViewById(R.id.fragment_conferences_text_view);
        FloatingActionButton floatingActionButton = root.findViewById(R.id.fragment_conferences_floating_action_button);
        floatingActionButton.setOnClickListener(v -> viewModel.checkPermissions(this, REQUEST_CREATE_CONFERENCE, false));
        swipeRefreshLayout = root.findViewById(R.id.fragment_conferences_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new ConferencesAdapter(this, new ArrayList<>());
        RecyclerView recyclerView = root.findViewById(R.id.fragment_conferences_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this,
                new ConferencesViewModelFactory(App.getInstance().appContainer.getConferenceRepository()))
                .get(ConferencesViewModel.class);
        viewModel.getConferencesLiveData().observe(getViewLifecycleOwner(), this::showConferences);
        viewModel.getRefreshingLiveData().observe(getViewLifecycleOwner(), swipeRefreshLayout::setRefreshing);
    }

    private void showConferences(List<ConferenceModel> conferences) {
        adapter.setConferences(conferences);
        noConferencesTextView.setVisibility(conferences.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        if (!viewModel.isConferenceActive()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCallClick(ConferenceModel conference) {
        if (viewModel.canJoinConference(requireContext(), conference)) {
            viewModel.joinConference(requireContext(), conference);
        }
    }

    @Override
    public void onItemClick(ConferenceModel conference) {
        viewModel.callConference(requireContext(), conference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CREATE_CONFERENCE) {
            viewModel.handleCallback(data);
        } else if (requestCode == REQUEST_PICK_CONFERENCE) {
            viewModel.handleResult(data);
        }
    }
}
