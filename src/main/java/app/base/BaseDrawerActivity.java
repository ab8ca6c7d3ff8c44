package app.base;

import android.content.Intent;
import android.os.Bundle;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.groupicon.Logger;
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
    protected FrameLayout notifWrapper;

    private final List<Integer> drawerItemIds = new ArrayList<>();

    /** Posted when the search key is pressed; the screen in front searches. */
    public static class SearchButtonClickedEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /** Fills the drawer menu: the side items of the navigation layout, then the fixed entries. */
    protected void prepareDrawer() {
        if (drawerMenu == null) {
            return;
        }
        drawerItemIds.clear();
        List<String> titles = new ArrayList<>();
        for (NavItem item : App.getInstance().navSettings.getSideItems()) {
            drawerItemIds.add(item.id);
            titles.add(titleOf(item.getTitle()));
        }
        drawerItemIds.add(DRAWER_EDIT_NAV);
        titles.add(getString(R.string.edit_bottom_nav));
        drawerItemIds.add(DRAWER_PRESENCE);
        titles.add(getString(R.string.presence));
        drawerItemIds.add(DRAWER_SETTINGS);
        titles.add(getString(R.string.settings));
        drawerMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        drawerMenu.setOnItemClickListener((parent, view, position, id) -> onDrawerItemClicked(drawerItemIds.get(position)));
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

    // ------------------------------------------------------------------ banner

    /** The container of the connection banner of the screen in front. */
    public void setNotifWrapper(FrameLayout wrapper) {
        notifWrapper = wrapper;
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
        if (notifWrapper == null) {
            return;
        }
        notifWrapper.removeAllViews();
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
            notifWrapper.addView(view);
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
        View view = LayoutInflater.from(this).inflate(R.layout.view_waiting, notifWrapper, false);
        if (messageRes != 0) {
            ((TextView) view.findViewById(R.id.view_waiting_message)).setText(messageRes);
        }
        return view;
    }

    private View errorBanner(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_error_with_message, notifWrapper, false);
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
