/*
 * Lets the user pick extensions, phone contacts and typed numbers, then hands the selection back
 * to the caller as the activity result. The static factories encode a mode in intent extras,
 * readIntentExtras turns them into fields, and those fields decide which tabs, menu and result
 * path are used. Selections live in a shared ContactsViewModel as four typed lists plus one
 * combined list, and the combined list drives the horizontal panel of chosen items. When opened
 * from chat, the invite button can instead open a group-chat sheet, and a matching call event
 * closes the screen.
 */
package com.zenvavan.glocomgo.ui.main;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.contacts.ContactRecord;
import com.zenvavan.glocomgo.ui.contacts.ContactsFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.pjsip.call.CallInfo;

import app.chat.Extension;
import app.conference2.FavoritesFragment;
import app.contacts.BaseContact;
import app.contacts.ContactsViewModel;
import app.contacts.ContactsViewModelFactory;
import app.contacts.ExtensionPhoneNumber;
import app.contacts.ExtensionsDepartmentsFragment;
import app.contacts.PickContactsCallback;
import app.contacts.PickerPhoneNumber;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import locale.LocaleWrapper;

public class PickContactsActivity extends AppCompatActivity implements View.OnClickListener, PwService.CallStateListener, SelectedContactsAdapter.OnItemClickListener, NumberInputDialogFragment.NumberInputListener {

	public static final String TAG = "PickContactsActivity";

	/**
	 * Starts empty so onConfirm's contains check works when no exclusion extra was passed.
	 */
	private ArrayList<String> excludeExtensions = new ArrayList();
	private ArrayList<String> excludeContacts = new ArrayList();
	private LinearLayout selectedNumbersLayout;
	private RecyclerView selectedNumbersRecycler;
	private SelectedContactsAdapter selectedAdapter;
	private TextView deselectAllButton;
	private TextView inviteButton;
	private ChatLaunchScreen chatLaunchScreen;

	private String conferenceNumber = "";
	/**
	 * -1 means no call is tied to this picker; onCallInfo only finishes for an event whose id
	 * equals this value.
	 */
	private int callId = -1;
	private boolean showOnlyExtensions = false;
	private boolean showOnlyContacts = false;
	private boolean fromChat = false;


	private ContactsViewModel viewModel;
	private boolean multiSelect;
	private boolean pickerMode;

    public enum ChatLaunchScreen {
        DASHBOARD,
        FAB,
        SINGLE_CHAT,
        GROUP_CHAT
    }

    private void showGroupChatDialog() {
        Boolean isAllowedGroupChatHistory = ChatEventTypeKt.isFlagSet(
                ChatEventType.SHARED_GROUPS, App.getInstance().profile.getFlags());
        // The count passed is the selected extension count plus one, e.g. two picked extensions
        // give 3; the list's value is read without a null check.
        GroupChatCreateSheet groupChatCreateSheet = GroupChatCreateSheet.Companion.newInstance(viewModel.getExtensionsLiveData().getValue().size() + 1, new PickContactsCallback(this), isAllowedGroupChatHistory);
        groupChatCreateSheet.show(getSupportFragmentManager(), null);
    }

	/**
	 * Always forces extensions-only mode, which hides the tab strip and the add-number menu.
	 */
	public static Intent newChatIntent(Context context, ArrayList<String> excludeExtensions, boolean fromChat,
									   boolean multiSelect, ChatLaunchScreen chatLaunchScreen) {
		Intent i = new Intent(context, PickContactsActivity.class);
		i.putStringArrayListExtra("EXTRA_EXCLUDE_EXTENSIONS", excludeExtensions);
		i.putExtra("EXTRA_MULTISELECT", multiSelect);
		i.putExtra("EXTRA_FROM_CHAT", fromChat);
		i.putExtra("EXTRA_SHOW_ONLY_EXTENSIONS", true);
        // The enum is stored by ordinal and read back with values()[n], so reordering
        // ChatLaunchScreen changes what existing intents mean.
        i.putExtra("EXTRA_CHAT_LAUNCH_INTENT_SCREEN", chatLaunchScreen.ordinal());
		return i;
	}

	/**
	 * Carries no exclusion extra, so readIntentExtras skips its first branch and still picks up
	 * the call id from the later unconditional read.
	 */
	public static Intent createCallPickerIntent(Context context, int callId) {
		Intent i = new Intent(context, PickContactsActivity.class);
		i.putExtra("EXTRA_MULTISELECT", false);
		i.putExtra("EXTRA_PICKERMODE", true);
		i.putExtra("EXTRA_CALL_ID", callId);
		return i;
	}

    public static Intent createConferenceIntent(Context context, ArrayList<String> excludeExtensions,
                                                ArrayList<String> excludeNumbers, String conferenceNumber, int callId,
                                                boolean showOnlyExtensions)
    {
        Intent i = new Intent(context, PickContactsActivity.class);
        i.putStringArrayListExtra("EXTRA_EXCLUDE_EXTENSIONS", excludeExtensions);
        i.putStringArrayListExtra("EXTRA_EXCLUDE_CONTACTS", excludeNumbers);
        i.putExtra("EXTRA_MULTISELECT", true);
        i.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
        i.putExtra("EXTRA_CALL_ID", callId);
        i.putExtra("EXTRA_SHOW_ONLY_EXTENSIONS", showOnlyExtensions);
        i.putExtra("EXTRA_PICKERMODE", true);
        return i;
    }

	public static Intent createContactsPickerIntent(Context context, ArrayList<String> excludeContacts) {
		Intent i = new Intent(context, PickContactsActivity.class);
		i.putStringArrayListExtra("EXTRA_EXCLUDE_CONTACTS", excludeContacts);
		i.putExtra("EXTRA_MULTISELECT", false);
		i.putExtra("EXTRA_SHOW_ONLY_CONTACTS", true);
		i.putExtra("EXTRA_PICKERMODE", true);
		return i;
	}

	/**
	 * Must run before observeSelection, since updateSelection does nothing while selectedAdapter
	 * is null.
	 */
	private void setupSelectedRecycler() {
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		selectedAdapter = new SelectedContactsAdapter(this, this);
		selectedNumbersRecycler.setAdapter(selectedAdapter);
		selectedNumbersRecycler.setLayoutManager(layoutManager);
	}

	private void setupTabs() {
		TabLayout tabLayout = findViewById(R.id.tab_layout);
		ViewPager viewPager = findViewById(R.id.activity_pick_contacts_invite_view_pager);
		// Only the tab strip is hidden; the pager still shows the single page that getCount
		// returns in this mode.
		if (showOnlyExtensions) {
			tabLayout.setVisibility(View.GONE);
		}
		PickerPagerAdapter pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	private void setupViews() {
		selectedNumbersLayout = findViewById(R.id.layout_activity_pick_contacts_selected_numbers);
		selectedNumbersRecycler = findViewById(R.id.recyclerview_activity_pick_contacts_selected_numbers);
		deselectAllButton = findViewById(R.id.activity_pick_contacts_deselect_all);
		inviteButton = findViewById(R.id.activity_pick_contacts_invite_selected);
		// The panel starts hidden and appears once updateSelection sees at least one selected
		// item.
		selectedNumbersLayout.setVisibility(View.GONE);


		setupTabs();
		// Deselect starts disabled to match the empty selection; updateSelection and
		// updateInviteCount enable it later.
		deselectAllButton.setEnabled(false);
		inviteButton.setOnClickListener(this);
		deselectAllButton.setOnClickListener(this);
	}

	private boolean onAddNumberSelected(MenuItem item) {
		NumberInputDialogFragment.newInstance(getString(R.string.add_phone_number), getString(R.string.enter_phone_number))
			.show(getSupportFragmentManager(), "fragment_add_phone_number");
		return true;
	}

	private void updateSelection(List<BaseContact> contacts) {
		if (selectedAdapter != null) {
			// Example: outside chat, two items give the label invite text plus " (2) ".
			if (contacts.size() > 0) {
				selectedNumbersLayout.setVisibility(View.VISIBLE);
				deselectAllButton.setEnabled(true);
				inviteButton.setEnabled(true);
				String invite_title = getString(R.string.invite) + " (" + contacts.size() + ") ";
				if (fromChat) {
					// A single pick outside of an open chat starts a new chat
					if (contacts.size() < 2 && !chatLaunchScreen.equals(ChatLaunchScreen.SINGLE_CHAT)
							&& !chatLaunchScreen.equals(ChatLaunchScreen.GROUP_CHAT)) {
						invite_title = getString(R.string.start_chat);
					} else if (contacts.size() > 1) {
						invite_title = getString(R.string.add_contacts, contacts.size());
					} else {
						invite_title = getString(R.string.add_contact);
					}
				}
				inviteButton.setText(invite_title);
			} else {
				selectedNumbersLayout.setVisibility(View.GONE);
				deselectAllButton.setEnabled(false);
				inviteButton.setEnabled(false);
			}
			selectedAdapter.setItems(contacts);
			selectedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Exclusion lists, conference number, call id, extensions-only flag and chat flags are read
	 * when the extensions exclusion extra is present; otherwise they keep their field defaults,
	 * except that the contacts exclusion list and call id are still read when their own extras
	 * are present. Inside that branch each field takes the intent's value even when it is absent, so
	 * excludeContacts and conferenceNumber can become null.
	 */
	private void readIntentExtras() {
		if (getIntent().hasExtra("EXTRA_EXCLUDE_EXTENSIONS")) {
			excludeExtensions = getIntent().getStringArrayListExtra("EXTRA_EXCLUDE_EXTENSIONS");
			excludeContacts = getIntent().getStringArrayListExtra("EXTRA_EXCLUDE_CONTACTS");
			multiSelect = true;
			conferenceNumber = getIntent().getStringExtra("EXTRA_CONFERENCE_NUMBER");
			callId = getIntent().getIntExtra("EXTRA_CALL_ID", -1);
			showOnlyExtensions = getIntent().getBooleanExtra("EXTRA_SHOW_ONLY_EXTENSIONS", false);
			fromChat = getIntent().getBooleanExtra("EXTRA_FROM_CHAT", false);
			if (fromChat) {
			    // Missing extra defaults to 0, the DASHBOARD ordinal; an index outside the enum
			    // throws when indexed.
			    int screen = getIntent().getIntExtra("EXTRA_CHAT_LAUNCH_INTENT_SCREEN", 0);
				chatLaunchScreen = ChatLaunchScreen.values()[screen];
            }
		}
		if (getIntent().hasExtra("EXTRA_EXCLUDE_CONTACTS")) {
			excludeContacts = getIntent().getStringArrayListExtra("EXTRA_EXCLUDE_CONTACTS");
		}
		// Uses the current value as default, so a call id read in the branch above, or the -1
		// initial value, survives when the extra is absent.
		callId = getIntent().getIntExtra("EXTRA_CALL_ID", callId);
		showOnlyContacts = getIntent().getBooleanExtra("EXTRA_SHOW_ONLY_CONTACTS", false);
		// Absent extras give false for both flags, whatever the branch above set.
		multiSelect = getIntent().getBooleanExtra("EXTRA_MULTISELECT", false);
		pickerMode = getIntent().getBooleanExtra("EXTRA_PICKERMODE", false);

	}

	public void returnGroupChatResult(Boolean allowFullHistory, String name) {
		Intent result = new Intent();
		// Only the extensions go back for a group chat, together with the history flag and the
		// chosen name.
		result.putParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS", new ArrayList<>(Objects.requireNonNull(viewModel.getExtensionsLiveData().getValue())));
		result.putExtra("EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY", allowFullHistory);
		result.putExtra("EXTRA_GROUP_CHAT_NAME", name);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Function which updates invite count on the invite button.
	 * Also modifies the contact list layout, with respect to the number of the selected contacts.
	 */
	public void updateInviteCount() {
		List<BaseContact> contacts = Objects.requireNonNull(viewModel.getBaseContactsLiveData().getValue());
		int size = contacts.size();
		String invite_title = getString(R.string.invite) + " (" + size + ") ";
		inviteButton.setText(invite_title);

		// An empty selection resets the label to plain invite text and disables both buttons.
		if (size == 0) {
			selectedNumbersLayout.setVisibility(View.GONE);
			inviteButton.setText(R.string.invite);
			inviteButton.setEnabled(false);
			deselectAllButton.setEnabled(false);
		} else {
			selectedNumbersLayout.setVisibility(View.VISIBLE);
			inviteButton.setEnabled(true);
			deselectAllButton.setEnabled(true);
		}
	}


	@Override
	public void onItemClick(int position, BaseContact contact) {
		// Kinds: 0 contact, 1 extension, 2 picked number, 3 extension number
		if (contact.getKind() == 0) {
			viewModel.removeContact((ContactRecord) contact);
		} else if (contact.getKind() == 1) {
			viewModel.removeExtension((Extension) contact);
		} else if (contact.getKind() == 2) {
			viewModel.removePickerNumber((PickerPhoneNumber) contact);
		} else if (contact.getKind() == 3) {
			viewModel.removeExtensionNumber((ExtensionPhoneNumber) contact);
		}
		// Removal from the combined list happens for every kind, so an item of any other kind is
		// still taken out of the panel.
		viewModel.removeBaseContact(contact);
	}

	@Override
	public void onConfirm(String number) {
		// Empty input is ignored; validate also returns no error for it.
		if (TextUtils.isEmpty(number)) {
			return;
		}
		if (!showOnlyContacts) {
			// Input is treated as a possible extension only when it is all digits and as long as
			// the user's own extension; e.g. with own extension 1001, entering 1002 is looked up,
			// 10020 is not.
			if (TextUtils.isDigitsOnly(number) && App.getInstance().profile.getExtension().length() == number.length()) {
				Extension e = App.getInstance().extensionsById.get(number);
				if (e != null) {
					if (!excludeExtensions.contains(e.getExtension())) {
						viewModel.addExtension(e);
						if (!showOnlyContacts) {
							viewModel.addBaseContact(e);
						}
					}
					// A known extension returns here even when excluded, so it is never added as a
					// plain number, and this path does not finish the activity in single-select
					// mode.
					return;
				}
			}
		}
		PickerPhoneNumber n = new PickerPhoneNumber(number);
		// Duplicate detection relies on how PickerPhoneNumber compares instances built from the
		// same text.
		if (!Objects.requireNonNull(viewModel.getPickerNumbersLiveData().getValue()).contains(n)) {
			viewModel.addPickerNumber(n);
			if (!showOnlyContacts) {
				viewModel.addBaseContact(n);
			}
		}
		// Single-select and contacts-only modes finish right after the first accepted number.
		if (!multiSelect || showOnlyContacts) {
			returnSelectedResult();
		}
	}

	@Override
	public String validate(String number) {
		// Returning null signals no error; any string is shown as the error message.
		if (TextUtils.isEmpty(number)) {
			return null;
		}

		// Accepts digits with one optional leading plus, e.g. "+38641" passes and "123-4" fails.
		if (!number.matches("^\\+?[0-9]+$")) {
			return getString(R.string.error_phone_number_only_digits);
		}

		PickerPhoneNumber n = new PickerPhoneNumber(number);
		if (Objects.requireNonNull(viewModel.getPickerNumbersLiveData().getValue()).contains(n)) {
			return getString(R.string.error_phone_number_already_added);
		}

		// Probe objects built from the number are checked against each selected list, so a match
		// depends on how each type compares these probes.
		Extension ne = new Extension();
		ne.setExtension(number);
		if (Objects.requireNonNull(viewModel.getExtensionsLiveData().getValue()).contains(ne)) {
			return getString(R.string.error_phone_number_already_added);

		}

		ContactRecord nc = new ContactRecord();
		nc.setPhoneNumber(number);

		if (Objects.requireNonNull(viewModel.getContactsLiveData().getValue()).contains(nc)) {
			return getString(R.string.error_phone_number_already_added);
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_pick_contacts_deselect_all: {
				viewModel.clearAll();
				// Refreshes the panel and buttons from the combined list right after clearing.
				updateInviteCount();

				break;
			}
			case R.id.activity_pick_contacts_invite_selected: {
				Logger.debug(TAG, "onClick: invite");
				boolean noExtensions = Objects.requireNonNull(viewModel.getExtensionsLiveData().getValue()).isEmpty();
				boolean noContacts = Objects.requireNonNull(viewModel.getContactsLiveData().getValue()).isEmpty();
				boolean noNumbers = Objects.requireNonNull(viewModel.getPickerNumbersLiveData().getValue()).isEmpty();
				boolean noExtensionNumbers = Objects.requireNonNull(viewModel.getExtensionNumbersLiveData().getValue()).isEmpty();
				// With nothing picked in any of the four lists the activity stays open and only
				// shows a toast.
				if (noExtensions && noContacts && noNumbers && noExtensionNumbers) {
					Toast.makeText(this, R.string.select_contacts_to_invite, Toast.LENGTH_SHORT).show();
					return;
				}
				if (fromChat) {
                    switch (chatLaunchScreen) {
                        case DASHBOARD:
                        case FAB:
                            // From DASHBOARD or FAB, two or more extensions lead to the group-chat
                            // sheet; fewer return the selection directly.
                            if (viewModel.getExtensionsLiveData().getValue().size() >= 2) {
                                showGroupChatDialog();
                            } else {
                                returnSelectedResult();
                            }
                            break;
                        case SINGLE_CHAT:
                            // Picking from a single chat always goes through the group-chat sheet,
                            // whatever the count.
                            showGroupChatDialog();
                            break;
                        case GROUP_CHAT:
                            returnSelectedResult();
                            break;
                    }
				} else {
					returnSelectedResult();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contacts);
		ContactsViewModelFactory factory = new ContactsViewModelFactory(App.getInstance().profile);

		// The view model is created before readIntentExtras and setupViews, so fragments created
		// by the pager can reach it through getViewModel.
		viewModel = new ViewModelProvider(this, factory).get(ContactsViewModel.class);
		// Fields must be read before setupViews, because setupTabs and the pager adapter read
		// showOnlyExtensions, showOnlyContacts and the exclusion lists.
		readIntentExtras();
		// Toolbar
		setupToolbar();

		setupViews();
		// Set early so that leaving through up, back or a call event reports a cancel;
		// returnSelectedResult and returnGroupChatResult replace it with RESULT_OK.
		setResult(RESULT_CANCELED);
		setupSelectedRecycler();
		observeSelection();

		if (App.getInstance().pwService != null) {
			App.getInstance().pwService.registerCallStateListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Extensions-only mode shows no options menu, so numbers cannot be typed in.
		if (showOnlyExtensions) {
			return true;
		}
		getMenuInflater().inflate(R.menu.pick_contacts, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (App.getInstance().pwService != null) {
			// Unregisters here as well, for the paths where the activity ends without a matching
			// call event.
			App.getInstance().pwService.unregisterCallStateListener(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				return true;
			}
			case R.id.menu_pick_contacts_add_numbers:
				NumberInputDialogFragment.newInstance(getString(R.string.add_phone_number),
					getString(R.string.enter_phone_number)).
					show(getSupportFragmentManager(), "fragment_add_phone_number");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void setupAddNumberMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menu_pick_contacts_add_numbers);
		if (menuItem != null)
			menuItem.setOnMenuItemClickListener(this::onAddNumberSelected);
	}

	@Override
	public void onCallInfo(CallInfo info) {
		Logger.debug(TAG, "onCallStateChanged " + info);
		// Only the call this picker was opened for closes it; other call events are just logged.
		if (info.getId() == callId) {
			if (App.getInstance().pwService != null) {
				App.getInstance().pwService.unregisterCallStateListener(this);
			}
			finish();
		}
	}

	/**
	 * Returns the selected {@link Extension}-s, contacts and numbers
	 * as the activity result and finishes.
	 */
	public void returnSelectedResult() {
		Intent result = new Intent();
		// Each list is copied into a new ArrayList for the result extras; a null list value throws
		// here.
		result.putParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS", new ArrayList<>(Objects.requireNonNull(viewModel.getExtensionsLiveData().getValue())));
		result.putParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS", new ArrayList<>(Objects.requireNonNull(viewModel.getContactsLiveData().getValue())));
		result.putParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS", new ArrayList<>(Objects.requireNonNull(viewModel.getPickerNumbersLiveData().getValue())));
		result.putParcelableArrayListExtra("EXTRA_SELECTED_EXTENSION_NUMBERS", new ArrayList<>(Objects.requireNonNull(viewModel.getExtensionNumbersLiveData().getValue())));
		// The conference number is echoed back as received, which may be the empty default or
		// null.
		result.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
		setResult(RESULT_OK, result);
		finish();
	}

	private void observeSelection() {
		// Bound to the activity lifecycle, so panel updates stop when the activity is destroyed.
		viewModel.getBaseContactsLiveData().observe(this, this::updateSelection);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context applies the app's locale before any resources are resolved.
		super.attachBaseContext(LocaleWrapper.wrap(newBase));
	}

	/* PAGER ADAPTER */
	private class PickerPagerAdapter extends FragmentPagerAdapter {
		public PickerPagerAdapter(FragmentManager fm) {
			// The value 1 is the androidx constant that resumes only the fragment of the current
			// page.
			super(fm, 1);
		}

		// Page count
		@Override
		public int getCount() {
			Logger.debug(TAG, "getCount()");
			// Example: extensions-only gives just the directory page; contacts-only gives
			// directory and phone contacts; otherwise favorites is the third page.
			if (showOnlyExtensions) {
				return 1;
			} else if (showOnlyContacts) {
				return 2;
			} else {
				return 3;
			}
		}

		// Page title
		@Override
		public CharSequence getPageTitle(int position) {
			Logger.debug(TAG, "getPageTitle()");
			switch (position) {
				case 0: // Extensions
					return getString(R.string.directory);
				case 1: // Contacts
					return getString(R.string.contacts);
				case 2:
					return getString(R.string.favorites);
				default:
					return "N/A";
			}
		}

		// Page fragment
		@Override
		public Fragment getItem(int position) {
			Logger.debug(TAG, "getItem()");
			// Contacts-only mode differs from the other modes only in the third argument passed to
			// the directory fragment; the default branches are never reached for positions below
			// getCount.
			if (showOnlyContacts) {
				switch (position) {
					case 0: // Directory
						return ExtensionsDepartmentsFragment.newInstance(excludeExtensions, fromChat, true, multiSelect);
					case 1: // Phone Contacts
						return ContactsFragment.newInstance(excludeContacts, multiSelect, pickerMode);
					default:
						return null;
				}
			} else {
				switch (position) {
					case 0: // Extensions
						return ExtensionsDepartmentsFragment.newInstance(excludeExtensions, fromChat, false, multiSelect);
					case 1: // Phone Contacts
						return ContactsFragment.newInstance(excludeContacts, multiSelect, pickerMode);
					case 2:
						return FavoritesFragment.newInstance(pickerMode, multiSelect, excludeExtensions, excludeContacts);
					default:
						return null;
				}
			}
		}
	}

	public ContactsViewModel getViewModel() {
		return viewModel;
	}

	public void hideSelectedPanel() {
		// Only hides the panel; the selection and the buttons' enabled state are left unchanged.
		selectedNumbersLayout.setVisibility(View.GONE);
	}
}
