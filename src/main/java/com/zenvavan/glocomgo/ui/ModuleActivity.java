/*
 * Base activity that gives screens a shared side drawer, a one-line status banner, the app's
 * common dialogs and a profile-photo flow, all driven from the App singleton's profile,
 * connectionStatus, dashboardResponse and preferences. prepareDrawer rebuilds the drawer from the
 * configured side items plus three fixed entries; a tap only stores a Runnable in pendingRunnable,
 * and onDrawerClosed runs it once the drawer has shut. EventBus handlers on the main thread and
 * the Observer callback react to login, call, presence and settings changes by refreshing the
 * drawer or calling updateConnectionStatusNotification, which puts at most one banner into
 * mNotifContainer. Subclasses must assign mDrawerLayout, mDrawerList and mMainDrawer before
 * calling initDrawer or prepareDrawer, and prefs stays null until prepareDrawer has run. The photo
 * flow chains take or pick, then crop, then resize, then an upload event.
 */
package com.zenvavan.glocomgo.ui;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.model.DashboardUpdatedEvent;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.sip.events.Events;
import com.zenvavan.glocomgo.sip.events.SipEvents;
import com.zenvavan.glocomgo.sip.events.StopAllServicesEvent;
import com.zenvavan.glocomgo.ui.drawer.DrawerMenuAdapter;
import com.zenvavan.glocomgo.ui.drawer.SimpleDrawerItem;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment;
import com.zenvavan.glocomgo.ui.settings.ProfileActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;
import navigation.NavItem;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.utils.ImagesUtils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import com.zenvavan.glocomgo.utils.TimeFormatingUtils;
import com.zenvavan.glocomgo.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.utils.PjSipException;

/**
 * Acts as its own drawer listener, drawer-item click listener, click listener for the quit view,
 * and Observer of the three App observables it joins in onCreate.
 */
public class ModuleActivity extends AppCompatActivity implements
        DrawerLayout.DrawerListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        Observer {

	public static final String TAG = ModuleActivity.class.getSimpleName();

	private DrawerMenuAdapter mDrawerAdapter;
	private View mDrawerHeader;
	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	protected FrameLayout mMainDrawer;
	public ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Recreated on every showConnectingProgressDialog call, unlike mProgressDialog, which is
	 * created once and reused.
	 */
	ProgressDialog connectingProgressDialog;
	ProgressDialog mProgressDialog;
	/**
	 * Stays null until setNotifContainer is called; while it is null,
	 * updateConnectionStatusNotification logs and does nothing.
	 */
	public FrameLayout mNotifContainer;
	/**
	 * Assigned only in prepareDrawer, so finishIfLoggedOut and the dialogs that read or write
	 * prefs depend on prepareDrawer having run first.
	 */
	protected SharedPreferences prefs;
	/**
	 * Only set to true in this class, by the CallbackFailed handler; nothing here resets it.
	 */
	protected boolean callbackErrorReceived;
	protected int currentNetworkType = -1;
	/**
	 * Remembered so refreshes triggered by events can rebuild the drawer with the value the
	 * subclass first passed in; -1 until prepareDrawer runs.
	 */
	protected int mCurrentActive = -1;
	/**
	 * A non-null builder means a callback-failure dialog is still up; its OK button sets this back
	 * to null.
	 */
	private AlertDialog.Builder callbackErrorDialog;
	protected EventBus mEventBus = EventBus.getDefault();
	/**
	 * The adapter is built over this list once and the list is then refilled in place, so later
	 * rebuilds need only notifyDataSetChanged.
	 */
	private ArrayList<SimpleDrawerItem> menuItems = new ArrayList<>();
	private ContactIconView avatar;
	private TextView textViewMyPresence;

	/**
	 * Rebuilds the drawer: refreshes the header, then lists every configured side item (adding
	 * voicemail and chat badges), then the fixed edit, presence and settings entries. It is safe
	 * to call again and again, and it is the path used to refresh badges.
	 */
	protected void prepareDrawer(int currentActive) {
		Logger.debug(TAG, "prepareDrawer currentActive=" + currentActive);
		mCurrentActive = currentActive;
		prepareDrawerHeader();

		// Cleared first so that repeated calls replace the entries instead of adding them again.
		menuItems.clear();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		int count = App.getInstance().navSettings.getSideItems().size();
		Logger.debug(TAG, "drawer nav items count: " + count);
		for (NavItem item : App.getInstance().navSettings.getSideItems()) {
			// The icon resource is looked up by name with "_blue" appended; for example an item
			// icon "ic_chat" resolves to "ic_chat_blue".
			SimpleDrawerItem drawerItem = new SimpleDrawerItem(item.id, getString(item.getTitle()), Utils.getDrawableResId(this, item.icon + "_blue"));

			// voicemail item
			if (item.id == 3
					&& App.getInstance().profile.getVoicemailCount() > 0) {
				// Badges are set only when the count is above zero, so a count of zero leaves the
				// item without a badge.
				drawerItem.setNotifCount(App.getInstance().profile.getVoicemailCount());
			}

			// chat item
			if (item.id == 8 && App.getInstance().profile.getUnreadChatMessageCount() > 0) {
				drawerItem.setNotifCount(App.getInstance().profile.getUnreadChatMessageCount());
			}
			menuItems.add(drawerItem);
		}

		// These ids match the 6, 9 and 5 branches in onItemClick, which open the bottom-nav
		// editor, the presence dialog and settings.
		menuItems.add(new SimpleDrawerItem(6, getString(R.string.edit_bottom_nav), R.drawable.sht_ic_edit_blue));
		menuItems.add(new SimpleDrawerItem(9, getString(R.string.presence), R.drawable.sht_ic_person_outline_blue_24dp));
		menuItems.add(new SimpleDrawerItem(5, getString(R.string.settings), R.drawable.sht_ic_settings_blue));

		// The adapter is created on the first call only; later calls just notify it, because
		// menuItems was refilled in place.
		if (mDrawerAdapter == null) {
			mDrawerAdapter = new DrawerMenuAdapter(this, menuItems);
			mDrawerList.setAdapter(mDrawerAdapter);
		} else {
			mDrawerAdapter.notifyDataSetChanged();
		}
		mDrawerList.setOnItemClickListener(this);
		mDrawerLayout.addDrawerListener(this);
		findViewById(R.id.view_main_drawer_quit).setOnClickListener(this);
	}

	/**
	 * Inflates the header once, detected by the list having no header yet, and finds avatar and
	 * textViewMyPresence only at that point. Every call then refreshes the avatar, presence, name,
	 * extension and initial from the profile.
	 */
	private void prepareDrawerHeader() {
		Logger.debug(TAG, "prepareDrawerHeader");
		if (mDrawerList.getHeaderViewsCount() == 0) {
			mDrawerHeader = LayoutInflater.from(this).inflate(R.layout.view_drawer_header, mDrawerList, false);
			mDrawerList.addHeaderView(mDrawerHeader);

			avatar = mDrawerHeader.findViewById(R.id.view_drawer_header_avatar);
			textViewMyPresence = mDrawerHeader.findViewById(R.id.textview_my_presence);

			// Tapping the avatar opens the profile screen. The listener is attached only once,
			// together with the header.
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(ProfileActivity.createIntent(ModuleActivity.this));
				}
			});
			Logger.info(TAG, "avatar uri: " + App.getInstance().profile.getAvatarUri());
		}

		// Null checks cover the case where these views were not found in the inflated header.
		if (avatar != null) {
			avatar.setAvatarUrl(App.getInstance().profile.getAvatarFileName());
			avatar.setPresenceIcon(App.getInstance().profile.getPresenceStatusIcon());
		}

		if (textViewMyPresence != null) {
			textViewMyPresence.setText(App.getInstance().profile.getPresenceTextualRepresentation());
			textViewMyPresence.setTextColor(ContextCompat.getColor(ModuleActivity.this, ExtensionPresence.getStatusCodeColorResId(App.getInstance().profile.getPresenceStatusCode())));
		}

		TextView textViewName = (TextView) mDrawerHeader.findViewById(R.id.view_drawer_header_name);
		TextView textViewLetter = (TextView) mDrawerHeader.findViewById(R.id.view_drawer_header_letter);
		TextView textViewExt = (TextView) mDrawerHeader.findViewById(R.id.view_drawer_header_ext);
		textViewName.setText(App.getInstance().profile.getName());
		textViewExt.setText(App.getInstance().profile.getExtension());
		// The initial is the first character of the name, upper-cased, so "anna" gives "A". An
		// empty name is skipped because substring(0, 1) would throw.
		if (!TextUtils.isEmpty(App.getInstance().profile.getName())) {
			textViewLetter.setText(textViewName.getText().toString().substring(0, 1).toUpperCase());
		}

	}

	/**
	 * Refreshes badges by rebuilding the whole drawer with the last active value.
	 */
	public void updateDrawerNotifications() {
		Logger.debug(TAG, "updateDrawerNotifications");
		prepareDrawer(mCurrentActive);
	}

	/**
	 * The appQuit flag is written by the quit, exit and edition-error flows. This closes any
	 * activity that resumes after one of them, but it needs prefs to be set already.
	 */
	protected void finishIfLoggedOut() {
		if (App.getInstance().profile.isLoggedOut() || prefs.getBoolean("appQuit", false)) {
			Logger.debug(TAG, "finishIfLoggedOut finishing");
			this.finish();
		}
	}

	/**
	 * The toggle is created with 0 for both description strings. Opening or closing the drawer
	 * invalidates the options menu so it is rebuilt for the new drawer state.
	 */
	protected void initDrawer() {
		mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary));
		mDrawerList.setClipToPadding(false);
		mDrawerToggle = new ActionBarDrawerToggle(this,
			             mDrawerLayout,
			             0,
			             0
		) {
			public void onDrawerClosed(View view) {
				Logger.debug(TAG, "onDrawerClosed");
				super.onDrawerClosed(view);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				Logger.debug(TAG, "onDrawerOpened");
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// Registered as a drawer listener so the toggle's indicator follows the drawer. This is
		// separate from this activity's own listener, which prepareDrawer adds.
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	}

	protected void dismissConnectingProgressDialog() {
		if (connectingProgressDialog != null && connectingProgressDialog.isShowing()) {
			connectingProgressDialog.dismiss();
		}
    }

	/**
	 * Builds a new non-cancelable dialog on each call. Its Cancel button has an empty listener, so
	 * it only closes the dialog. The dialog is otherwise closed by the LoginResponse handler or,
	 * one second after an observer update, by update().
	 */
	protected void showConnectingProgressDialog() {
		connectingProgressDialog = new ProgressDialog(ModuleActivity.this, R.style.MyDialogTheme);
		connectingProgressDialog.setMessage(getString(R.string.connecting));
		connectingProgressDialog.setCancelable(false);
		connectingProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Checked after building but before show, so a finishing activity never tries to open a
		// window.
		if (isFinishing()) {
			return;
		}
		connectingProgressDialog.show();
	}

	/**
	 * Runs the action chosen in onItemClick only after the drawer has fully closed. It is posted
	 * to the layout and the field is cleared, so each tap runs at most once.
	 */
	@Override
	public void onDrawerClosed(View drawerView) {
		if (pendingRunnable != null) {
			mDrawerLayout.post(pendingRunnable);
			pendingRunnable = null;
		}
	}

	/**
	 * Retry asks the chat service to sync files again, but only when the service exists; otherwise
	 * the button just closes the dialog.
	 */
	private void showFSSDownDialog() {
		if (isFinishing()) {
			return;
		}

		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(getApplicationContext().getString(R.string.chat_sync_failed_title))
				.setMessage(getApplicationContext().getString(R.string.chat_sync_failed_body))
				.setPositiveButton(R.string.retry, (dialog, which) -> {
					if (App.getInstance().pwService != null) {
						App.getInstance().pwService.syncChatFiles();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * The shown flag is saved as soon as the dialog opens, whichever button is pressed later. More
	 * opens the about dialog, whose OK reopens this one, so the two can alternate.
	 */
	protected void showCallbackTipDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(R.string.callback_tip)
				.setMessage(R.string.callback_tip_message)
				.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(ModuleActivity.this, CountryAndPhoneActivity.class));
					}
				})
				.setNegativeButton(R.string.later, null)
				.setNeutralButton(R.string.more, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showAboutCallbackDialog();
					}
				})
				.show();
		App.getInstance().prefs.edit().putBoolean("CALLBACK_TIP_SHOWN", true).apply();
	}

	private void showAboutCallbackDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(R.string.callback)
				.setMessage(R.string.about_callback)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showCallbackTipDialog();
					}
				})
				.show();
	}

	/**
	 * Refreshes the header each time the drawer opens, so the name and presence are current even
	 * without an event.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
		Logger.debug(TAG, "onDrawerOpened");
		prepareDrawerHeader();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * Back closes an open drawer first, and only leaves the screen when the drawer is already
	 * closed.
	 */
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}

	/**
	 * Holds the action for the last drawer tap until onDrawerClosed runs it; a newer tap replaces
	 * an action that has not run yet.
	 */
	Runnable pendingRunnable;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.LoginFailed loginFailed) {
		// Uses the instance showLoginFailedDialog, whose only button exits the app, not the static
		// overload of the same name.
		Logger.debug(TAG, "onEvent " + loginFailed.getClass().getSimpleName());
		dismissProgressDialog();
		showLoginFailedDialog();
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.LoginSuccessful loginSuccessful) {
        Logger.debug(TAG, "onEvent " + loginSuccessful.getClass().getSimpleName());
        dismissProgressDialog();
        updateConnectionStatusNotification();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.VoicemailListFetched evt) {
		Logger.debug(TAG, "onEvent " + evt.getClass().getSimpleName());
		Logger.info(TAG, "new vm count: " + App.getInstance().profile.getVoicemailCount());
		prepareDrawer(mCurrentActive);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.MaxConnectionsReached maxConnectionsReached) {
		Logger.debug(TAG, "onEvent " + maxConnectionsReached.getClass().getSimpleName());
		showMaxConnectionsReachedDialog(this, maxConnectionsReached.message);
	}

	/**
	 * Success only dismisses the connecting dialog. On failure the error code picks the dialog:
	 * -13, 163 and 164 show the incompatible-versions dialog; 102 the edition dialog; 103 only
	 * logs; 110 the authentication dialog; any other code the generic connection error. The drawer
	 * and banner are then refreshed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginResponse loginResponse) {
		Logger.debug(TAG, "onEvent " + loginResponse);
		dismissConnectingProgressDialog();
		if (!loginResponse.isSuccessful()) {
            int errCode = loginResponse.getErrorCode();
            switch (errCode) {
            case -13:
            case 163:
            case 164:
                showIncompatibleVersionsDialog(this, loginResponse.getErrorMessage());
                break;
            case 102:
                showEditionNotAllowedDialog(this, loginResponse.getErrorMessage());
                break;
            case 103:
                Logger.warn(TAG, "waiting for login timeout to expire to try again...");
                break;
            case 110:
                showAuthenticationFailedDialog();
                break;
            default:
                showPwConnectionErrorDialog(this, loginResponse.getErrorMessage());
                break;
            }

            prepareDrawer(mCurrentActive);
            updateConnectionStatusNotification();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.AvatarChangeResponse response) {
		Logger.debug(TAG, "onEvent " + response.getClass().getSimpleName());
		dismissProgressDialog();
		if (response.success) {
			Toast.makeText(this, R.string.toast_avatar_changed, Toast.LENGTH_SHORT).show();
			prepareDrawerHeader();
		} else {
			Toast.makeText(this, getString(R.string.toast_avatar_change_failed, response.message), Toast.LENGTH_SHORT).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(StopAllServicesEvent event) {
		Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
		dismissProgressDialog();
		finish();
	}

	/**
	 * Missed calls can change the drawer badges, so the drawer is rebuilt.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SipEvents.MissedCall missedCall) {
		Logger.debug(TAG, "onEvent " + missedCall.getClass().getSimpleName());
		updateDrawerNotifications();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.ChatFileSyncFailed evt) {
		Logger.debug(TAG, "[onEvent PwEvents.ChatFileSyncFailed: " + evt + " ]");
		showFSSDownDialog();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.CallbackFailed evt) {
		Logger.debug(TAG, "[onEvent PwEvents.CallbackFailed: " + evt + " ]");
		callbackErrorReceived = true;
		showCallbackFailedDialog(evt);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallerIdSettingsUpdated evt) {
        Logger.debug(TAG, "[onEvent PwEvents.CallerIdSettingsUpdated]");
        dismissProgressDialog();
        updateConnectionStatusNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallForwardingSettingsUpdated evt) {
        Logger.debug(TAG, "[onEvent PwEvents.CallForwardingSettingsUpdated]");
        dismissProgressDialog();
        updateConnectionStatusNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.EnhancedServicesUpdated evt) {
        Logger.debug(TAG, "[onEvent PwEvents.EnhancedServicesUpdated]");
        updateConnectionStatusNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DashboardDataFetched evt) {
        Logger.debug(TAG, "onEvent " + evt);
        updateConnectionStatusNotification();
    }

	/**
	 * Only a failure with no dialog open builds and shows one. While the builder exists, until OK
	 * is pressed, later failures only set its message, and a message equal to "failure" in any
	 * letter case is skipped.
	 */
	protected void showCallbackFailedDialog(PwEvents.CallbackFailed evt) {
		if (callbackErrorDialog != null) {
			String newMsg = evt.message;
			if (!newMsg.equalsIgnoreCase("failure")) {
				callbackErrorDialog.setMessage(newMsg);
			}
			return;
		}
		callbackErrorDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
		callbackErrorDialog.setTitle(getString(R.string.callback_failed));
		callbackErrorDialog.setIcon(R.drawable.ic_report_24dp);
		// Not cancelable, so OK is the only way to close it and the only place callbackErrorDialog
		// is reset.
		callbackErrorDialog.setCancelable(false);
		String newMsg = evt.message;
		callbackErrorDialog.setMessage(newMsg);
		callbackErrorDialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callbackErrorDialog = null;
			}
		});
		callbackErrorDialog.show();
		return;
	}

    /**
     * Change credentials starts an async logout and opens the login screen 500 ms later through
     * the header view's queue, so mDrawerHeader must already exist. Quit sets appQuit, stops all
     * services and finishes.
     */
    public void showAuthenticationFailedDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
		alertDialog.setTitle(getString(R.string.couldnt_connect_to_server));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(App.getInstance().connectionStatus.getPwErrorMessage());
		alertDialog.setPositiveButton(R.string.change_credentials, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				App.getInstance().logOutAsync(ModuleActivity.this, 0);
				mDrawerHeader.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent i = new Intent(ModuleActivity.this, LoginActivity.class);
						startActivity(i);
					}
				}, 500);
			}
		});
		alertDialog.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("appQuit", true).apply();
				mEventBus.post(new StopAllServicesEvent());
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Error code 110 offers the same change-credentials path as showAuthenticationFailedDialog.
	 * Any other code offers Retry instead.
	 */
	public void showPwConnectionStatusDetailsDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
		alertDialog.setTitle(getString(R.string.couldnt_connect_to_server));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(App.getInstance().connectionStatus.getPwErrorMessage());
		if (App.getInstance().connectionStatus.getPwErrorCode() == 110) {
			alertDialog.setPositiveButton(R.string.change_credentials, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					App.getInstance().logOutAsync(ModuleActivity.this, 0);

					mDrawerHeader.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent i = new Intent(ModuleActivity.this, LoginActivity.class);
							startActivity(i);
						}
					}, 500);
				}
			});
		} else {
			alertDialog.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// If the service is not running it is started, which starts a login. Otherwise
					// a RetryLogin event asks the running service to try again. Either way the
					// connecting dialog waits for the result.
					if (!Utils.isMyServiceRunning(PwService.class, false)) {
						PwService.moveToStartedState(ModuleActivity.this);
					} else {
						mEventBus.post(new PwEvents.RetryLogin());
					}
					showConnectingProgressDialog();
				}
			});
		}
		alertDialog.setNegativeButton(R.string.cancel, null);
		alertDialog.show();
	}

	/**
	 * On mobile data with sipOverMobile off, the dialog explains why and shows a checkbox that
	 * turns on SIP over mobile. Otherwise it offers Retry, which restarts the service or re-adds
	 * the account.
	 */
	public void showSipConnectionStatusDetailsDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
		alertDialog.setTitle(R.string.softphone_not_registered);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(App.getInstance().connectionStatus.getSipErrorMessage());
		boolean sipOverMobile = prefs.getBoolean("sipOverMobile", false);
		if (App.getInstance().isMobileDataConnected() && !sipOverMobile) {
			alertDialog.setMessage(R.string.sip_disabled_on_mobile);
			View checkBoxView = LayoutInflater.from(this).inflate(R.layout.view_sip_status_dialog, null);
			final CheckBox dontShowAgain = (CheckBox) checkBoxView.findViewById(R.id.view_sip_status_dont_show_again);
			dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					prefs.edit().putBoolean("SHOW_SIP_OVER_MOBILE_WARNING", dontShowAgain.isChecked()).apply();
				}
			});
			// The don't-show-again box stays hidden. The enable box is hidden and then made
			// visible again, so it ends up visible.
			dontShowAgain.setVisibility(View.GONE);

			final CheckBox enable = (CheckBox) checkBoxView.findViewById(R.id.view_sip_status_enable);
			enable.setVisibility(View.GONE);
			enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The preference is written as soon as the box changes, so OK reads the new
					// value right away.
					prefs.edit().putBoolean("sipOverMobile", enable.isChecked()).apply();
				}
			});
			enable.setVisibility(View.VISIBLE);

			alertDialog.setView(checkBoxView);
			alertDialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK reconnects only when the box left sipOverMobile on; otherwise it just
					// closes the dialog.
					if (prefs.getBoolean("sipOverMobile", false)) {
						// A RuntimeException from starting the service or re-adding the account is
						// printed, and the connecting dialog is then not shown.
						try {
							if (App.getInstance().pwService == null) {
								PwService.moveToStartedState(ModuleActivity.this);
							} else {
								App.getInstance().pwService.reAddAccount();
							}
							showConnectingProgressDialog();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			alertDialog.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						if (App.getInstance().pwService == null) {
							PwService.moveToStartedState(ModuleActivity.this);
						} else {
							App.getInstance().pwService.reAddAccount();
						}

						// Same ordering: a failure skips the dialog and is only printed.
						showConnectingProgressDialog();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			});

			alertDialog.setNegativeButton(R.string.cancel, null);
		}
		alertDialog.show();
	}

	/**
	 * The cached dashboard value is changed before the server request is posted, so the
	 * DashboardUpdatedEvent listeners and the banner already see the new state. The progress
	 * dialog waits for CallerIdSettingsUpdated.
	 */
	private void showCallerIdBlockedDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
			.setTitle(R.string.caller_id_blocked)
			.setMessage(R.string.caller_id_blocked)
			.setPositiveButton(R.string.disable_caller_id_blocking, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressDialog(getString(R.string.updating_caller_id_settings));

					App.getInstance().dashboardResponse.setCallerIdBlocked(false);
                    EventBus.getDefault().post(new PwEvents.BlockCallerId(false, false));
					EventBus.getDefault().post(new DashboardUpdatedEvent());
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	private void showCallerIdBlockedAndCallForwardingEnabledDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
			.setTitle(R.string.caller_id_blocked_call_forwarding_enabled)
			.setMessage(R.string.caller_id_blocked_and_call_forwarding_enabled)
			.setNeutralButton(R.string.ok, null)
			.show();
	}

	/**
	 * Follows the same order as the caller-ID dialog; the progress dialog waits for
	 * CallForwardingSettingsUpdated.
	 */
	private void showCallForwardingEnabledDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
			.setTitle(R.string.call_forwarding_enabled)
			.setMessage(R.string.call_forwarding_enabled)
			.setPositiveButton(R.string.disable_call_forwarding, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressDialog(getString(R.string.updating_call_forwarding_settings));
					App.getInstance().dashboardResponse.setCallForwarding(false);
                    EventBus.getDefault().post(new PwEvents.SetCallForwardingEnabled(false));
					EventBus.getDefault().post(new DashboardUpdatedEvent());
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

    private void showDndEnabledDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.dnd_enabled)
                .setMessage(R.string.dnd_enabled)
                .setPositiveButton(R.string.disable_dnd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.updating_dnd_settings));
                        // Calls the service directly instead of posting an event, so
                        // App.getInstance().pwService must be non-null when this button is
                        // pressed.
                        App.getInstance().pwService.setDndStatus(false);
                        EventBus.getDefault().post(new DashboardUpdatedEvent());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

	/**
	 * The only button exits: it marks the profile as logged out and saves it, so finishIfLoggedOut
	 * also closes other activities, and then stops all services.
	 */
	void showLoginFailedDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
		alertDialog.setTitle(R.string.login_failed);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warning_amber_24dp);
		alertDialog.setMessage(R.string.credentials_changed);
		alertDialog.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("appQuit", true).apply();
                App.getInstance().profile.setLoggedOut(true).save();
				mEventBus.post(new StopAllServicesEvent());
                finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * A single dialog is reused. If it is already up it is dismissed and shown again with the new
	 * message, so a second call replaces the text instead of stacking dialogs.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			//Just create new dialog
			mProgressDialog = new ProgressDialog(ModuleActivity.this, R.style.MyDialogTheme);
		}
		if (mProgressDialog.isShowing()) {
			//Hide already visible one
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
	 * Does not act right away. It stores what to do in pendingRunnable and closes the drawer;
	 * onDrawerClosed then runs the action.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		final SimpleDrawerItem item = (SimpleDrawerItem) arg0.getItemAtPosition(position);

		// The header row is at position 0 and was added without data, so its item comes back as
		// null and a tap on it does nothing here.
		if (item == null) {
			// check drawer header
			return;
		}

		if (item.getId() == 5) {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					startActivity(SettingsActivity.newIntent(ModuleActivity.this));
				}
			};
		} else if (item.getId() == 9) {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					// Checked because the action runs later, after the drawer closes, by which
					// time the activity may be finishing.
					if (!isFinishing()) {
						EditPresenceDialogFragment.newInstance()
								                .show(getSupportFragmentManager(),
										                "fragment_edit_presence");
					}
				}
			};
		} else if (item.getId() == 6) {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ModuleActivity.this, BottomNavEditActivity.class);
					// Only when this activity is a MainActivity is the maximum tab count passed to
					// the editor.
					if ((Activity) ModuleActivity.this instanceof MainActivity) {
						intent.putExtra("KEY_MAX_BOTTOM_ITEMS_COUNT", ((MainActivity) (Activity) ModuleActivity.this).getMaxTabCount());
					}
					startActivity(intent);
				}
			};
		} else {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					// Ids from configured nav items, and any id other than 5, 9 or 6, go to this
					// hook, which does nothing in this class.
					handleSrawerMenuSelection(item.getId());
				}
			};
		}
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	/**
	 * Quit sets appQuit and posts StopNotifications at once, then finishes the activity. The
	 * service stop and StopAllServicesEvent run 1000 ms later on the App handler, so they still
	 * run after the activity is gone. Sign out starts an async logout.
	 */
	public static void showQuitDialog(final Activity activity) {
		Logger.debug(TAG, "showQuitDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
		builder.setTitle(R.string.dialog_title_quit);
		builder.setCancelable(false);
		builder.setMessage(R.string.dialog_message_quit);

		builder.setPositiveButton(R.string.dialog_button_quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Logger.debug(TAG, "*** Quitting application ***");

				PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("appQuit", true).apply();
                EventBus.getDefault().post(new PwEvents.StopNotifications());

				App.getInstance().handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (App.getInstance().pwService != null) {
							App.getInstance().pwService.stopAll();
						}
						EventBus.getDefault().post(new StopAllServicesEvent());
					}
				}, 1000);
				activity.finish();
			}

		});
		builder.setNeutralButton(R.string.dialog_button_sign_out, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Logger.debug(TAG, "*** Signing out ***");
				App.getInstance().logOutAsync(activity, 0);
			}

		});
		builder.setNegativeButton(R.string.dialog_button_cancel, null);

		builder.show();
	}

	/**
	 * Used by onClick when calls are still active. It only informs the user and has no action.
	 */
	public static void showQuitDisabledDialog(Context context) {
		Logger.debug(TAG, "showQuitDisabledDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

		builder.setTitle(R.string.dialog_title_quit);
		builder.setCancelable(false);
		builder.setMessage(R.string.dialog_message_quit_defered);
		builder.setNeutralButton(R.string.dialog_button_ok, null);

		builder.show();
	}

	/**
	 * Shows the server's message in a non-cancelable error dialog. OK has no listener and only
	 * closes it.
	 */
	public static void showMaxConnectionsReachedDialog(Context context, String errorMessage) {
		Logger.debug(TAG, "showMaxConnectionsReachedDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
		builder.setTitle(R.string.login_error);
		builder.setIcon(R.drawable.ic_error_24dp);
		builder.setCancelable(false);
		builder.setMessage(errorMessage);

		builder.setNeutralButton(R.string.ok, null);

		builder.show();
	}

	public static void showLoginFailedDialog(Context context, String errorMessage) {
		Logger.debug(TAG, "showLoginFailedDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
		builder.setTitle(R.string.login_error);
		builder.setIcon(R.drawable.ic_error_24dp);
		builder.setCancelable(false);
		builder.setMessage(errorMessage);

		builder.setNeutralButton(R.string.ok, null);

		builder.show();
	}

	/**
	 * OK does the same as quitting: it sets appQuit, stops all services and finishes the given
	 * activity.
	 */
	public static void showEditionNotAllowedDialog(final Activity activity, String errorMessage) {
		Logger.debug(TAG, "showEditionNotAllowedDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
		builder.setTitle(R.string.dialog_title_login_error);
		builder.setIcon(R.drawable.ic_error_24dp);
		builder.setCancelable(false);
		builder.setMessage(errorMessage);

		DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("appQuit", true).apply();
				EventBus.getDefault().post(new StopAllServicesEvent());
				activity.finish();
			}
		};

		builder.setNeutralButton(R.string.ok, quitListener);
		builder.show();
	}

	public static void showIncompatibleVersionsDialog(final Activity activity, String errorMessage) {
		Logger.debug(TAG, "showIncompatibleVersionsDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
		builder.setTitle(R.string.dialog_title_login_error);
		builder.setIcon(R.drawable.ic_error_24dp);
		builder.setCancelable(false);
		builder.setMessage(errorMessage);

		// Unlike the edition dialog, OK here signs out instead of quitting.
		DialogInterface.OnClickListener signoutListener = (dialog, which) -> App.getInstance().logOutAsync(activity, 0);

		builder.setNeutralButton(R.string.ok, signoutListener);
		builder.show();
	}

	/**
	 * The OK listener is empty, so the button only closes the dialog and nothing is retried.
	 */
	public static void showPwConnectionErrorDialog(final Activity activity, String errorMessage) {
		Logger.debug(TAG, "showPwConnectionErrorDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
		builder.setTitle(activity.getString(R.string.pw_connection_error));
		builder.setIcon(R.drawable.ic_error_24dp);
		builder.setCancelable(false);
		builder.setMessage(errorMessage);

		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	private void toogleMenu() {
		if (mDrawerLayout.isDrawerOpen(mMainDrawer)) {
			mDrawerLayout.closeDrawer(mMainDrawer);
		} else {
			mDrawerLayout.openDrawer(mMainDrawer);
		}
	}

	/**
	 * The menu key toggles the drawer and the search key posts SearchButtonClickedEvent. Both
	 * return true so the key is consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			toogleMenu();
			return true;
		}
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			mEventBus.post(new SearchButtonClickedEvent());
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * With no service, the quit view starts the service instead of quitting. With zero calls it
	 * offers the quit dialog. With calls in progress it shows the deferral notice.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.view_main_drawer_quit) {
			if (App.getInstance().pwService == null) {
				PwService.moveToStartedState(ModuleActivity.this);
			} else if (App.getInstance().pwService.getCallsCount() == 0) {
				ModuleActivity.showQuitDialog(ModuleActivity.this);
			} else {
				ModuleActivity.showQuitDisabledDialog(ModuleActivity.this);
			}
		}
	}

	/**
	 * Observer updates may arrive off the main thread, hence runOnUiThread. The banner is redrawn
	 * at once, while both progress dialogs are closed one second later.
	 */
	@Override
	public void update(Observable observable, final Object arg) {
        Logger.debug(TAG, "update from " + observable.getClass().getSimpleName() + " what=" + arg);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainDrawer.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						dismissConnectingProgressDialog();
					}
				}, 1000);
				updateConnectionStatusNotification();
			}
		});
	}

    /**
     * Wraps the color in a one-layer LayerDrawable. The title is turned off and then on again, so
     * it ends up enabled.
     */
    protected void changeActionBarColor(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		Drawable[] layers = new Drawable[1];
		layers[0] = colorDrawable;
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		getSupportActionBar().setBackgroundDrawable(layerDrawable);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

	/**
	 * Replaces the banner with at most one view, chosen by priority: no network, PW connecting, PW
	 * not connected, chat server down, chat syncing, SIP connecting, SIP not registered, custom
	 * caller ID number, push disabled, caller ID blocked plus forwarding, caller ID blocked,
	 * forwarding, DND. For example, with everything connected, push enabled and both caller ID
	 * blocking and forwarding on, the combined banner is shown.
	 */
	public void updateConnectionStatusNotification() {
		Logger.debug(TAG, "--- updateConnectionStatusNotification ---");
		if (mNotifContainer == null) {
			Logger.warn(TAG, "not updating notif area, null");
			return;
		}
		// Cleared first so each call shows only the result of this check.
		mNotifContainer.removeAllViews();
		View view = null;

		TextView messageView;
		View actionView;


		// Without a network, the waiting layout is added with its default text, and no other
		// condition is checked.
		if (!App.getInstance().isNetworkConnected()) {
			view = LayoutInflater.from(this).inflate(R.layout.view_waiting, mNotifContainer, false);
		} else {

            String newCallerIdNumber = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");
            boolean showSipOverMobileWarning = prefs.getBoolean("SHOW_SIP_OVER_MOBILE_WARNING", true);

            boolean blockCallerIdEnabled = false;
            // Each of these flags stays false unless the service is enabled in PbxwareConfig and a
            // dashboard response has been received.
            if (PbxwareConfig.getInstance(this).isEnhancedServiceEnabled("callerid") && App.getInstance().dashboardResponse != null) {
                blockCallerIdEnabled = App.getInstance().dashboardResponse.isBlockCallerIdEnabled();
            }
            boolean callForwardingEnabled = false;
            if (PbxwareConfig.getInstance(this).isEnhancedServiceEnabled("call_forward") && App.getInstance().dashboardResponse != null) {
               callForwardingEnabled = App.getInstance().dashboardResponse.isCallForwarding();
            }
            boolean dndEnabled = false;
            if (PbxwareConfig.getInstance(this).isEnhancedServiceEnabled("dnd") && App.getInstance().dashboardResponse != null) {
                dndEnabled = App.getInstance().dashboardResponse.isDndEnabled();
            }

            Logger.info(TAG, "Connection status: " + App.getInstance().connectionStatus);

            if (App.getInstance().connectionStatus.isPwConnecting()) {
                Logger.info(TAG, "Showing pw registering...");
                view = LayoutInflater.from(this).inflate(R.layout.view_waiting, mNotifContainer, false);
                TextView textView = view.findViewById(R.id.view_waiting_message);
                textView.setText(getString(R.string.pw_registering));
            } else if (!App.getInstance().connectionStatus.isPwConnected()) {
                Logger.info(TAG, "Showing pw not registered");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(getString(R.string.couldnt_connect_to_server));
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPwConnectionStatusDetailsDialog();
                    }
                });
            } else if (isChatServerDown() && isAffectedFragmentInFocus()) {
                view = createBannerForChatServerDownIndicator();
            } else if (isChatSyncing() && isAffectedFragmentInFocus()) {
                view = createBannerForChatSyncIndicator();
            } else if (App.getInstance().connectionStatus.isSipConnecting()) {
                Logger.info(TAG, "Showing sip registering...");
                view = LayoutInflater.from(this).inflate(R.layout.view_waiting, mNotifContainer, false);
                TextView textView = view.findViewById(R.id.view_waiting_message);
                textView.setText(R.string.sip_registering);
            } else if (!App.getInstance().connectionStatus.isSipConnected() && showSipOverMobileWarning) {
                Logger.info(TAG, "Showing sip not registered");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.softphone_not_registered);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSipConnectionStatusDetailsDialog();
                    }
                });
            } else if (!TextUtils.isEmpty(newCallerIdNumber) && App.getInstance().prefs.getBoolean("CALLER_ID_NUMBER_ENABLED", false)) {
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(getString(R.string.caller_id_changed_to, newCallerIdNumber));

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
					new AlertDialog.Builder(ModuleActivity.this, R.style.AlertDialog)
						.setTitle(getString(R.string.caller_id_number_changed))
						.setMessage(getString(R.string.caller_id_number_set_to, newCallerIdNumber))
						.setPositiveButton(getString(R.string.disable), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								App.getInstance().prefs.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", false).apply();
								updateConnectionStatusNotification();
                                EventBus.getDefault().post(new DashboardUpdatedEvent());
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
                    }
                });
            } else if (!App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", true)) {
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.push_notifications_disabled);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
					new AlertDialog.Builder(ModuleActivity.this, R.style.AlertDialog)
						.setTitle(R.string.push_notifications_disabled)
						.setMessage(R.string.push_notifications_disabled_msg)
						.setPositiveButton(R.string.enable_notifications, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								App.getInstance().prefs.edit().putBoolean("PUSH_NOTIFICATIONS_ENABLED", true).apply();
								updateConnectionStatusNotification();
                                EventBus.getDefault().post(new DashboardUpdatedEvent());
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
                    }
                });
            } else if (blockCallerIdEnabled && callForwardingEnabled) {
                Logger.info(TAG, "Showing caller ID blocked and call forwarding enabled");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.caller_id_blocked_call_forwarding_enabled);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCallerIdBlockedAndCallForwardingEnabledDialog();
                    }
                });
            } else if (blockCallerIdEnabled) {
                Logger.info(TAG, "Showing caller ID blocked");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.caller_id_blocked);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCallerIdBlockedDialog();
                    }
                });
            } else if (callForwardingEnabled) {
                Logger.info(TAG, "Showing call forwarding enabled");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.call_forwarding_enabled);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCallForwardingEnabledDialog();
                    }
                });
            } else if (dndEnabled) {
                Logger.info(TAG, "Showing DND enabled");
                view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, mNotifContainer, false);
                messageView = view.findViewById(R.id.view_error_with_message_message);
                actionView = view.findViewById(R.id.view_error_with_message_action);

                messageView.setText(R.string.dnd_enabled);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDndEnabledDialog();
                    }
                });
            }
		}

		// The view stays null when no condition matched, which leaves the container empty.
		if (view != null) {
			mNotifContainer.addView(view);
		}
	}

	/**
	 * Each helper returns false while the corresponding App observer is null.
	 */
	private boolean isChatSyncing() {
		return App.getInstance().chatSyncingObserver != null
				&& App.getInstance().chatSyncingObserver.isChatSyncing();
	}

	private boolean isChatServerDown() {
		return App.getInstance().chatServerDownObserver != null
				&& App.getInstance().chatServerDownObserver.isChatServerDown();
	}

	/**
	 * True when either the chat list fragment or the chat fragment is reported as focused.
	 */
	private boolean isAffectedFragmentInFocus() {
		return App.getInstance().focusedFragmentObserver != null
				&& (App.getInstance().focusedFragmentObserver.isFragmentFocused("ChatListFragment")
				|| App.getInstance().focusedFragmentObserver.isFragmentFocused("ChatFragment"));
	}

	/**
	 * An event with no fields, posted when the hardware search key is released.
	 */
	public static class SearchButtonClickedEvent {
	}

	/**
	 * Joins the three App observables so that update() runs on focus, chat-sync and chat-server
	 * changes. onDestroy leaves the same three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addFocusedFragmentObserver(ModuleActivity.this);
		App.getInstance().addChatSyncingObserver(ModuleActivity.this);
		App.getInstance().addChatServerDownObserver(ModuleActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the activity from all three observables ends its updates, so update() does not
		// touch views of a destroyed activity.
		App.getInstance().deleteChatSyncingObserver(ModuleActivity.this);
		App.getInstance().deleteFocusedFragmentObserver(ModuleActivity.this);
		App.getInstance().deleteChatServerDownObserver(ModuleActivity.this);
	}

	private View createBannerForChatSyncIndicator() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_waiting, mNotifContainer, false);
		TextView textView = view.findViewById(R.id.view_waiting_message);
		textView.setText(R.string.chat_sync_in_progress);
		return view;
	}

	private View createBannerForChatServerDownIndicator() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_waiting, mNotifContainer, false);
		TextView textView = view.findViewById(R.id.view_waiting_message);
		textView.setText(R.string.chat_server_is_not_connected);
		return view;
	}

	/**
	 * Called with the item id for any drawer entry without a fixed branch in onItemClick. It does
	 * nothing here.
	 */
	protected void handleSrawerMenuSelection(int id) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.debug(TAG, "onOptionsItemSelected");
		// The home button toggles the drawer. Other items are passed on to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				Logger.info(TAG, "android.R.id.home");
				if (mDrawerLayout.isDrawerOpen(mMainDrawer)) {
					mDrawerLayout.closeDrawer(mMainDrawer);
				} else {
					mDrawerLayout.openDrawer(mMainDrawer);
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	static final private int REQUEST_TAKE_PHOTO = 111;
	static final private int REQUEST_PICK_PHOTO = 112;
	private String mCameraPhotoPath;

	/**
	 * A result is handled only when it is RESULT_OK. A taken photo goes to crop from its file
	 * path; a picked photo is copied to a temp folder first and then cropped; a crop result goes
	 * to resize and then upload. super is called in every case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		Logger.debug(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				Logger.info(TAG, "REQUEST_TAKE_PHOTO mCurrentPhotoPath=" + mCameraPhotoPath);
				cropImage(Uri.parse("file://" + mCameraPhotoPath));
			}
			if (requestCode == REQUEST_PICK_PHOTO) {
				final ProgressDialog progress = new ProgressDialog(ModuleActivity.this, R.style.MyDialogTheme);
				progress.setCancelable(false);
				progress.setMessage(getString(R.string.processing_image));
				progress.show();
				// The copy runs with a non-cancelable progress dialog. On error the crop is
				// skipped and a toast is shown.
				ImagesUtils.copyImageToTempDir(ModuleActivity.this,
						                               resultIntent.getData(),
						                               new ImagesUtils.CopyImageListener() {
							                               @Override
							                               public void onDone(Uri cropImageUri) {
								                               progress.cancel();
								                               cropImage(cropImageUri);
							                               }

							                               @Override
							                               public void onError(String err) {
								                               progress.dismiss();
								                               Toast.makeText(App.getInstance(), R.string.error_processing_image, Toast.LENGTH_SHORT).show();
							                               }
						                               }
				);
			}

			if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				// The crop library writes to the output URI set in cropImage, so the URI stored in
				// mCroppedImageUri is resized here, not one taken from the result intent.
				resizeImage(mCroppedImageUri);
			}
		}
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	/**
	 * A null URI shows a toast and stops. Otherwise a non-cancelable progress dialog covers the
	 * resize, and a successful resize goes straight to setNewAvatar.
	 */
	private void resizeImage(Uri imageUri) {
		if (imageUri == null) {
			Toast.makeText(this, R.string.cant_use_selected_image, Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.debug(TAG, "resizeImage imageUri=" + imageUri.toString());
		final ProgressDialog progress = new ProgressDialog(ModuleActivity.this, R.style.MyDialogTheme);
		progress.setCancelable(false);
		progress.setMessage(getString(R.string.resizing_image));
		progress.show();
		ImagesUtils.resizeImage(ModuleActivity.this,
				                       imageUri,
				                       new ImagesUtils.ResizeImageListener() {
					                       @Override
					                       public void onDone(Uri resizedImageUri) {
						                       progress.dismiss();
						                       setNewAvatar(resizedImageUri.toString());
					                       }

					                       @Override
					                       public void onError(String err) {
						                       progress.dismiss();
						                       Toast.makeText(App.getInstance(), R.string.error_processing_image, Toast.LENGTH_SHORT).show();
					                       }
				                       }
		);
	}

	/**
	 * The progress dialog opened here is closed by the AvatarChangeResponse handler when the
	 * upload finishes.
	 */
	private void setNewAvatar(String resizedImageUri) {
		showProgressDialog(getString(R.string.uploading_new_avatar));
		mEventBus.post(new PwEvents.ChangeAvatar(Uri.parse(resizedImageUri)));
	}

	/**
	 * Set in cropImage before the crop screen starts, and read when its result comes back.
	 */
	private Uri mCroppedImageUri;

	/**
	 * Creates a uniquely named .jpg in the my_avatars folder, whose name starts with the time in
	 * yyyyMMdd_HHmmss form followed by "_cropped_". It then starts a square crop (aspect 1:1,
	 * fixed) that writes to that file. If the file cannot be created, the error is printed and no
	 * crop starts.
	 */
	private void cropImage(Uri cropImageUri) {
		Logger.debug(TAG, "cropImage inputUri=" + cropImageUri);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = sdf.format(new Date());
		String prefix = timeStamp + "_cropped_";

		File dir = new File(getFilesDir() + "/my_avatars");
		// The mkdirs result is not checked; if the folder is still missing, createTempFile throws
		// and the catch below handles it.
		dir.mkdirs();

		File temp = null;
		try {
			temp = File.createTempFile(prefix, ".jpg", dir);
			mCroppedImageUri = Uri.parse("file://" + temp.getAbsolutePath());
			CropImage.activity(cropImageUri)
					.setGuidelines(CropImageView.Guidelines.ON)
					.setAspectRatio(1, 1)
					.setFixAspectRatio(true)
					.setOutputUri(mCroppedImageUri)
					.setAllowRotation(true)
					.setAllowCounterRotation(true)
					.setAllowFlipping(true)
					.setCropMenuCropButtonTitle(getString(R.string.save))
					.start(ModuleActivity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the base context so ViewPump interceptors apply to the views this activity inflates.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	/**
	 * Call changes can change the connection state, so the banner is redrawn.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(Events.CallsUpdated callsUpdated) {
        Logger.debug(TAG, "onEvent " + callsUpdated);
        updateConnectionStatusNotification();
    }

	/**
	 * Updates only the presence icon and text in the header, without rebuilding the drawer.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PwEvents.MyExtensionPresenceUpdated evt) {
		Logger.debug(TAG, "[onEvent MyExtensionPresenceUpdated]");

        if (avatar != null) {
            avatar.setPresenceIcon(App.getInstance().profile.getPresenceStatusIcon());
        }

		if (textViewMyPresence != null) {
			textViewMyPresence.setText(App.getInstance().profile.getPresenceTextualRepresentation());
			textViewMyPresence.setTextColor(ContextCompat.getColor(ModuleActivity.this, ExtensionPresence.getStatusCodeColorResId(App.getInstance().profile.getPresenceStatusCode())));
		}
	}

	/**
	 * Reads a system property through reflection on android.os.SystemProperties.get. If the value
	 * contains "11" or "12" (for example "V125" contains "12") and the gate allows it, the
	 * permission dialog is shown. Any reflection failure is printed and ignored.
	 */
	protected void checkMIUIPermission() {
		try {
			Class spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getMethod("get", String.class);
			String emuiStr = (String) method.invoke(spClz, "ro.miui.ui.version.name");
			if (emuiStr != null && (emuiStr.contains("11") || emuiStr.contains("12"))) {
				if (checkIfCanShowAlertDialog()) {
					showAlertForFullScreenPermission();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is allowed only if it was never marked as handled and a day has passed since the
	 * saved remind-later time, which defaults to 0 when unset.
	 */
	private boolean checkIfCanShowAlertDialog() {
		boolean isMiuiPermissionDisplayed = App.getInstance().prefs.getBoolean("MIUI_PERMISSION_IS_DISPLAYED", false);
		boolean isOneDayPassed = TimeFormatingUtils.hasOneDayPassed(App.getInstance().prefs.getLong("MIUI_PERMISSION_TIMESTAMP", 0));
		return !isMiuiPermissionDisplayed && isOneDayPassed;
	}

	/**
	 * READ_PHONE_NUMBERS is checked only when SDK_INT is above O and counts as granted otherwise.
	 * Missing permissions trigger a request. When all are held, the notification-policy check runs
	 * on M and later, because that API needs API 23.
	 */
	protected void checkAudioPermission() {
		Logger.debug(TAG, "checkAudioPermission");
        boolean recordAudio = PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO);
		boolean readPhoneNumbers =  Build.VERSION.SDK_INT > Build.VERSION_CODES.O ? PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_NUMBERS) : true;
        boolean readPhoneState = PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
		boolean writeContacts = PermissionHelper.hasPermission(this, Manifest.permission.WRITE_CONTACTS);
        Logger.debug(TAG, "recordAudio=" + recordAudio + " readPhoneState=" + readPhoneState);
        if (!(recordAudio && readPhoneState && writeContacts && readPhoneNumbers)) {
			requestPermissions();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkNotifPolicy();
			}
        }
    }

	/**
	 * Results come back in the order of this array, and onRequestPermissionsResult reads positions
	 * 0 and 2, so reordering the array changes which permissions those checks see.
	 */
	private void requestPermissions() {
		Logger.debug(TAG, "requestPermissions");
		String[] permissions = new String[]{
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.READ_CONTACTS
		};
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			permissions = new String[]{
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_PHONE_NUMBERS,
					Manifest.permission.WRITE_CONTACTS,
					Manifest.permission.READ_CONTACTS
			};
		}

		ActivityCompat.requestPermissions(this, permissions,
                99);
    }

	/**
	 * For request 99: if the first result is denied and no rationale should be shown, a
	 * don't-ask-again flag is stored. If the result at position 2 is granted, an account is added.
	 * The notification-policy check runs on M and later in either case.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] perm, int[] grantResults) {
		Logger.debug(TAG, "onRequestPermissionsResult " + requestCode + "perm " + perm);
		if (requestCode == 99) {
			Logger.debug(TAG, "onRequestPermissionsResult REQUEST_INITIAL_PERMISSIONS");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                PermissionHelper.setFlag(this, "don't ask again record audio", true);
            }
        }
        if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            Logger.debug(TAG, "onRequestPermissionsResult addNewAccount");
            addNewAccount("com.zenvavan.communicatorgo6play", "Full access");
        }
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkNotifPolicy();
			}
		}
    }

	/**
	 * Shows the settings prompt only when notification policy access has not been granted. Callers
	 * call this only on M or later, as isNotificationPolicyAccessGranted requires.
	 */
	private void checkNotifPolicy() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		boolean policyAccess = notificationManager.isNotificationPolicyAccessGranted();

		Logger.debug(TAG, "ACCESS_NOTIFICATION_POLICY: " + policyAccess);
		if (!policyAccess) {
			showNotifAccesDialog();
		}
	}

	/**
	 * Not cancelable, so the user must pick a button. If no settings screen handles the intent, a
	 * warning is logged and nothing else happens.
	 */
	private void showNotifAccesDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
			.setCancelable(false)
			.setTitle(R.string.permission_needed)
			.setMessage(Html.fromHtml(getString(R.string.notif_access_policy_, getString(R.string.app_name))))
			.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Logger.warn(TAG, "showNotifAccesDialog: No activity found to handle intent ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS");
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	/**
	 * Not cancelable and not closed by outside touches, so the dialog closes only through a
	 * button. Open permissions marks it handled only if startActivity did not throw. Remind me
	 * later saves the current time for the one-day gate. Do not show again marks it handled.
	 */
	private void showAlertForFullScreenPermission() {
		Context context = getBaseContext();
		if (context == null) {
			return;
		}
		String appName = context.getString(R.string.app_name);
		String message = context.getString(R.string.miui_permission_message, appName);

		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.permission_needed)
				.setMessage(Html.fromHtml(message))
				.setPositiveButton(R.string.open_permissions,
						(dialog, which) -> {
							try {
								Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");

								i.putExtra("extra_pkgname", getPackageName());
								startActivity(i);

								SharedPreferences.Editor editor = App.getInstance().prefs.edit();
								editor.putBoolean("MIUI_PERMISSION_IS_DISPLAYED", true);
								editor.apply();
							} catch (Exception e) {
							    e.printStackTrace();
							}

						})
				.setNeutralButton(R.string.remind_me_later,
						(dialog, which) -> {
							dialog.dismiss();

							long currentTimeMillis = System.currentTimeMillis();

							SharedPreferences.Editor editor = App.getInstance().prefs.edit();
							editor.putLong("MIUI_PERMISSION_TIMESTAMP", currentTimeMillis);
							editor.apply();
						})
				.setNegativeButton(R.string.do_not_show_again,
						(dialog, which) -> {
							SharedPreferences.Editor editor = App.getInstance().prefs.edit();
							editor.putBoolean("MIUI_PERMISSION_IS_DISPLAYED", true);
							editor.apply();

				}).create();
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
	}

	/**
	 * Stores the container and fills it right away, so the banner appears without waiting for an
	 * event.
	 */
	public void setNotifContainer(FrameLayout frameLayout) {
		mNotifContainer = frameLayout;
		updateConnectionStatusNotification();
	}

	/**
	 * Asks AccountManager to add an account of the given type. The callback only logs the result
	 * bundle; any failure from getResult, or from logging a null bundle, is caught and printed.
	 */
	private void addNewAccount(String accountType, String authTokenType) {
		AccountManager.get(this).addAccount(accountType, authTokenType, null, null, this, new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
				Bundle bnd = null;
				try {
					bnd = future.getResult();
					Logger.debug(TAG, "addAccount result: " + bnd.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null);
	}
}
