/*
 * Picker screen that lists extensions filtered by a free-text search and a department spinner, and
 * passes selections back to the hosting PickContactsActivity. onCreateView finds the views.
 * onActivityCreated then reads the arguments, builds the spinner and adapter, and does the first
 * load, so the adapter exists before any reload. Every reload goes through loadExtensions, which
 * asks the app for extensions matching the current searchTerm and mSelectedDepartment and replaces
 * the adapter's contents. While resumed, the fragment listens on the event bus. It reloads on
 * extension, phone number and presence events and redraws check marks when the activity deselects
 * or changes contacts. When hosted by PickContactsActivity, the adapter's selected list is the
 * activity's own list, so both share one selection.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtensionsDepartmentsFragment extends Fragment implements
        ExtensionsDepartmentsAdapter.ExtensionClickedListener {

    private final static String EXTRA_EXCLUDE_EXTENSIONS = "EXTRA_EXCLUDE_EXTENSIONS";
    private static final String EXTRA_FROM_CHAT = "";
    private static final String EXTRA_SELECTED_EXTENSIONS = "EXTRA_SELECTED_EXTENSIONS";
    static String TAG = "ExtensionsDepartmentsFragment";
    /**
     * Extension numbers handed to the adapter as its disabled list; null when no arguments were
     * given.
     */
    private List<String> excludeExtensions;
    private List<Extension> initialSelectedExtensions;
    private RecyclerView recyclerView;
    private ExtensionsDepartmentsAdapter adapter;
    private MenuItem searchItem;
    /**
     * Overwritten on every query change or submit, and kept when the search view closes.
     */
    private String searchTerm = "";
    private TextView emptyTextLayout;
    private FragmentActivity mActivity;
    private boolean mFromChat = false;
    private Spinner mDepartmentSpinner;
    /**
     * Stays null until the spinner reports a selection, so a load before that passes null as the
     * department.
     */
    private String mSelectedDepartment;

    /**
     * Packs the arguments into a Bundle, which onActivityCreated reads back.
     */
    public static ExtensionsDepartmentsFragment newInstance(ArrayList<Extension> selectedExtensions, ArrayList<String> excludeExtensions, boolean fromChat){
        ExtensionsDepartmentsFragment fragment = new ExtensionsDepartmentsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_EXCLUDE_EXTENSIONS, excludeExtensions);
        args.putParcelableArrayList(EXTRA_SELECTED_EXTENSIONS, selectedExtensions);
        args.putBoolean(EXTRA_FROM_CHAT, fromChat);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadExtensions(String from) {
        Logger.debug(TAG, "loadActiveExtensions from=" + from);
        // Only the search term and department vary between calls; the other filter arguments are
        // fixed. The result replaces the adapter's list and triggers a full redraw.
        adapter.setExtensions(App.getInstance().filterExtensions(searchTerm, mSelectedDepartment, 2, false, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_extensions_departments, container, false);

        LinearLayout root = (LinearLayout) view.findViewById(R.id.fragment_extensions_departments_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_extensions_departments_recycler);
        // Inflated against root only for layout parameters, without being attached to it.
        emptyTextLayout = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_empty, root, false);
        emptyTextLayout.setText(R.string.no_one_is_online);
        mDepartmentSpinner = (Spinner) view.findViewById(R.id.spinner_fragment_extensions_departments_department);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.extensions_departments, menu);
        searchItem = menu.findItem(R.id.menu_extensions_departments_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Expanding search hides the activity's selected-contacts bar and collapsing shows it
        // again. The cast assumes the host is PickContactsActivity.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                ((PickContactsActivity) mActivity).hideSelectedContactsLayout();
                Logger.debug(TAG, "SHOW MENU ACTION");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Logger.debug(TAG, "HIDE MENU ACTION");
                ((PickContactsActivity) mActivity).showSelectedContactsLayout();
                return true;
            }
        });

        // Each keystroke and each submit stores the text and reloads, so the list follows the
        // query as it is typed.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.debug(TAG, "onQueryTextSubmit query=" + query);
                searchTerm = query;
                loadExtensions("onQueryTextSubmit");
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTerm = newText;
                loadExtensions("onQueryTextChange");
                return true;
            }
        });

        // Closing reloads with searchTerm as it stands at that moment.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                loadExtensions("setOnCloseListener");
                return true;
            }
        });
    }

    private void createAndSetAdapter() {
        Logger.debug(TAG, "createAndSetAdapter");

        // Departments come from a string set in shared preferences; with nothing stored, the
        // spinner holds only the all-departments entry.
        Set<String> departmentsSet = App.getInstance().prefs.getStringSet("deparments", new HashSet<>());
        List<String> departments = new ArrayList<>();

        for (String dep: departmentsSet) {
            // Stored entries equal to the all-departments label, ignoring case, are dropped so
            // that label appears once, at the top. For a stored set of Sales, Billing and the
            // label itself, the spinner shows the label, then Billing, then Sales.
            if (!dep.equalsIgnoreCase(getString(R.string.all_departments))) {
                departments.add(dep);
            }
        }
        Collections.sort(departments);

        List<String> extendedDepartments = new ArrayList<>();
        extendedDepartments.add(getString(R.string.all_departments));
        extendedDepartments.addAll(departments);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mActivity, R.layout.department_spinner_dropdown_item, extendedDepartments);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mDepartmentSpinner.setAdapter(dataAdapter);
        mDepartmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label at position 0 is stored like any department name and passed unchanged
                // to the filter.
                mSelectedDepartment = (String) adapterView.getItemAtPosition(i);
                loadExtensions("mDepartmentSpinner onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Starts from an empty mutable list that setExtensions fills on each load.
        adapter = new ExtensionsDepartmentsAdapter(mActivity, new ArrayList<>(), excludeExtensions, this, mFromChat);
        // Under PickContactsActivity, the adapter edits the activity's selected list directly.
        // Under any other host, the adapter's selected list is never set.
        if(mActivity != null && mActivity instanceof PickContactsActivity){
            adapter.setSelectedExtensions(((PickContactsActivity) getActivity()).getSelectedExtensions());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        
        mActivity = getActivity();
        // Without arguments, excludeExtensions stays null and the adapter replaces it with an
        // empty list.
        if (getArguments() != null){
            excludeExtensions = getArguments().getStringArrayList(EXTRA_EXCLUDE_EXTENSIONS);
            initialSelectedExtensions = getArguments().getParcelableArrayList(EXTRA_SELECTED_EXTENSIONS);
            mFromChat = getArguments().getBoolean(EXTRA_FROM_CHAT, false);
            Logger.debug(TAG, "excludeExtensions=" + excludeExtensions);
        }
        // Order matters: the adapter and spinner must exist before loadExtensions runs, and the
        // options menu, which sets searchItem, is only requested afterwards.
        createAndSetAdapter();

        loadExtensions("onActivityCreated");
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Registration is paired with the unregister in onPause, so events sent while paused are
        // not received here and the list refreshes only on a later event or user action.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsLoaded event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        loadExtensions("PwEvents.ExtensionsLoaded");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModuleActivity.SearchButtonClickedEvent event) {
        Logger.debug(TAG, "onEvent SearchButtonClickedEvent");
        toggleSearchActionView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PhoneNumbersChanged event) {
        Logger.debug(TAG, "onEvent PhoneNumbersChangedEvent");
        loadExtensions("PwEvents.PhoneNumbersChanged");
    }

    /**
     * Needs searchItem, which is set in onCreateOptionsMenu.
     */
    public void toggleSearchActionView() {
        if (searchItem.isActionViewExpanded())
            searchItem.collapseActionView();
        else
            searchItem.expandActionView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartConferenceResponse response) {

        Logger.debug(TAG, "onEvent: " + response);

        // Success shows a short toast; failure shows an error dialog with the response's own error
        // message.
        if (response.isSuccessful()) {
            Toast.makeText(getContext(), R.string.conference_started_sucessfully, Toast.LENGTH_SHORT).show();
        } else {
            Utils.showErrorDialog(getContext(), getString(R.string.error_starting_conference), response.getErrorMessage());
        }
    }

    @Override
    public void onMultiSelectActive(boolean active) {

    }

    @Override
    public void onExtensionClicked(int position, Extension extension, View view) {
        // The extension is passed under a fixed string key that the opened activity reads.
        Intent intent = new Intent(getActivity(), ExtensionInfoActivity.class);
        intent.putExtra("ContactInfoActivity.EXTRA_EXTENSION", extension);
        startActivity(intent);
    }

    @Override
    public void onExtensionSelected(Extension extension, boolean selected) {
        // Selection is forwarded to the activity, and the row is redrawn by its index. indexOf
        // uses equality and returns -1 when the search or department filter has hidden the
        // extension. The search is then collapsed, which also brings back the selected-contacts
        // bar through the expand listener.
        if(getActivity() instanceof PickContactsActivity){
            ((PickContactsActivity)getActivity()).setExtensionSelected(extension, selected);
            int extPosition = adapter.getExtensions().indexOf(extension);
            if(extPosition > -1){
                adapter.notifyItemChanged(extPosition);
            }

            if (searchItem != null && searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PickContactsActivity.DeselectContacts event){
        Logger.debug(TAG, "onEvent: "+event);
        // Clears the shared selected list, which is the activity's list under
        // PickContactsActivity, and then redraws every row so all check marks turn off.
        adapter.getSelectedExtensions().clear();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PickContactsActivity.BaseContactSelectionChanged event){
        Logger.debug(TAG, "onEvent: "+event);
        // type 1 is an extension contact
        if(event.getContact().getType() == 1){
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        // Reloading rebinds each row, which reads the refreshed presence map for its icon.
        loadExtensions("ExtensionsPresenceRefreshed");
    }

}
