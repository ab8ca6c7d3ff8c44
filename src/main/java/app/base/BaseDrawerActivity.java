package app.base;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.MyPhoneNumbersActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import com.zenvavan.glocomgo.utils.TimeFormatingUtils;
import navigation.NavItem;

/**
 * The base of the screens with the side drawer (main screen, chat, threads, SMS, settings).
 * The subclass finds its drawer views ({@link #drawerLayout}, {@link #drawerContainer},
 * {@link #drawerMenu}) in onCreate; this class then builds the drawer toggle and the drawer
 * menu (the side items of the navigation layout, then edit navigation, presence and settings),
 * and keeps the banner of the notification wrapper in step with the connection: no network,
 * connecting to the server, server unreachable, chat sync or chat server down (while a chat
 * screen is in front), SIP registering, SIP not registered.
 */
public class BaseDrawerActivity extends BaseActivity implements Observer {

    public static final String TAG = "BaseDrawerActivity";

    /** Ids of the drawer-only entries. */
    protected static final int DRAWER_SETTINGS = 5;
    protected static final int DRAWER_EDIT_NAV = 6;
    protected static final int DRAWER_PRESENCE = 9;

    protected DrawerLayout drawerLayout;
    protected FrameLayout drawerContainer;
    protected ListView drawerMenu;
    public ActionBarDrawerToggle drawerToggle;
    protected FrameLayout notificationContainer;
    protected SharedPreferences sharedPreferences;
    protected final EventBus eventBus = EventBus.getDefault();
    /** The network type seen when the screen last started (-1: none yet). */
    protected int networkType = -1;
    /** The position of the checked entry of the drawer menu. */
    protected int selectedDrawerPosition;

    private final List<Integer> drawerItemIds = new ArrayList<>();
    private View drawerHeader;

    /** Request code of the permissions asked at startup. */
    private static final int REQUEST_STARTUP_PERMISSIONS = 99;

    /** Posted when the search key is pressed; the screen in front searches. */
    public static class SearchButtonClickedEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = App.getInstance().prefs;
        App.getInstance().addFocusedFragmentObserver(this);
        App.getInstance().addChatSyncingObserver(this);
        App.getInstance().addChatServerDownObserver(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ensureDrawerToggle();
        prepareDrawer();
    }

    /**
     * Builds the toggle once the subclass has found its drawer layout. Called before the
     * fragments start too, as their views sync the toggle when created.
     */
    private void ensureDrawerToggle() {
        if (drawerLayout != null && drawerToggle == null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    @Override
    protected void onStart() {
        ensureDrawerToggle();
        super.onStart();
        App.getInstance().connectionStatus.addObserver(this);
        updateConnectionStatusNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishIfLoggedOut();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance().connectionStatus.deleteObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().deleteChatSyncingObserver(this);
        App.getInstance().deleteFocusedFragmentObserver(this);
        App.getInstance().deleteChatServerDownObserver(this);
    }

    /** A logged-out user is sent to the login screen. */
    protected void finishIfLoggedOut() {
        if (App.getInstance().profile.isLoggedOut()) {
            App.getInstance().handler.post(new LoginLauncher(this));
            finish();
        }
    }

    // ------------------------------------------------------------------ drawer

    /** Builds the drawer toggle and menu once the subclass has found its drawer views. */
    protected void initDrawer() {
        ensureDrawerToggle();
        if (drawerMenu != null) {
            drawerMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        refreshDrawerMenu(selectedDrawerPosition);
    }

    /** Rebuilds the drawer menu (titles and counts) and checks the entry at the position. */
    protected void refreshDrawerMenu(int position) {
        selectedDrawerPosition = position;
        prepareDrawer();
        refreshDrawerHeader();
        if (drawerMenu != null && position >= 0 && position < drawerItemIds.size()) {
            drawerMenu.setItemChecked(position + drawerMenu.getHeaderViewsCount(), true);
        }
    }

    protected void refreshDrawerMenu() {
        refreshDrawerMenu(selectedDrawerPosition);
    }

    /** Checks the drawer entry of the item id (e.g. the settings entry on the settings screen). */
    protected void setSelectedNavItem(int itemId) {
        selectedDrawerPosition = Math.max(drawerItemIds.indexOf(itemId), 0);
    }

    /** The drawer header: the user's name, initial, extension and presence. */
    protected void refreshDrawerHeader() {
        if (drawerMenu == null) {
            return;
        }
        if (drawerHeader == null) {
            drawerHeader = LayoutInflater.from(this).inflate(R.layout.view_drawer_header, drawerMenu, false);
            drawerMenu.addHeaderView(drawerHeader, null, false);
        }
        App app = App.getInstance();
        String name = app.profile.getName();
        ((TextView) drawerHeader.findViewById(R.id.view_drawer_header_name)).setText(name);
        ((TextView) drawerHeader.findViewById(R.id.view_drawer_header_ext)).setText(app.profile.getExtension());
        if (!TextUtils.isEmpty(name)) {
            ((TextView) drawerHeader.findViewById(R.id.view_drawer_header_letter)).setText(name.substring(0, 1).toUpperCase());
        }
        TextView presence = drawerHeader.findViewById(R.id.textview_my_presence);
        presence.setText(app.profile.getPresenceTextualRepresentation());
        presence.setTextColor(ContextCompat.getColor(this, ExtensionPresence.getStatusCodeColorResId(app.profile.getPresenceStatusCode())));
    }

    /** The own presence changed (the screens register with the event bus while they show). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyPresenceUpdated(PwEvents.MyExtensionPresenceUpdated event) {
        refreshDrawerHeader();
    }

    /** Fills the drawer menu: the side items of the navigation layout, then the fixed entries. */
    protected void prepareDrawer() {
        if (drawerMenu == null) {
            return;
        }
        drawerItemIds.clear();
        List<String> titles = new ArrayList<>();
        for (NavItem item : App.getInstance().navSettings.getSideItems()) {
            drawerItemIds.add(item.id);
            titles.add(titleOf(item.getTitle()) + countOf(item.id));
        }
        drawerItemIds.add(DRAWER_EDIT_NAV);
        titles.add(getString(R.string.edit_bottom_nav));
        drawerItemIds.add(DRAWER_PRESENCE);
        titles.add(getString(R.string.presence));
        drawerItemIds.add(DRAWER_SETTINGS);
        titles.add(getString(R.string.settings));
        drawerMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        drawerMenu.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - drawerMenu.getHeaderViewsCount();
            if (index >= 0) {
                selectedDrawerPosition = index;
                onDrawerItemClicked(drawerItemIds.get(index));
            }
        });
    }

    /** The unread count shown beside the voicemail (3) and chat (8) entries. */
    private String countOf(int itemId) {
        int count = 0;
        if (itemId == 3) {
            count = App.getInstance().profile.getVoicemailCount();
        } else if (itemId == 8) {
            count = App.getInstance().profile.getUnreadChatMessageCount();
        }
        return count > 0 ? " (" + count + ")" : "";
    }

    private String titleOf(Object title) {
        if (title instanceof Integer) {
            return getString((Integer) title);
        }
        return String.valueOf(title);
    }

    private void onDrawerItemClicked(int itemId) {
        closeDrawer();
        if (itemId == DRAWER_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == DRAWER_PRESENCE) {
            if (!isFinishing()) {
                EditPresenceDialogFragment.newInstance().show(getSupportFragmentManager(), "fragment_edit_presence");
            }
        } else if (itemId == DRAWER_EDIT_NAV) {
            Intent intent = new Intent(this, BottomNavEditActivity.class);
            if (this instanceof MainActivity) {
                intent.putExtra("KEY_MAX_BOTTOM_ITEMS_COUNT", ((MainActivity) this).getMaxTabCount());
            }
            startActivity(intent);
        } else {
            handleDrawerMenuSelection(itemId);
        }
    }

    /**
     * Opens the screen of a navigation item. The main screen overrides this to show it in place;
     * other screens go back to the main screen.
     */
    protected void handleDrawerMenuSelection(int itemId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    protected void toggleDrawer() {
        if (drawerLayout == null) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Makes the toolbar the action bar, with the drawer toggle as its navigation button. */
    public void setDrawerToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (drawerLayout != null) {
            if (drawerToggle != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
            }
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /** A button of a screen's own toolbar that opens and closes the drawer. */
    public void attachDrawerView(View drawerButton) {
        if (drawerButton != null) {
            drawerButton.setOnClickListener(v -> toggleDrawer());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            EventBus.getDefault().post(new SearchButtonClickedEvent());
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ------------------------------------------------------------------ startup

    /** Adds the app's account (type and token type) so the system shows it; the result is logged. */
    protected void checkAppAccess(String accountType, String authTokenType) {
        AccountManager.get(this).addAccount(accountType, authTokenType, null, null, this, future -> {
            try {
                Logger.debug(TAG, "addAccount result: " + future.getResult());
            } catch (Exception e) {
                Logger.warn(TAG, "addAccount failed: " + e);
            }
        }, null);
    }

    /**
     * Asks for the call permissions (microphone, phone state and numbers, contacts) that are
     * missing; with all granted, checks the do-not-disturb access.
     */
    protected void checkStartupPermissions() {
        boolean readPhoneNumbers = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
                || PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_NUMBERS);
        if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                && PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                && PermissionHelper.hasPermission(this, Manifest.permission.WRITE_CONTACTS)
                && readPhoneNumbers) {
            checkNotificationPolicy();
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT > Build.VERSION_CODES.O
                ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}
                : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_STARTUP_PERMISSIONS);
    }

    /**
     * A microphone denial with no rationale left is stored as "don't ask again"; then the
     * do-not-disturb access is checked, whatever was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STARTUP_PERMISSIONS) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionHelper.setFlag(this, "don't ask again record audio", true);
        }
        checkNotificationPolicy();
    }

    private void checkNotificationPolicy() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || manager.isNotificationPolicyAccessGranted()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_needed)
                .setMessage(Html.fromHtml(getString(R.string.notif_access_policy_, getString(R.string.app_name))))
                .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                    try {
                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        Logger.warn(TAG, "no screen for ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * On MIUI 11/12 the app needs the "show on lock screen / pop-up" permission for incoming
     * calls: the prompt shows unless accepted or turned off, at most once a day.
     */
    protected void checkStartupSettings() {
        String miuiVersion = null;
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            miuiVersion = (String) get.invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            Logger.debug(TAG, "no system properties: " + e);
        }
        if (miuiVersion == null || !(miuiVersion.contains("11") || miuiVersion.contains("12"))) {
            return;
        }
        SharedPreferences prefs = App.getInstance().prefs;
        if (prefs.getBoolean("MIUI_PERMISSION_IS_DISPLAYED", false)
                || !TimeFormatingUtils.hasOneDayPassed(prefs.getLong("MIUI_PERMISSION_TIMESTAMP", 0))) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_needed)
                .setMessage(Html.fromHtml(getString(R.string.miui_permission_message, getString(R.string.app_name))))
                .setPositiveButton(R.string.open_permissions, (d, which) -> {
                    try {
                        startActivity(new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", getPackageName()));
                        prefs.edit().putBoolean("MIUI_PERMISSION_IS_DISPLAYED", true).apply();
                    } catch (ActivityNotFoundException e) {
                        Logger.warn(TAG, "no MIUI permission editor");
                    }
                })
                .setNeutralButton(R.string.remind_me_later, (d, which) ->
                        prefs.edit().putLong("MIUI_PERMISSION_TIMESTAMP", System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.do_not_show_again, (d, which) ->
                        prefs.edit().putBoolean("MIUI_PERMISSION_IS_DISPLAYED", true).apply())
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The tip to set a callback number; marked shown as soon as it appears. "More" explains
     * callback, whose OK returns to the tip.
     */
    protected void showCallbackTip() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.callback_tip)
                .setMessage(R.string.callback_tip_message)
                .setPositiveButton(R.string.open_settings, (dialog, which) ->
                        startActivity(MyPhoneNumbersActivity.Companion.createIntent(this, false)))
                .setNegativeButton(R.string.later, null)
                .setNeutralButton(R.string.more, (dialog, which) -> new AlertDialog.Builder(this)
                        .setTitle(R.string.callback)
                        .setMessage(R.string.about_callback)
                        .setNeutralButton(android.R.string.ok, (d, w) -> showCallbackTip())
                        .show())
                .show();
        App.getInstance().prefs.edit().putBoolean("CALLBACK_TIP_SHOWN", true).apply();
    }

    // ------------------------------------------------------------------ banner

    /** The container of the connection banner of the screen in front. */
    public void setNotifWrapper(FrameLayout wrapper) {
        notificationContainer = wrapper;
        updateConnectionStatusNotification();
    }

    @Override
    public void update(Observable observable, Object arg) {
        runOnUiThread(this::updateConnectionStatusNotification);
    }

    /**
     * Shows at most one banner, the first that applies: no network; connecting to the server;
     * server unreachable; chat server down or chat syncing (only while a chat screen is in
     * front); SIP registering; SIP not registered (unless the user turned that warning off).
     */
    public void updateConnectionStatusNotification() {
        if (notificationContainer == null) {
            return;
        }
        notificationContainer.removeAllViews();
        App app = App.getInstance();
        View view = null;
        if (!app.isNetworkConnected()) {
            view = waitingBanner(0);
        } else if (app.connectionStatus.isPwConnecting()) {
            view = waitingBanner(R.string.pw_registering);
        } else if (!app.connectionStatus.isPwConnected()) {
            view = errorBanner(getString(R.string.couldnt_connect_to_server));
        } else if (app.chatServerDownObserver.isChatServerDown() && isChatInFocus()) {
            view = waitingBanner(R.string.chat_server_is_not_connected);
        } else if (app.chatSyncingObserver.isChatSyncing() && isChatInFocus()) {
            view = waitingBanner(R.string.chat_sync_in_progress);
        } else if (app.connectionStatus.isSipConnecting()) {
            view = waitingBanner(R.string.sip_registering);
        } else if (!app.connectionStatus.isSipConnected()
                && app.prefs.getBoolean("SHOW_SIP_OVER_MOBILE_WARNING", true)) {
            String message = app.connectionStatus.getSipErrorMessage();
            view = errorBanner(TextUtils.isEmpty(message) ? getString(R.string.softphone_not_registered) : message);
        }
        if (view != null) {
            notificationContainer.addView(view);
        }
    }

    /** The details of the connection's errors, as the server and the SIP stack gave them. */
    private void showConnectionStatusDetails() {
        App app = App.getInstance();
        Logger.info(TAG, "connection status: " + app.connectionStatus);
        StringBuilder details = new StringBuilder();
        if (!TextUtils.isEmpty(app.connectionStatus.getPwErrorMessage())) {
            details.append(app.connectionStatus.getPwErrorMessage());
        }
        if (!TextUtils.isEmpty(app.connectionStatus.getSipErrorMessage())) {
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(app.connectionStatus.getSipErrorMessage());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.connection_status)
                .setMessage(details.length() > 0 ? details.toString() : getString(R.string.couldnt_connect_to_server))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private boolean isChatInFocus() {
        return App.getInstance().focusedFragmentObserver.isFragmentFocused("ChatListFragment")
                || App.getInstance().focusedFragmentObserver.isFragmentFocused("ChatFragment");
    }

    private View waitingBanner(int messageRes) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_waiting, notificationContainer, false);
        if (messageRes != 0) {
            ((TextView) view.findViewById(R.id.view_waiting_message)).setText(messageRes);
        }
        return view;
    }

    private View errorBanner(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, notificationContainer, false);
        ((TextView) view.findViewById(R.id.view_error_with_message_message)).setText(message);
        view.findViewById(R.id.view_error_with_message_action).setOnClickListener(v -> showConnectionStatusDetails());
        return view;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
