/*
 * Shows a searchable, department-filtered list of extensions inside a contact picker and records
 * the user's picks in an activity-scoped ContactsViewModel. Arguments from newInstance are read in
 * onActivityCreated. Then the department spinner, adapter and LiveData observers are built, and
 * every search change, spinner choice or EventBus refresh event reruns reloadExtensions to replace
 * the adapter's items. Taps arrive through onExtensionSelected: in SMS mode a number is picked
 * directly or from a dialog, otherwise whole extensions are returned or toggled.
 */
package app.contacts;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.content.Context;
import android.graphics.Typeface;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.BaseDrawerActivity;
import app.chat.Extension;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuItem;
import app.settings.CallerIdEntry;
import ui.list.ExtensionNumberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtensionsDepartmentsFragment extends Fragment implements ExtensionPickerAdapter.ExtensionClickListener {

    static String TAG = "ExtensionsDepartmentsFragment";

    // data
    private FragmentActivity activity;
    /**
     * Starts empty so the first reload, before any search, uses an empty query.
     */
    private String searchQuery = "";
    /**
     * Stays null until the spinner reports a selection. It is passed to the filter as-is,
     * including when it holds the all-departments label.
     */
    private String selectedDepartment;
    /**
     * Extension numbers the user may not pick. A multi-select tap on one is ignored, and the list
     * is also handed to the adapter. It is only set when arguments exist.
     */
    private List<String> excludedExtensions;
    private boolean showOffline;
    private boolean fromSms;
    private boolean multiSelect;
    /**
     * Obtained from the activity's ViewModelProvider, so selections made here are shared with the
     * host activity and any other fragment using the same scope.
     */
    private ContactsViewModel viewModel = null;

    // views
    private TextView emptyView;
    /**
     * Created in createAndSetAdapter. reloadExtensions calls it directly, so no reload may run
     * before the adapter exists.
     */
    private ExtensionPickerAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs, which is why closeSearch checks it. toggleSearch
     * assumes the menu has already been created.
     */
    private MenuItem searchMenuItem;
    private RecyclerView recyclerView;
    private Spinner departmentSpinner;

    /**
     * The framework recreates fragments through this no-argument constructor, so options must
     * travel in the arguments Bundle rather than constructor parameters.
     */
    public ExtensionsDepartmentsFragment() {
        // Mandatory empty constructor
        showOffline = false;
        fromSms = false;
        multiSelect = false;
    }

    /**
     * Stores the options in the arguments Bundle so they survive recreation. onActivityCreated
     * reads them back under the same keys.
     */
    public static ExtensionsDepartmentsFragment newInstance(ArrayList<String> excludeExtensions, boolean showOffline, boolean fromSms, boolean multiSelect) {
        ExtensionsDepartmentsFragment fragment = new ExtensionsDepartmentsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("EXTRA_EXCLUDE_EXTENSIONS", excludeExtensions);
        args.putBoolean("", showOffline);
        args.putBoolean("EXTRA_FROM_SMS", fromSms);
        args.putBoolean("EXTRA_MULTISELECT", multiSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");

        activity = getActivity();
        // Must be assigned before any tap handler or createNumberItem runs, since they all query
        // and change this shared selection state.
        viewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        // Without arguments, the constructor defaults remain and excludedExtensions stays null.
        if (getArguments() != null) {
            excludedExtensions = getArguments().getStringArrayList("EXTRA_EXCLUDE_EXTENSIONS");
            showOffline = getArguments().getBoolean("", false);
            fromSms = getArguments().getBoolean("EXTRA_FROM_SMS", false);
            multiSelect = getArguments().getBoolean("EXTRA_MULTISELECT", false);
            Logger.debug(TAG, "excludeExtensions=" + excludedExtensions);
        }

        // Order matters: the adapter is built from the flags just read and needs the views from
        // onCreateView. reloadExtensions then fills it, and would fail if the adapter were not yet
        // created.
        createAndSetAdapter();
        reloadExtensions("onActivityCreated");

        // Triggers onCreateOptionsMenu, which is what assigns searchMenuItem.
        setHasOptionsMenu(true);
    }

    public void toggleSearch() {
        if (searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        } else {
            searchMenuItem.expandActionView();
        }
    }

    /**
     * Handles a tap on an extension: picks a number when coming from SMS, returns the extension
     * right away in single-select mode, or toggles its selection in multi-select mode.
     */
    @Override
    public void onExtensionSelected(Extension extension, boolean selected) {
        if (fromSms) {
            onExtensionTapped(extension);
        } else {
            if (!multiSelect) {
                viewModel.addExtension(extension);
                ((PickContactsActivity) requireActivity()).returnSelectedResult();
            } else {
                // Only checked in multi-select mode; single-select and SMS taps skip this
                // exclusion test.
                if (excludedExtensions.contains(extension.getExtension())) {
                    return;
                }

                // The logged-in user's own extension is mutually exclusive with the others. While
                // it is selected no other extension can be toggled, and it can only be added to an
                // empty selection.
                final Extension loggedInUserExtension = App.getInstance().getExtension(App.getInstance().profile.getExtension());
                if (loggedInUserExtension != null) {
                    final boolean hasLoggedInUserExtension = viewModel.containsExtension(loggedInUserExtension);

                    // Example: the selection holds only the user's own extension and another
                    // extension is tapped, so a toast is shown and nothing changes. Tapping the
                    // own extension again falls through and deselects it.
                    if (hasLoggedInUserExtension && !extension.equals(loggedInUserExtension)) {
                        Toast.makeText(getContext(), getString(R.string.deselect_own_ext), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!hasLoggedInUserExtension && extension.equals(loggedInUserExtension)) {
                        // Example: the selection holds one other extension and the own extension
                        // is tapped, so the user is asked to deselect the others first.
                        if (viewModel.hasExtensions()) {
                            Toast.makeText(getContext(), getString(R.string.deselect_other_extensions_to_add_own), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The extension list and the base-contact list are kept in step, so adding or
                // removing touches both.
                if (viewModel.containsExtension(extension)) {
                    viewModel.removeExtension(extension);
                    viewModel.removeBaseContact(extension);
                } else {
                    viewModel.addExtension(extension);
                    viewModel.addBaseContact(extension);
                }

                // Collapses search after each toggle so the full list and the updated invite count
                // are visible again.
                closeSearch();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.extensions_departments, menu);

        // get search menu search item
        searchMenuItem = menu.findItem(R.id.menu_extensions_departments_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // While search is expanded the activity's selected-items panel is hidden. Collapsing
        // refreshes the invite count, which the activity presumably uses to restore that panel.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                Logger.debug(TAG, "SHOW MENU ACTION");

                if (activity instanceof PickContactsActivity) {
                    ((PickContactsActivity) activity).hideSelectedPanel();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Logger.debug(TAG, "HIDE MENU ACTION");

                if (activity instanceof PickContactsActivity) {
                    ((PickContactsActivity) activity).updateInviteCount();
                }
                return true;
            }
        });

        // Submit and each keystroke both store the query and refilter immediately, so the list
        // tracks the search text live.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // handle query submit
                Logger.debug(TAG, "onQueryTextSubmit query=" + query);
                searchQuery = query;
                reloadExtensions("onQueryTextSubmit");
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                reloadExtensions("onQueryTextChange");
                return true;
            }
        });

        // handle closing search view
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                reloadExtensions("setOnCloseListener");
                return true;
            }
        });
        // Reads the activity afresh here; this local shadows the field of the same name.
        FragmentActivity activity = getActivity();
        if (activity instanceof PickContactsActivity) {
            ((PickContactsActivity) activity).setupAddNumberMenu(menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        View v = inflater.inflate(R.layout.fragment_extensions_departments, container, false);
        LinearLayout rootView = (LinearLayout) v.findViewById(R.id.fragment_extensions_departments_root);
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_extensions_departments_recycler);

        // Inflated with rootView only for layout parameters and not attached (attachToRoot is
        // false).
        emptyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_empty, rootView, false);
        emptyView.setText(R.string.no_one_is_online);

        departmentSpinner = v.findViewById(R.id.spinner_fragment_extensions_departments_department);

        return v;
    }

    /**
     * Delivered on the main thread because the handler replaces adapter items, which must happen
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsLoaded event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());

        reloadExtensions("PwEvents.ExtensionsLoaded");
    }

    /**
     * Unregistering here pairs with registering in onResume, so events reach this fragment only
     * while it is resumed and registration stays balanced across pause/resume cycles.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseDrawerActivity.SearchButtonClickedEvent e) {
        Logger.debug(TAG, "onEvent SearchButtonClickedEvent");
        toggleSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PhoneNumbersChanged e) {
        Logger.debug(TAG, "onEvent PhoneNumbersChangedEvent");
        reloadExtensions("PwEvents.PhoneNumbersChanged");
    }

    /**
     * A successful conference start shows a short toast. A failure shows an error dialog carrying
     * the response's own error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartConferenceResponse e) {
        Logger.debug(TAG, "onEvent: " + e);

        if (e.isSuccessful()) {
            Toast.makeText(getContext(), R.string.conference_started_sucessfully, Toast.LENGTH_SHORT).show();
        } else { // error
            Utils.showErrorDialog(getContext(), getString(R.string.error_starting_conference), e.getErrorMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed e) {
        reloadExtensions("ExtensionsPresenceRefreshed");
    }

    /**
     * Copies the LiveData list so the adapter never holds the same list instance the view model
     * exposes.
     */
    private void setExtensions(List<Extension> extensions) {
        adapter.setSelectedExtensions(new ArrayList<>(extensions));
    }

    private void setPresenceExtensions(List<ExtensionPhoneNumber> extensions) {
        adapter.setSelectedPhoneNumbers(new ArrayList<>(extensions));
    }

    private void createAndSetAdapter() {
        Logger.debug(TAG, "createAndSetAdapter");

        // Department names are read from preferences. An empty set yields a spinner holding only
        // the all-departments entry.
        final Set<String> stringSet = App.getInstance().prefs.getStringSet("deparments", new HashSet<>());
        List<String> departments = new ArrayList<>();

        for (String department : stringSet) {
            // Drops any stored entry matching the all-departments label, ignoring case, so the
            // label is not listed twice once it is prepended below.
            if (!department.equalsIgnoreCase(getString(R.string.all_departments))) {
                departments.add(department);
            }
        }
        Collections.sort(departments);

        List<String> departmentsAndAll = new ArrayList<>();
        // Example: a stored set {Support, Sales} becomes [all-departments label, Sales, Support],
        // so position 0 always means all departments.
        departmentsAndAll.add(getString(R.string.all_departments));
        departmentsAndAll.addAll(departments);

        final ArrayAdapter<String> departmentsAdapter = new ArrayAdapter<>(activity, R.layout.department_spinner_dropdown_item, departmentsAndAll);

        departmentsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        departmentSpinner.setAdapter(departmentsAdapter);
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is stored and the list refiltered; choosing position 0 stores
                // the all-departments label itself.
                selectedDepartment = (String) parent.getItemAtPosition(position);

                reloadExtensions("mDepartmentSpinner onItemSelected");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The activity is cast to PickContactsActivity here without the instanceof check used
        // elsewhere in this class.
        adapter = new ExtensionPickerAdapter(
                new ArrayList<>(),
                excludedExtensions,
                this,
                showOffline,
                fromSms,
                (PickContactsActivity) activity,
                multiSelect);
        FragmentActivity a = activity;
        if (a != null) {
            if (a instanceof PickContactsActivity) {
                PickContactsActivity pickActivity = (PickContactsActivity) a;
                final ExtensionsDepartmentsFragment fragment = this;
                // Observers are bound to the view lifecycle, so they stop when the view is
                // destroyed and are re-added if the view is recreated. Selected phone numbers are
                // only observed in SMS mode, where numbers rather than whole extensions are
                // picked.
                pickActivity.getViewModel().getExtensionsLiveData().observe(getViewLifecycleOwner(), extensions -> fragment.setExtensions(extensions));
                if (fromSms) {
                    pickActivity.getViewModel().getExtensionNumbersLiveData().observe(getViewLifecycleOwner(), extensions -> fragment.setPresenceExtensions(extensions));
                }
            }
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        // Lets list items scroll through the RecyclerView's padding instead of being clipped at
        // it.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void closeSearch() {
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof PickContactsActivity) {
            ((PickContactsActivity) activity).updateInviteCount();
        }
    }

    private void reloadExtensions(String caller) {
        // Refilters from the current query, department and mode. The last argument is the negation
        // of showOffline. The result replaces the adapter's items completely.
        final List<Extension> filteredExtensions = App.getInstance().filterExtensions(searchQuery, selectedDepartment,
            2,
            fromSms,
            showOffline ? false : true);
        adapter.setItems(filteredExtensions);
    }

    private void onExtensionTapped(Extension extension) {
        // The count starts as the extension's caller-id numbers; an SMS DID adds one and becomes
        // the preferred number. Otherwise the first caller-id number is used.
        int size = extension.getPhoneNumbers().size();
        String number = null;
        if (fromSms && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
            number = extension.getSmsDid();
            size++;
        } else if (size > 0) {
            CallerIdEntry ce = extension.getPhoneNumbers().get(0);
            number = ce.phoneNumber;
        }

        // Example: an extension with an SMS DID and no other numbers gives size 1, so the DID is
        // toggled directly. A DID plus one number gives size 2 and opens the dialog. No DID and no
        // numbers gives size 0, and the dialog opens with only its header.
        if (size == 1) {
            ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(number, extension.getName(), extension.getExtension(), extension.getAvatar());

            if (!viewModel.containsExtensionNumber(extensionPhoneNumber)) {
                // Adding a number returns the result to the activity at once; removing it clears
                // both the number and its base contact.
                viewModel.addExtensionNumber(extensionPhoneNumber);
                ((PickContactsActivity)getActivity()).returnSelectedResult();
            } else {
                viewModel.removeExtensionNumber(extensionPhoneNumber);
                viewModel.removeBaseContact(extensionPhoneNumber);
            }
        } else {
            showNumbersDialog(extension);
        }
    }

    private void showNumbersDialog(Extension extension) {
        final ContextMenuDialogFragment dialog = new ContextMenuDialogFragment();
        final View view = createTitleView(getContext(), extension);
        final List<ContextMenuItem> phoneNumbers = new ArrayList<>();

        dialog.setHeaderView(view);

        // The SMS DID is listed first under the SMS number label, followed by every caller-id
        // number with its own label, matching the order used in onExtensionTapped.
        if (fromSms && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
            final ContextMenuItem contextMenuItem = createNumberItem(extension, getString(R.string.sms_number), extension.getSmsDid());
            phoneNumbers.add(contextMenuItem);
            dialog.addItem(contextMenuItem);
        }

        for (CallerIdEntry ce : extension.getPhoneNumbers()) {
            final ContextMenuItem contextMenuItem = createNumberItem(extension, ce.label, ce.phoneNumber);
            phoneNumbers.add(contextMenuItem);
            dialog.addItem(contextMenuItem);
        }

        // The same item list is given to both the dialog and its adapter, so rows and click
        // targets correspond one to one.
        dialog.setAdapter(new ExtensionNumberAdapter(getContext(), phoneNumbers));

        dialog.show(getParentFragmentManager(), TAG);
    }

    private ContextMenuItem createNumberItem(Extension extension, String phoneTitle, String phone) {
        final ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(phone, extension.getName(), extension.getExtension(), extension.getAvatar());
        // The checked state is a snapshot of the view model when the dialog is built; later
        // changes update the row through toggleExtensionSelection.
        final boolean selected = viewModel.containsExtensionNumber(extensionPhoneNumber);
        final ContextMenuItem contextMenuItem = new ContextMenuItem(phone);
        contextMenuItem.setSubtitle(phoneTitle);
        contextMenuItem.setSelected(selected);

        contextMenuItem.setListener(createSelectListener(phone, extension));

        return contextMenuItem;
    }

    private View createTitleView(Context context, Extension extension) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view becomes the dialog's header rather than part of
        // this fragment's layout.
        final View view = inflater.inflate(R.layout.extension_numbers_title, null);

        TextView nameTextView = view.findViewById(R.id.nameTextView);
        TextView informationTextView = view.findViewById(R.id.informationTextView);
        ContactIconView icon = view.findViewById(R.id.contactIconView);

        nameTextView.setText(extension.getName());
        informationTextView.setTypeface(null, Typeface.BOLD);
        // An avatar URL is used when present and non-empty; otherwise the icon shows a letter
        // taken from the name.
        if (extension.getAvatar() != null && !extension.getAvatar().isEmpty()) {
            icon.setAvatarUrl(extension.getAvatar());
        } else {
            icon.setLetter(extension.getName());
        }

        return view;
    }

    private void toggleExtensionSelection(String phone, Extension extension, View view) {
        final ExtensionPhoneNumber extensionPhoneNumber = new ExtensionPhoneNumber(phone, extension.getName(), extension.getExtension(), extension.getAvatar());
        // The view passed in is the tapped dialog row; its checked indicator is flipped to match
        // the new selection state.
        final View selectedIndicator = view.findViewById(R.id.list_item_extension_checked_indicator);

        if (!viewModel.containsExtensionNumber(extensionPhoneNumber)) {
            // Adding a number also returns the result to the activity immediately, as the
            // single-number path in onExtensionTapped does.
            viewModel.addExtensionNumber(extensionPhoneNumber);
            selectedIndicator.setSelected(true);
            ((PickContactsActivity)getActivity()).returnSelectedResult();
        } else {
            viewModel.removeExtensionNumber(extensionPhoneNumber);
            viewModel.removeBaseContact(extensionPhoneNumber);
            selectedIndicator.setSelected(false);
        }

        closeSearch();
    }

    private ContextMenuItem.ItemClickListener createSelectListener(String phone, Extension extension) {
        // The listener captures the number and extension, so each dialog row toggles exactly the
        // number it displays.
        return view -> {
            toggleExtensionSelection(phone, extension, view);
        };
    }
}
