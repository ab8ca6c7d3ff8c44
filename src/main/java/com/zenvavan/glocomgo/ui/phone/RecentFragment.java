/*
 * Shows the recent call list in a RecyclerView, with a search box and a clear-all menu action.
 * Once the activity is created, it gets a RecentViewModel, builds the RecentAdapter and observes
 * two LiveData sources from the view model. The paged recents list feeds the adapter and toggles
 * the empty-state text. The active dynamic conferences are pushed into the same adapter. Search
 * text flows the other way, into the view model's searchCriteria, and clearing deletes every
 * recent call from the Room database on a background executor after the user confirms.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.Conference;
import app.groupicon.Logger;

import java.util.ArrayList;

public class RecentFragment extends PhoneActivityFragment {

    private static final String TAG = "RecentFragment";

    private Toolbar toolbar;
    private RecyclerView recentRecyclerView;
    private RecentViewModel recentViewModel;
    private RecentAdapter adapter;
    private TextView noRecentTextView;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in the shown code reads from
     * it.
     */
    public static RecentFragment getInstance() {
        RecentFragment fragment = new RecentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment at all.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void onViewCreated( @NonNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are only looked up here; adapter setup waits until onActivityCreated, which
        // runs after this method.
        recentRecyclerView = view.findViewById(R.id.fragment_recents_list);
        noRecentTextView = view.findViewById(R.id.fragment_recents_empty_view);
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment. The order below matters: the adapter must
        // exist before the observers start, because submitActiveDynamicConferences uses it without
        // a null check.
        recentViewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        initAdapter();
        retrieveRecents();
        retrieveActiveDynamicConferences();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recents, menu);
        // findItem returns null if the inflated menu lacks the search id, and initSearchMenuItem
        // then does nothing.
        initSearchMenuItem(menu.findItem(R.id.recent_search));
    }

    private void colorOverFlowIconIfPossible() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Context context = getContext();
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null && context != null) {
            drawable.setColorFilter(context.getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void initSearchMenuItem(MenuItem searchMenuItem) {
        if (searchMenuItem == null) {
            return;
        }
        // On submit and on every keystroke, the query is posted wrapped in percent signs, the SQL
        // LIKE wildcard, so typing ann posts %ann%. The null checks guard against a query arriving
        // before the view model is set.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (recentViewModel != null) {
                    recentViewModel.searchCriteria.postValue("%" + s + "%");
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                if (recentViewModel != null) {
                    recentViewModel.searchCriteria.postValue("%" + s + "%");
                }
                return true;
            }
        });
        // Closing posts an empty criterion; returning true overrides SearchView's default close
        // behaviour of clearing and collapsing the field.
        searchView.setOnCloseListener(() -> {
            if (recentViewModel != null) {
                recentViewModel.searchCriteria.postValue("");
            }
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Only the clear item is handled here; any other id goes to the superclass.
        if (item.getItemId() != R.id.menu_recents_clear) {
            return super.onOptionsItemSelected(item);
        }
        showAlertDialog();
        return true;
    }

    private void showAlertDialog() {
        Context context = getContext();
        // getContext is null when the fragment is not attached, in which case no dialog is shown
        // and nothing is cleared.
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_call_history)
                    .setMessage(R.string.are_you_sure_delete_call_history)
                    .setPositiveButton(R.string.delete, (dialogInterface, i) -> clearRecents())
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }

    private void clearRecents() {
        // deleteAll runs off the main thread through the app's executor. Nothing here touches the
        // adapter, which only receives data through the observed LiveData in submitList.
        App.getInstance().executors().diffExecutor().execute(() -> App.roomDb.getRecentCallDao().deleteAll());
    }

    private void initAdapter() {
        adapter = new RecentAdapter(this);
        recentRecyclerView.setAdapter(adapter);
        Context context = getContext();
        // Without a context, no layout manager is set, and a RecyclerView lays out no rows without
        // one.
        if (context != null) {
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            recentRecyclerView.addItemDecoration(new RecentItemDecoration(context));
        }
    }

    private void retrieveRecents() {
        LiveData<PagedList<GroupedRecent>> livePagedList = recentViewModel.getRecentList();
        if (livePagedList != null) {
            // Observing with the view lifecycle owner stops updates once the view is destroyed, so
            // submitList never touches a dead view.
            livePagedList.observe(getViewLifecycleOwner(), this::submitList);
        } else {
            Logger.debug(TAG, "retrieveRecents: livePagedList is null");
        }
        // The criterion is set after the observer is attached, using setValue because this runs on
        // the main thread.
        recentViewModel.searchCriteria.setValue("");
    }

    private void submitList(PagedList<GroupedRecent> recents) {
        // The empty text follows the list size: a size of 0 shows it, and a size of 3 hides it.
        toggleEmptyText(recents.size());
        if (adapter != null) {
            adapter.submitList(recents);
        }
    }

    private void toggleEmptyText(int size) {
        if (size > 0) {
            noRecentTextView.setVisibility(View.GONE);
        } else {
            noRecentTextView.setVisibility(View.VISIBLE);
        }
    }

    private void retrieveActiveDynamicConferences() {
        recentViewModel.getActiveDynamicConferences().observe(getViewLifecycleOwner(), this::submitActiveDynamicConferences);
    }

    /**
     * The adapter is created in onActivityCreated before this observer is registered, so it is
     * non-null here.
     */
    private void submitActiveDynamicConferences(@NonNull ArrayList<Conference> conferences) {
        adapter.refreshActiveDynamicConferences(conferences);
    }
}
