/*
 * Shows the user's call statistics, registered devices and self-care switches (call forwarding,
 * do-not-disturb, caller ID blocking, outgoing caller ID number). Data moves through EventBus:
 * onResume registers the fragment and posts fetch requests, and DashboardDataFetched stores the
 * response in App.getInstance().dashboardResponse. populateData renders from that cached response,
 * and the caller ID number list arrives separately as a CallerIdNumbersResponse event. Switch
 * changes post update events or call the service and show a progress dialog, which one of the
 * *SettingsUpdated events closes. Caller ID choices persist in App prefs under
 * CALLER_ID_NUMBER_ENABLED, CALLER_ID_NUMBER and CALLER_ID_NUMBER_ALWAYS, and events are received
 * only between onResume and onPause.
 */
package com.zenvavan.glocomgo.ui.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.model.DashboardUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.CallerIdNumbersAdapter;
import com.zenvavan.glocomgo.ui.settings.PhoneNumber;
import com.zenvavan.glocomgo.utils.FormattingUtils;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dashboard fragment.
 */
public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Log tag used by every Logger call in this class.
	 */
	public static final String TAG = DashboardFragment.class.getSimpleName();

	private TextView totalCallsTextView;
	private TextView callTimeTextView;
	private TextView answeredCallsTextView;
	private TextView billingTextView;

	private LinearLayout devicesContainer;
	private View billing;
	private View content;

	private View callForwardingWrapper;
	private TextView callForwardingStatus;
	private TextView dndStatus;
	private TextView oneTimeCidStatus;
	private TextView blockCallerIdStatus;

	private SwitchCompat callForwarfingSwitch;
	private SwitchCompat dndSwitch;
	private SwitchCompat blockCallerIdSwitch;
	private SwitchCompat callerIdSwitch;

	private EditText callForwardingEditText;
	private RecyclerView recyclerView;
	private CallerIdNumbersAdapter numbersAdapter;

	private ProgressDialog mProgressDialog;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Last caller ID response that held at least one number; kept so that turning on the caller ID
	 * switch later can rebuild the list, and null until such a response arrives.
	 */
	private CallerIdNumbersResponse callerIdNumbersResponse;

	/**
	 * Builds an Intent whose component is this class, with FLAG_ACTIVITY_REORDER_TO_FRONT added.
	 */
	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, DashboardFragment.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

		//Toolbar

		Toolbar toolbar = view.findViewById(R.id.activity_module_toolbar);
		toolbar.setTitle(R.string.dashboard);
		// Clearing the subtitle keeps a subtitle set elsewhere on the shared action bar from
		// showing with the dashboard title.
		toolbar.setSubtitle(null);

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

		totalCallsTextView = view.findViewById(R.id.view_dashboard_calls_total_count);
		answeredCallsTextView = view.findViewById(R.id.view_dashboard_calls_answered_count);
		callTimeTextView = view.findViewById(R.id.view_dashboard_calls_talk_time);
		billingTextView = view.findViewById(R.id.view_dashboard_calls_bill);
		devicesContainer = view.findViewById(R.id.view_dashboard_devices_container);
		billing = view.findViewById(R.id.view_dashboard_calls_billing);
		swipeRefreshLayout = view.findViewById(R.id.fragment_dashboard_swipe_refresh);
		content = view.findViewById(R.id.fragment_dashboard_content);
		// Content stays hidden until populateData has filled it, so blank fields are not shown
		// before the first response.
		content.setVisibility(View.INVISIBLE);
		swipeRefreshLayout.setOnRefreshListener(this);

		callForwarfingSwitch = view.findViewById(R.id.activity_self_care_call_forwarding_switch);
		callForwardingWrapper = view.findViewById(R.id.activity_self_care_call_forwarding_wrapper);
		callForwardingEditText = view.findViewById(R.id.activity_self_care_call_forwarding_number);
		recyclerView = view.findViewById(R.id.activity_self_care_recycler);

		// The forwarding number row and the number list start hidden; populateData,
		// onCheckedChanged and the caller ID numbers event decide when to reveal them.
		callForwardingWrapper.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);

		dndSwitch = view.findViewById(R.id.activity_self_care_call_dnd_switch);
		blockCallerIdSwitch = view.findViewById(R.id.activity_self_care_caller_id_switch);
		callerIdSwitch = view.findViewById(R.id.activity_self_care_caller_id_number_switch);

		callForwardingStatus = view.findViewById(R.id.activity_self_care_call_forwarding_status);
		dndStatus = view.findViewById(R.id.activity_self_care_dnd_status);
		blockCallerIdStatus = view.findViewById(R.id.activity_self_care_caller_id_status);
		oneTimeCidStatus = view.findViewById(R.id.activity_self_care_one_time_cid_status);

		// All status labels start hidden; populateData shows the first three for services that are
		// off, and the caller ID numbers event shows oneTimeCidStatus when the list is empty.
		callForwardingStatus.setVisibility(View.GONE);
		dndStatus.setVisibility(View.GONE);
		blockCallerIdStatus.setVisibility(View.GONE);
		oneTimeCidStatus.setVisibility(View.GONE);

		// Only the forwarding update button is wired here; the switch listeners are attached at
		// the end of populateData.
		view.findViewById(R.id.activity_self_care_call_forwarding_update).setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The drawer sync and notification container apply only when the host is a ModuleActivity.
		if (getActivity() instanceof ModuleActivity) {
			((ModuleActivity) getActivity()).mDrawerToggle.syncState();
			((ModuleActivity) getActivity()).setNotifContainer((FrameLayout) getView().findViewById(R.id.notif_wrapper));
		}

		EventBus.getDefault().post(new PwEvents.CheckEnhancedServices());

		// Renders the cached response straight away so the last known data shows while onResume
		// requests fresh data.
		if (App.getInstance().dashboardResponse != null) {
			populateData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.debug(TAG, "onResume");

		// Registered here and unregistered in onPause, so the @Subscribe methods below receive
		// events only while the fragment is resumed.
		EventBus.getDefault().register(this);

		if (App.getInstance().isNetworkConnected()) {
			EventBus.getDefault().post(new PwEvents.CheckEnhancedServices());
			EventBus.getDefault().post(new PwEvents.FetchDashboardData());

			// Caller ID numbers are requested here only when the service exists and its session is
			// ready; otherwise they are requested after a successful DashboardDataFetched.
			if (App.getInstance().pwService != null && App.getInstance().pwService.isSessionReady()) {
				App.getInstance().pwService.fetchCallerIdNumbers();
			}
		}
	}

	@Override
	public void onPause() {
		Logger.debug(TAG, "onPause");

		// Unregistered before super.onPause so no event handler touches the views once the
		// fragment is pausing.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");

		// Closes a progress dialog still open at destruction, for example when no settings-updated
		// event came back.
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.info(TAG, "onStop called");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PwEvents.DashboardDataFetched event) {
		Logger.debug(TAG, "onEvent " + event);

		// On success the response replaces the shared cache, the views are rebuilt, and caller ID
		// numbers are requested. On failure only the refresh spinner stops, so the previously
		// shown data stays.
		if (event.isSuccessful()) {
			App.getInstance().dashboardResponse = event.getDashboardResponse();
			populateData();
			App.getInstance().pwService.fetchCallerIdNumbers();
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// The spinner started by the swipe stops when DashboardDataFetched arrives, in
		// populateData on success or in the failure branch.
		EventBus.getDefault().post(new PwEvents.FetchDashboardData());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PwEvents.InitDone event) {
		Logger.debug(TAG, "onEvent");

		// Re-renders from the cache; populateData returns at once if nothing is cached yet.
		populateData();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reached only through user toggles, because populateData detaches this listener while it
		// sets switch states itself.
		switch (buttonView.getId()) {
			case R.id.activity_self_care_call_forwarding_switch:
				callForwardingWrapper.setVisibility(isChecked ? View.VISIBLE : View.GONE);

				// The cached response is changed before the server confirms it, so a later
				// populateData from the cache shows the new state. Turning forwarding off also
				// clears the stored number. The dialog stays until CallForwardingSettingsUpdated
				// arrives.
				if (isChecked) {
					App.getInstance().dashboardResponse.setCallForwarding(true);
					Utils.expandView(callForwardingWrapper);
					EventBus.getDefault().post(new PwEvents.SetCallForwardingEnabled(true));
					showProgressDialog(getString(R.string.updating_call_forwarding_settings));
				} else {
					App.getInstance().dashboardResponse.setCallForwarding(false);
					App.getInstance().dashboardResponse.setCallForwardingNumber("");
					Utils.collapseView(callForwardingWrapper);
					EventBus.getDefault().post(new PwEvents.SetCallForwardingEnabled(false));
					showProgressDialog(getString(R.string.updating_call_forwarding_settings));
				}

				break;
			case R.id.activity_self_care_call_dnd_switch:
				// DND goes straight to the service and is cached as the string "1" or "0"; no
				// progress dialog is shown for it.
				App.getInstance().pwService.setDndStatus(isChecked);
				App.getInstance().dashboardResponse.setDnd(isChecked ? "1" : "0");
				break;
			case R.id.activity_self_care_caller_id_number_switch:
				// Caller ID number selection is local: it shows the list, persists the flag and
				// notifies connectionStatus. preparePhoneNumbers does nothing while no numbers
				// have arrived.
				recyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);

				if (isChecked) {
					preparePhoneNumbers(callerIdNumbersResponse);
				}

				App.getInstance().prefs.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", isChecked).apply();
				App.getInstance().connectionStatus.notifyChanged();
				break;
			case R.id.activity_self_care_caller_id_switch:
				// Blocking caller ID posts a request without changing the cached response;
				// CallerIdSettingsUpdated closes the dialog.
				EventBus.getDefault().post(new PwEvents.BlockCallerId(isChecked));
				showProgressDialog(getString(R.string.updating_caller_id_settings));
				break;
		}
	}

	/**
	 * Renders the cached response and may be called any number of times. Missing counts show "0",
	 * missing talk time shows the zero-minutes string, and billing shows the disabled text when it
	 * is off.
	 */
	public void populateData() {
		if (App.getInstance().dashboardResponse == null) {
			return;
		}

		totalCallsTextView.setText(App.getInstance().dashboardResponse.hasTotalCalls() ?
				App.getInstance().dashboardResponse.getTotalCalls() : "0");

		answeredCallsTextView.setText(App.getInstance().dashboardResponse.hasAnsweredCalls() ?
				App.getInstance().dashboardResponse.getAnsweredCalls() : "0");

		if (App.getInstance().dashboardResponse.hasTimeOnCall()){
			// Talk time is parsed with Long.parseLong before formatting, so the response must
			// carry it as a plain integer string.
			callTimeTextView.setText(FormattingUtils.formatCallTime(Long.parseLong(App.getInstance().dashboardResponse.getTimeOnCall())));
		} else {
			callTimeTextView.setText(getString(R.string.zero_min_zero_sec));
		}

		if (App.getInstance().dashboardResponse.isBillingEnabled()) {
			Logger.error(TAG, "BILLING IS ENABLED " + App.getInstance().dashboardResponse.isBillingEnabled() + " -- " + App.getInstance().dashboardResponse.getBillingEnabled());
			billingTextView.setText(App.getInstance().dashboardResponse.getTotalBill());
		} else {
			billingTextView.setText(R.string.disabled);
		}

		// Device rows are rebuilt from scratch so repeated calls do not stack duplicates.
		devicesContainer.removeAllViews();
		View deviceView;
		View info;

		// One listener serves every row; each info view carries its Contact in its tag, which the
		// listener reads back.
		DeviceInfoClickListener deviceInfoClickListener = new DeviceInfoClickListener();

		// When contacts are null, no device rows are added.
		if (App.getInstance().dashboardResponse.getExtensionInfo().getContacts() != null) {
			for (DashboardResponse.ExtensionInfo.Contact contact:
					App.getInstance().dashboardResponse.getExtensionInfo().getContacts()) {

				deviceView = LayoutInflater.from(getContext()).inflate(R.layout.view_dashboard_registered_device2, devicesContainer, false);
				((TextView) deviceView.findViewById(R.id.view_dashboard_registered_device_user_agent)).setText(contact.getUserAgent());
				info = deviceView.findViewById(R.id.view_dashboard_registered_device_info);
				info.setTag(contact);
				info.setOnClickListener(deviceInfoClickListener);
				devicesContainer.addView(deviceView);
			}
		}

		// INVISIBLE rather than GONE keeps the billing block's space in the layout when billing is
		// off.
		billing.setVisibility(App.getInstance().dashboardResponse.isBillingEnabled() ? View.VISIBLE : View.INVISIBLE);
		swipeRefreshLayout.setRefreshing(false);
		content.setVisibility(View.VISIBLE);

		// oneTimeCidStatus is not reset here because only the caller ID numbers event controls it.
		callForwardingStatus.setVisibility(View.GONE);
		dndStatus.setVisibility(View.GONE);
		blockCallerIdStatus.setVisibility(View.GONE);

		callForwarfingSwitch.setOnCheckedChangeListener(null);
		blockCallerIdSwitch.setOnCheckedChangeListener(null);
		dndSwitch.setOnCheckedChangeListener(null);
		callerIdSwitch.setOnCheckedChangeListener(null);

		// For each of the three server-side services ("call_forward", "dnd", "callerid"), a
		// disabled service forces its switch off, disables it and shows the disabled label. The
		// code here never sets these three switches enabled again.
		if (PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("call_forward")) {
			callForwarfingSwitch.setChecked(App.getInstance().dashboardResponse.isCallForwarding());
			callForwardingEditText.setText(App.getInstance().dashboardResponse.getCallForwardingNumber());
			callForwardingWrapper.setVisibility(App.getInstance().dashboardResponse.isCallForwarding() ? View.VISIBLE : View.GONE);
		} else {
			callForwarfingSwitch.setChecked(false);
			callForwarfingSwitch.setEnabled(false);
			callForwardingWrapper.setVisibility(View.GONE);
			callForwardingStatus.setText(R.string.disabled_in_es);
			callForwardingStatus.setVisibility(View.VISIBLE);
		}

		if (PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("dnd")) {
			dndSwitch.setChecked(App.getInstance().dashboardResponse.isDndEnabled());
		} else {
			dndSwitch.setChecked(false);
			dndSwitch.setEnabled(false);
			dndStatus.setText(R.string.disabled_in_es);
			dndStatus.setVisibility(View.VISIBLE);
		}

		if (PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("callerid")) {
			blockCallerIdSwitch.setChecked(App.getInstance().dashboardResponse.isBlockCallerIdEnabled());
		} else {
			blockCallerIdSwitch.setChecked(false);
			blockCallerIdSwitch.setEnabled(false);
			blockCallerIdStatus.setText(R.string.disabled_in_es);
			blockCallerIdStatus.setVisibility(View.VISIBLE);
		}

		// The caller ID switch is only turned on from the saved flag, never turned off here, so a
		// user toggle made on this view is kept.
		if (App.getInstance().prefs.getBoolean("CALLER_ID_NUMBER_ENABLED", false)) {
			callerIdSwitch.setChecked(true);
		}

		// Listeners are attached last. On the first call, the setChecked calls above run with no
		// listener, so they post no settings updates. On later calls the listeners are detached
		// before the setChecked calls, so a state change made here does not reach
		// onCheckedChanged.
		callForwarfingSwitch.setOnCheckedChangeListener(this);
		blockCallerIdSwitch.setOnCheckedChangeListener(this);
		dndSwitch.setOnCheckedChangeListener(this);
		callerIdSwitch.setOnCheckedChangeListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PwEvents.CallerIdSettingsUpdated event) {
		Logger.debug(TAG, "[onEvent PwEvents.CallerIdSettingsUpdated]");

		dismissProgressDialog();
		((MainActivity) getActivity()).updateConnectionStatusNotification();
		Toast.makeText(getContext(), R.string.settings_updated, Toast.LENGTH_SHORT).show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PwEvents.CallForwardingSettingsUpdated event) {
		Logger.debug(TAG, "[onEvent PwEvents.CallForwardingSettingsUpdated]");

		dismissProgressDialog();
		((MainActivity) getActivity()).updateConnectionStatusNotification();
		Toast.makeText(getContext(), R.string.settings_updated, Toast.LENGTH_SHORT).show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PwEvents.DndSettingsUpdated event) {
		Logger.debug(TAG, "[onEvent PwEvents.DndSettingsUpdated]");

		dismissProgressDialog();
		((MainActivity) getActivity()).updateConnectionStatusNotification();
		Toast.makeText(getContext(), R.string.settings_updated, Toast.LENGTH_SHORT).show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final CallerIdNumbersResponse event) {
		Logger.debug(TAG, "onEvent " + event);

		// An empty list disables the switch and shows the status label but keeps the earlier
		// stored response. A non-empty one is stored and, if the saved flag is on, shown at once.
		if (event.getNumbers().isEmpty()) {
			oneTimeCidStatus.setVisibility(View.VISIBLE);
			callerIdSwitch.setEnabled(false);
		} else {
			callerIdNumbersResponse = event;
			oneTimeCidStatus.setVisibility(View.GONE);
			callerIdSwitch.setEnabled(true);

			if (App.getInstance().prefs.getBoolean("CALLER_ID_NUMBER_ENABLED", false)) {
				recyclerView.setVisibility(View.VISIBLE);
				preparePhoneNumbers(callerIdNumbersResponse);
			}
		}
	}

	/**
	 * One dialog is created lazily and reused; a dialog already showing is dismissed first so the
	 * new message replaces the old one.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
		}

		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Each map in the response gives one entry: its first key becomes the number, paired with that
	 * key's value. A map with several keys contributes only its first key in keySet order.
	 */
	private void preparePhoneNumbers(CallerIdNumbersResponse response) {
		if (response == null) {
			return;
		}

		List<PhoneNumber> phoneNumbers = new ArrayList<>();

		for (Map<String, String> map : response.getNumbers()) {
			String key = (String) map.keySet().toArray()[0];
			phoneNumbers.add(new PhoneNumber(key, map.get(key)));
		}

		numbersAdapter = new CallerIdNumbersAdapter(getContext(), phoneNumbers);
		numbersAdapter.setItemClickListener(new CallerIdNumbersAdapter.ItemClickListener() {
			@Override
			public void onNumberClicked(PhoneNumber phoneNumber) {
				// Picking a number saves it as the caller ID, resets the "always" choice to false
				// and then asks whether to keep it always or use it once.
				numbersAdapter.setSelectedPhoneNumber(phoneNumber);
				numbersAdapter.notifyDataSetChanged();
                App.getInstance().prefs.edit().putString("CALLER_ID_NUMBER", phoneNumber.phoneNumber)
						.putBoolean("CALLER_ID_NUMBER_ALWAYS", false)
						.apply();
				showOneTimeCallerIdDialog();
			}
		});

		String savedNumber = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");

		// With no saved number, the first entry is selected and saved. get(0) cannot fail for
		// responses stored by the event handler, because it stores only non-empty lists.
		if (TextUtils.isEmpty(savedNumber)) {
			numbersAdapter.setSelectedPhoneNumber(phoneNumbers.get(0));
			App.getInstance().prefs.edit().putString("CALLER_ID_NUMBER", phoneNumbers.get(0).phoneNumber)
					.putBoolean("CALLER_ID_NUMBER_ALWAYS", false)
					.apply();
			showOneTimeCallerIdDialog();
		} else {
			// The saved number is wrapped in a PhoneNumber with an empty second field only to mark
			// the selection in the adapter.
			PhoneNumber phoneNumber = new PhoneNumber(savedNumber, "");
			numbersAdapter.setSelectedPhoneNumber(phoneNumber);
		}

		recyclerView.setAdapter(numbersAdapter);
	}

	private void showOneTimeCallerIdDialog() {
		// Not cancelable, so the user must choose: Always stores true, One time stores false, and
		// both notify connectionStatus of the change.
		new AlertDialog.Builder(getContext(), R.style.AlertDialog).setCancelable(false)
				.setTitle(R.string.caller_id_number)
				.setMessage(R.string.caller_id_always)
				.setPositiveButton(R.string.always, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						App.getInstance().prefs.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", true).apply();
						App.getInstance().connectionStatus.notifyChanged();
					}
				}).setNegativeButton(R.string.one_time, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				App.getInstance().prefs.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", false).apply();
				App.getInstance().connectionStatus.notifyChanged();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Sends the forwarding number exactly as typed in the field, together with an enabled flag
		// of true.
		if (v.getId() == R.id.activity_self_care_call_forwarding_update) {
			PwEvents.SetCallForwardingEnabled event = new PwEvents.SetCallForwardingEnabled(true);
			event.number = callForwardingEditText.getText().toString();
			EventBus.getDefault().post(event);
			showProgressDialog(getString(R.string.updating_call_forwarding_settings));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final DashboardUpdatedEvent event) {
		Logger.debug(TAG, "onEvent " + event);

		// Re-renders from the shared cache whenever another component reports that the dashboard
		// data has changed.
		populateData();
	}

	/**
	 * Opens a dialog with the details of the device row that was tapped, using the Contact that
	 * populateData stored in the view's tag.
	 */
	private class DeviceInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			DashboardResponse.ExtensionInfo.Contact contact = (DashboardResponse.ExtensionInfo.Contact) v.getTag();

			View deviceInfoView = LayoutInflater.from(getContext()).inflate(R.layout.view_dashboard_registered_device, devicesContainer, false);
			TextView ipaTextView = deviceInfoView.findViewById(R.id.view_dashboard_registered_device_ip);
			TextView uaTextView = deviceInfoView.findViewById(R.id.view_dashboard_registered_device_user_agent);
			TextView countryTextView = deviceInfoView.findViewById(R.id.view_dashboard_registered_device_country);
			ImageView flag = deviceInfoView.findViewById(R.id.view_dashboard_registered_device_country_flag);

			ipaTextView.setText(contact.getIpAddressAndPort());
			uaTextView.setText(contact.getUserAgent());

			// Locale.ROOT keeps lowercasing independent of the device language; for example "US"
			// becomes "us", which is used as the drawable name.
			String imageSource = contact.getCountryIsoCode().toLowerCase(Locale.ROOT);

			// "do" is a reserved word and can't be a resource name
			if (imageSource.equals("do")) imageSource = "d_";

			// getIdentifier returns 0 when no drawable has that name.
			int imageResourceId = getResources().getIdentifier(imageSource, "drawable",  getActivity().getPackageName());
			flag.setImageResource(imageResourceId);

			// A null listener on the Close button means it only dismisses the dialog.
			new AlertDialog.Builder(getContext(), R.style.AlertDialog)
					.setTitle(R.string.device_info)
					.setView(deviceInfoView)
					.setPositiveButton(R.string.close, null)
					.show();
		}
	}
}
