/*
 * Hosts the app's main screen: a drawer plus a bottom bar rebuilt from navSettings bottom items,
 * with one fragment at a time placed in activity_main_content. Tab taps (showTab), drawer picks
 * (handleDrawerMenuSelection) and intent actions (handleIntent) all map the same nav item ids to
 * fragments. One-shot fields such as pendingSearch, showRecents, pendingSearchVoice and the
 * pending meeting values are set first and consumed by the next fragment built. onResume
 * re-subscribes LiveData badge counts, reloads the calls button on a background executor and
 * registers for EventBus events, which onPause unregisters. setupBottomNavigation replaces the bar
 * view, so badge code looks item views up again by position on each update.
 */
package com.zenvavan.glocomgo.ui.main;

import app.groupicon.Logger;
import app.groupicon.KeyGenerator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.dialer.PhoneDialerFragment;

import app.recent.RecentsFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatListFragment;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo.workers.ClearMediaStorageWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import navigation.NavItem;

import app.base.BaseDrawerActivity;

import app.notify.NotificationHelper;

import app.sms2.SmsListFragment;

import app.dashboard.DashboardFragment;

import app.directory.DirectoryFragment;

import app.conference2.ConferencesFragment;

import app.meeting2.CreateMeetingFragment;
import app.meeting2.MeetingInfoFragment;
import app.meeting2.MeetingJoinView;
import app.meeting2.MeetingViewModelOwner;
import app.meeting2.MeetingsFragment;
import app.meeting2.MeetingsHistoryFragment;

import app.voicemail.VoicemailMainFragment;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

/**
 * Implements the callbacks of its fragments and meeting screens so they can ask this activity to
 * swap the content pane, switch tabs or open meeting screens.
 */
public class MainActivity extends BaseDrawerActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener,
    DashboardFragment.Callback,
    PhoneDialerFragment.Callback,
    RecentsFragment.CallNumberListener,
    MeetingJoinView,
    MeetingViewModelOwner {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Replaced by a newly inflated view on every setupBottomNavigation call, so item views and
     * badges bound to an earlier instance no longer belong to the visible bar.
     */
    private BottomNavigationViewEx bottomNav;
    private FrameLayout bottomNavWrapper;
    private View toggleOverlay;

    /**
     * True from onPause until the next onResume.
     */
    boolean paused = false;
    /**
     * Nav item id (not position) of the tab that showTab last handled. handleDrawerMenuSelection
     * resets it to -1 so the next tab tap always rebuilds its fragment.
     */
    private int currentTab = -1;

    /**
     * Feeds the chat tab badge. observeUnreadCount reassigns it to either the unseen chat count
     * alone or a live sum of chat and SMS unread counts.
     */
    LiveData<Integer> unreadCount;
    private LiveData<Integer> smsUnreadCount;
    private LiveData<Integer> voiceInboxCount;
    private Badge voiceBadge;
    private Badge chatBadge;
    private Badge contactsBadge;

    /**
     * Number handed to the next PhoneDialerFragment; createCallsFragment resets it to empty, so it
     * applies to one fragment only.
     */
    private String pendingSearch = "";
    /**
     * One-shot flag asking the next calls fragment to open on recents. While set, it also stops
     * showTab from skipping a tap on the already current tab.
     */
    private boolean showRecents;
    private View callsFab;
    private TextView callsCountText;

    /**
     * Reads both pending values and clears them right away, so a later calls fragment opens plain
     * unless a caller sets them again.
     */
    private Fragment createCallsFragment() {
        Fragment voiceMessagesFragment = PhoneDialerFragment.Companion.newInstance(pendingSearch, showRecents);
        pendingSearch = "";
        showRecents = false;
        return voiceMessagesFragment;
    }

    /**
     * handleIntent reads the action from both onCreate and onNewIntent, so the target screen is
     * chosen whichever path delivers this intent. The boolean is stored under DONT_SHOW_DND_NOTIF.
     */
    public static Intent createVoiceMessagesIntent(Context context, boolean showSettingsAndDnD) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_SHOW_VOICE_MESSAGES");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("DONT_SHOW_DND_NOTIF", showSettingsAndDnD);


        return intent;
    }

    public static Intent createRecentCallsIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_SHOW_RECENT_CALLS");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createChatListIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_SHOW_CHAT_LIST");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createMeetingInfoIntent(Context context, String meetingId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_SHOW_MEETING_INFO_SCREEN");
        intent.putExtra("SHOW_MEETING_INFO_SCREEN_MEETING_ID_EXTRA", meetingId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createScheduleMeetingIntent(Context context, String meetingName, ArrayList<String> participants) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_SHOW_SCHEDULE_MEETING_SCREEN");
        intent.putExtra("EXTRA_MEETING_NAME", meetingName);
        intent.putStringArrayListExtra("EXTRA_MEETING_PARTICIPANTS", participants);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Carries no action, so handleIntent matches none of its branches and only rebuilds the bottom
     * bar and shows its first tab.
     */
    public static Intent createNoHistoryIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * pendingSearchVoice picks the DirectoryFragment argument and is cleared here, so only the
     * first directory fragment built after onOpenSettings gets true.
     */
    private DirectoryFragment createVoiceMessagesFragment() {
        DirectoryFragment voiceMessagesFragment = pendingSearchVoice
                ? DirectoryFragment.Companion.newInstance(true)
                : DirectoryFragment.Companion.newInstance(false);
        pendingSearchVoice = false;
        return voiceMessagesFragment;
    }

    private boolean pendingSearchVoice = false;

    /**
     * Routes an intent's action to a screen. Each action looks up its nav item id among the bottom
     * items; if the id is found, that tab is selected, otherwise the screen is opened as a plain
     * fragment or drawer selection.
     */
    private void handleIntent(Intent intent) {
        // Meeting screens lock the drawer closed, so every routed intent starts by unlocking it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        Logger.info(TAG, "handleIntent");
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        Logger.debug(TAG, "action=" + action);

        if (extras != null) {
            for (String key : extras.keySet()) {
                Logger.info(TAG, "key=" + key + " value=" + extras.get(key));
            }
        }

        // Rebuilds the bar and shows its first item before any action is applied. A failure here
        // is only printed, and routing still runs against whatever bottomNav holds.
        try {
            setupBottomNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SHOW_VOICE_MESSAGES")) {

            int voiceMessagesTabIndex = -1;
            // Id 3 is the one showTab maps to VoicemailMainFragment. The loop has no break, so
            // with duplicate ids the last position wins.
            for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
                if (App.getInstance().navSettings.getBottomItems().get(i).id == 3) {
                    voiceMessagesTabIndex = i;
                }
            }

            // When voicemail is not in the bottom bar, its fragment is pushed onto the back stack
            // and every bottom item gets secondaryColor, as handleDrawerMenuSelection does for
            // drawer-only screens.
            if (voiceMessagesTabIndex == -1) {
                Fragment fragment = new VoicemailMainFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(VoicemailMainFragment.FRAGMENT_TAG)
                        .replace(R.id.activity_main_content, fragment).commit();

                Menu menu = bottomNav.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    bottomNav.setIconTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                    bottomNav.setTextTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                }
            } else {
                bottomNav.setCurrentItem(voiceMessagesTabIndex);
            }
        }

        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SHOW_RECENT_CALLS")) {

            int callsTabIndex = -1;
            for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
                if (App.getInstance().navSettings.getBottomItems().get(i).id == 0) {
                    callsTabIndex = i;
                }
            }

            // The dialer is built directly with recents set to true rather than through
            // createCallsFragment, so any pendingSearch stays pending.
            if (callsTabIndex == -1) {
                getSupportFragmentManager().beginTransaction().addToBackStack(VoicemailMainFragment.FRAGMENT_TAG)
                        .replace(R.id.activity_main_content, PhoneDialerFragment.Companion.newInstance("", true)).commit();


                Menu menu = bottomNav.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    bottomNav.setIconTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                    bottomNav.setTextTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                }
            } else {
                // Set before the tab is selected, so the calls fragment built for that tab opens
                // on recents, and showTab does not return early if id 0 is already the current
                // tab.
                showRecents = true;
                bottomNav.setCurrentItem(callsTabIndex);
            }
        }

        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SHOW_CHAT_LIST")) {

            int chatListTabIndex = -1;
            for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
                if (App.getInstance().navSettings.getBottomItems().get(i).id == 8) {
                    chatListTabIndex = i;
                }
            }

            if (chatListTabIndex == -1) {
                Fragment fragment = new ChatListFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack("ChatListFragment").replace(R.id.activity_main_content, fragment).commit();


                Menu menu = bottomNav.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    bottomNav.setIconTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                    bottomNav.setTextTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
                }
            } else {
                bottomNav.setCurrentItem(chatListTabIndex);
            }
        }

        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SHOW_MEETING_INFO_SCREEN")) {

            int meetingsTabIndex = -1;
            for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
                // Id 11 has no fragment in showTab's switch; showTab and handleDrawerMenuSelection
                // both hand it to showPendingMeetingScreen.
                if (App.getInstance().navSettings.getBottomItems().get(i).id == 11) {
                    meetingsTabIndex = i;
                }
            }

            String meetingId = intent.getStringExtra("SHOW_MEETING_INFO_SCREEN_MEETING_ID_EXTRA");
            // The meeting id also keys the notification to cancel.
            NotificationHelper.getInstance(this).cancelNotifAsync(meetingId);

            if (meetingsTabIndex == -1) {
                // Stored before navigating because showPendingMeetingScreen, reached through
                // either path, reads it to open the meeting info screen.
                pendingMeetingId = meetingId;
                handleDrawerMenuSelection(11);
            } else {
                pendingMeetingId = meetingId;
                bottomNav.setCurrentItem(meetingsTabIndex);
            }
        }

        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SHOW_SCHEDULE_MEETING_SCREEN")) {

            int meetingsTabIndex = -1;
            for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
                if (App.getInstance().navSettings.getBottomItems().get(i).id == 11) {
                    meetingsTabIndex = i;
                }
            }

            // All three schedule values are stored before navigation, and showPendingMeetingScreen
            // consumes them once id 11 is shown.
            pendingMeetingName = intent.getStringExtra("EXTRA_MEETING_NAME");
            pendingParticipants = intent.getStringArrayListExtra("EXTRA_MEETING_PARTICIPANTS");
            pendingScheduleMeeting = true;

            if (meetingsTabIndex == -1) {
                handleDrawerMenuSelection(11);
            } else {
                bottomNav.setCurrentItem(meetingsTabIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");

        // NUMBER_OF_RUNS counts onCreate calls, including recreations. It is read before the
        // increment below, so the very first creation sees 0 and gets NOT_ACCEPTED.
        long numberOfRuns = App.getInstance().prefs.getLong("NUMBER_OF_RUNS", 0L);
        // Users who already ran the app are treated as having accepted the privacy policy
        if (App.getInstance().profile.getPrivacyPolicyState() == PrivacyPolicyState.NOT_INITIALISED) {
            if (numberOfRuns <= 0L) {
                App.getInstance().profile.setPrivacyPolicyState(PrivacyPolicyState.NOT_ACCEPTED);
            } else {
                App.getInstance().profile.setPrivacyPolicyState(PrivacyPolicyState.ACCEPTED);
            }
        }
        App.getInstance().prefs.edit().putLong("NUMBER_OF_RUNS", numberOfRuns + 1L).apply();

        // The views must be found before initDrawer and handleIntent, which use drawerLayout,
        // drawerContainer and bottomNavWrapper.
        setContentView(R.layout.activity_main);
        drawerContainer = findViewById(R.id.activity_modules_main_drawer);
        drawerMenu = findViewById(R.id.activity_modules_drawer_menu);
        drawerLayout = findViewById(R.id.activity_modules_drawer_layout);
        callsCountText = findViewById(R.id.activity_main_calls_count);
        callsFab = findViewById(R.id.activity_main_calls_fab);
        bottomNavWrapper = findViewById(R.id.bottom_nav_wrapper);
        toggleOverlay = findViewById(R.id.activity_main_toggle_overlay);
        toggleOverlay.setVisibility(View.GONE);
        // Kept invisible until refreshCallsList in onResume decides between GONE and VISIBLE from
        // the actual call list.
        callsFab.setVisibility(View.INVISIBLE);
        initDrawer();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean("appQuit", false).apply();

        boolean profileComplete = App.getInstance().profile.isProfileComplete();
        Logger.debug(TAG, "profileComplete=" + profileComplete);

        if (profileComplete && !App.getInstance().profile.isLoginRequired()) {
            // Briefly open the drawer once so the user notices it
            if (!sharedPreferences.getBoolean("drawerShown", false)) {
                // Opens the drawer after 1000 ms and closes it 1000 ms after that. The drawerShown
                // flag is written at once, not when the animation ends, so the peek is never
                // scheduled twice.
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(drawerContainer);
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.closeDrawer(drawerContainer);
                            }
                        }, 1000L);
                    }
                }, 1000L);
                sharedPreferences.edit().putBoolean("drawerShown", true).apply();
            }

            sharedPreferences.edit().putBoolean("appQuit", false).apply();

            try {
                // A RuntimeException from starting the service is printed and startup continues.
                // onResume retries the start when the network is connected and no service exists.
                PwService.moveToStartedState(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            handleIntent(getIntent());

            // Counter values are read after this creation's increment, so for example the third
            // creation reads 3 and qualifies if the tip was never shown and no callback number is
            // set.
            if (!App.getInstance().prefs.getBoolean("CALLBACK_TIP_SHOWN", false)
                    && App.getInstance().profile.getCallbackNumber().isEmpty()
                    && App.getInstance().prefs.getLong("NUMBER_OF_RUNS", 0L) >= 3L) {
                showCallbackTip();
            }

            generateKeyPairIfNeeded();

            try {
                // Call notifications are cleared only when a service exists and reports zero
                // calls. With no service, nothing is cleared, and a PjSipException from getCalls
                // is printed.
                if (App.getInstance().pwService != null && App.getInstance().pwService.getCalls().size() == 0) {
                    NotificationHelper.getInstance(this).cancelCallNotifs();
                }
            } catch (PjSipException e) {
                e.printStackTrace();
            }

            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Logger.info(TAG, "onBackStackChanged, count=" + getSupportFragmentManager().getBackStackEntryCount());
                }
            });

            checkAppAccess("com.zenvavan.communicatorgo6play", "Full access");
            checkStartupPermissions();
            checkStartupSettings();
            applyMediaClearingPreference();
            return;
        }

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.info(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                // While RecentsFragment is shown (opened with the drawer locked by
                // openRecentCalls), the home button returns to the calls fragment and unlocks the
                // drawer instead of toggling it.
                if (getSupportFragmentManager().findFragmentById(R.id.activity_main_content) instanceof RecentsFragment) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_content, createCallsFragment()).commit();
                    return true;
                }

                Logger.info(TAG, "android.R.id.home clicked");
                Logger.debug(TAG, "drawer opened: " + drawerLayout.isDrawerOpen(drawerContainer));
                // For opening drawer on drawer icon click
                if (drawerLayout.isDrawerOpen(drawerContainer)) {
                    drawerLayout.closeDrawer(drawerContainer);
                    Logger.info(TAG, "drawer closed");
                } else {
                    drawerLayout.openDrawer(drawerContainer);
                    Logger.info(TAG, "drawer opened");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        networkType = App.getInstance().networkType();
        App.getInstance().connectionStatus.addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG, "onResume");

        paused = false;

        // Guarded because onPause unregisters but a resume can follow a state in which
        // registration is still active.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        refreshDrawerMenu(0);
        refreshDrawerHeader();
        updateConnectionStatusNotification();

        eventBus.post(new PwEvents.SendUsageReport());

        // Only with network: an existing service whose session is not ready gets a RetryLogin
        // event, and a missing service is started.
        if (App.getInstance().isNetworkConnected()) {
            if (App.getInstance().pwService != null) {
                if (!App.getInstance().pwService.isSessionReady()) {
                    eventBus.post(new PwEvents.RetryLogin());
                }
            } else {
                PwService.moveToStartedState(this);
            }
        }

        // The badge fields are nulled so the update methods create new badges on the bar that
        // setupBottomNavigation inflates next. The isActive flag is cleared, so this happens once
        // per setting.
        if (App.getInstance().isActive) {
            if (voiceBadge != null) {
                bottomNav.removeAllViews();
                voiceBadge = null;
            }
            if (chatBadge != null) {
                bottomNav.removeAllViews();
                chatBadge = null;
            }
            if (contactsBadge != null) {
                bottomNav.removeAllViews();
                contactsBadge = null;
            }
            setupBottomNavigation();
            App.getInstance().isActive = false;
        }

        // Each observe method removes its previous LiveData observers first, so repeated resumes
        // do not stack observers.
        observeVoiceBadge();

        refreshCallsList();

        observeUnreadCount();

        observeContactsAndMeetingBadges();
    }



    /**
     * Runs on the diskIO executor. The list is copied before it is posted, so the UI thread works
     * on its own snapshot. On a PjSipException the button is left as it was.
     */
    private void loadCallsInBackground() {
        List<CallInfo> calls = new ArrayList<>();
        try {
            if (App.getInstance().pwService != null) {
                calls = App.getInstance().pwService.getCalls();
            }
            List<CallInfo> list = new ArrayList<>(calls);
            runOnUiThread(() -> updateCallsButton(list));
        } catch (PjSipException e) {
            e.printStackTrace();
        }
    }

    private void updateCallsButton(List<CallInfo> calls) {
        // With no calls the button is hidden; its text and click listener are still set, but they
        // stay out of sight.
        callsFab.setVisibility(calls.isEmpty() ? View.GONE : View.VISIBLE);
        // The plural text is written first; exactly one call then overrides it with the singular
        // string. For example, three calls keep the count text and open ActiveCallsDialog on
        // click.
        callsCountText.setText(getString(R.string.calls_, calls.size()));

        if (calls.size() == 1) {
            callsCountText.setText(R.string.call);
            callsFab.setOnClickListener(new CallItemClickListener(MainActivity.this, calls));
        } else if (calls.size() > 1) {
            callsCountText.setVisibility(View.VISIBLE);
            callsFab.setOnClickListener(new CallsOverflowClickListener(MainActivity.this));
        }
    }

    /**
     * Id 1 is the one showTab maps to DirectoryFragment. If no bottom item view carries it, the
     * drawer path opens that screen instead.
     */
    private void selectMessagesTab() {
        if (!isMessagesTabVisible()) {
            handleDrawerMenuSelection(1);
            return;
        }
        bottomNav.setSelectedItemId(1);
    }

    private boolean isMessagesTabVisible() {
        for (int i = 0; i < bottomNav.getItemCount(); i++) {
            if (bottomNav.getBottomNavigationItemView(i).getId() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for id 0, the calls fragment. A pendingSearch or showRecents set by the caller
     * is consumed by whichever path builds the fragment.
     */
    private void selectRecentsTab() {
        if (!isRecentsTabVisible()) {
            handleDrawerMenuSelection(0);
            return;
        }
        bottomNav.setSelectedItemId(0);
    }

    private boolean isRecentsTabVisible() {
        for (int i = 0; i < bottomNav.getItemCount(); i++) {
            if (bottomNav.getBottomNavigationItemView(i).getId() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no service, the button is hidden straight away instead of scheduling a load.
     */
    private void refreshCallsList() {
        if (App.getInstance().pwService != null) {
            App.getInstance().executors().diskIO().execute(this::loadCallsInBackground);
        } else {
            callsFab.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the default preferences flag ACCUMULATE_UNREAD_COUNT to choose between the chat count
     * alone and a MediatorLiveData summing chat and SMS. For example, chat emits 2 (badge 2) and
     * then SMS emits 3 (badge 5).
     */
    private void observeUnreadCount() {

        if (unreadCount != null) {
            unreadCount.removeObservers(this);
        }

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ACCUMULATE_UNREAD_COUNT", false)) {

            // Each source keeps its latest value here, so an emission from either side can
            // republish the sum without waiting for the other.
            AtomicInteger chatBadgeCount = new AtomicInteger(0);
            AtomicInteger smsBadgeCount = new AtomicInteger(0);

            LiveData<Integer> chatCount = App.roomDb.getChatDao().getUnseenChatCountLive();
            LiveData<Integer> smsCount = App.roomDb.getSmsRepository().observeUnreadCount();

            // Starts at 0, so the badge reads 0 until the first source emits.
            MediatorLiveData<Integer> result = new MediatorLiveData<>(0);

            result.addSource(chatCount, value -> addFirstUnreadCount(chatBadgeCount, result, smsBadgeCount, value));
            result.addSource(smsCount, value -> addSecondUnreadCount(smsBadgeCount, result, chatBadgeCount, value));

            unreadCount = result;
        } else {
            unreadCount = App.roomDb.getChatDao().getUnseenChatCountLive();
        }

        unreadCount.observe(this, this::onChatBadgeCountChanged);
    }

    private static void addFirstUnreadCount(AtomicInteger chatBadgeCount, MediatorLiveData<Integer> result,
                                            AtomicInteger smsBadgeCount, Integer value) {
        // A null emission counts as 0, both in the stored value and in the published sum.
        int chatCount = value != null ? value : 0;
        chatBadgeCount.set(chatCount);
        result.setValue(smsBadgeCount.get() + chatCount);
    }

    private static void addSecondUnreadCount(AtomicInteger smsBadgeCount, MediatorLiveData<Integer> result,
                                             AtomicInteger chatBadgeCount, Integer value) {
        int smsCount = value != null ? value : 0;
        smsBadgeCount.set(smsCount);
        result.setValue(chatBadgeCount.get() + smsCount);
    }

    /**
     * Null is turned into 0, so the chat badge is hidden rather than left at its old number.
     */
    private void onChatBadgeCountChanged(Integer count) {
        updateChatBadge(count != null ? count : 0);
    }

    /**
     * Unlike the chat handler, a null count is ignored and the contacts badge keeps its last
     * value.
     */
    private void onContactsBadgeChanged(Integer count) {
        if (count != null) {
            updateContactsBadge(count);
        }
    }

    private void onContactsBadgeChangedAlt(Integer count) {
        if (count != null) {
            updateContactsBadge(count);
        }
    }

    private void onVoiceBadgeChanged(Integer count) {
        if (count != null) {
            updateVoiceBadge(count);
        }
    }

    /**
     * SMS unread counts drive the contacts badge, which is placed on nav item id 10 (the SMS list
     * in showTab). The handler is picked by isNewSmsEnabled, and both handlers apply the same
     * update.
     */
    private void observeContactsAndMeetingBadges() {
        if (smsUnreadCount != null) {
            smsUnreadCount.removeObservers(this);
        }
        smsUnreadCount = App.roomDb.getSmsRepository().observeUnreadCount();
        if (App.getInstance().profile.isNewSmsEnabled()) {
            smsUnreadCount.observe(this, this::onContactsBadgeChanged);
        } else {
            smsUnreadCount.observe(this, this::onContactsBadgeChangedAlt);
        }
    }

    /**
     * The voicemail DAO's inbox count drives the badge on nav item id 3.
     */
    private void observeVoiceBadge() {
        App.getInstance();
        if (voiceInboxCount != null) {
            voiceInboxCount.removeObservers(this);
        }
        voiceInboxCount = App.roomDb.getVoicemailDao().getInboxCount();
        voiceInboxCount.observe(this, this::onVoiceBadgeChanged);
    }

    /**
     * The count is stored in the profile first. findChatTabIndex gives the position in navSettings
     * order, which is the order setupBottomNavigation adds items. A position at or beyond
     * getMaxTabCount means the item never made it into the bar, so the drawer overlay is used
     * instead.
     */
    private void updateChatBadge(int count) {
        App.getInstance().profile.setChatBadgeCount(count);

        int chatTabIndex = findChatTabIndex();
        if (chatTabIndex > -1 && chatTabIndex < getMaxTabCount()) {
            // A zero count hides an existing badge and creates none. A positive count creates the
            // badge on first use, otherwise rebinds it to the current item view at that position
            // and updates the number.
            if (count == 0) {
                if (chatBadge != null) {
                    chatBadge.bindTarget(bottomNav.getBottomNavigationItemView(chatTabIndex)).hide(false);
                }
            } else {
                if (chatBadge == null) {
                    chatBadge = createTabBadge(chatTabIndex, count);
                } else {
                    chatBadge.bindTarget(bottomNav.getBottomNavigationItemView(chatTabIndex)).setBadgeNumber(count);
                }
            }
        } else {
            boolean chatBadgeHidden = App.getInstance().profile.isChatBadgeHidden();
            // toggleOverlay is shared by the chat, contacts and voice updates. Each sets it from
            // its own count, so the most recent update decides whether it is visible.
            toggleOverlay.setVisibility(count > 0 && !chatBadgeHidden ? View.VISIBLE : View.GONE);
            refreshDrawerMenu(0);
        }
    }

    private void updateContactsBadge(int count) {
        App.getInstance().profile.setContactsBadgeCount(count);

        int contactsTabIndex = findContactsTabIndex();
        if (contactsTabIndex > -1 && contactsTabIndex < getMaxTabCount()) {
            if (count == 0) {
                if (contactsBadge != null) {
                    contactsBadge.bindTarget(bottomNav.getBottomNavigationItemView(contactsTabIndex)).hide(false);
                }
            } else {
                if (contactsBadge == null) {
                    contactsBadge = createTabBadge(contactsTabIndex, count);
                } else {
                    contactsBadge.bindTarget(bottomNav.getBottomNavigationItemView(contactsTabIndex)).setBadgeNumber(count);
                }
            }
        } else {
            // The contacts path consults its own hidden flag from the profile before showing the
            // overlay.
            boolean chatBadgeAltHidden = App.getInstance().profile.isContactsBadgeHidden();
            toggleOverlay.setVisibility(count > 0 && !chatBadgeAltHidden ? View.VISIBLE : View.GONE);
            refreshDrawerMenu(0);
        }
    }

    private void updateVoiceBadge(int count) {
        App.getInstance().profile.setVoiceBadgeCount(count);

        int voiceMessagesTabIndex = findVoiceTabIndex();
        if (voiceMessagesTabIndex > -1 && voiceMessagesTabIndex < getMaxTabCount()) {
            if (count == 0) {
                if (voiceBadge != null) {
                    voiceBadge.bindTarget(bottomNav.getBottomNavigationItemView(voiceMessagesTabIndex)).hide(false);
                }
            } else {
                if (voiceBadge == null) {
                    voiceBadge = createTabBadge(voiceMessagesTabIndex, count);
                } else {
                    voiceBadge.bindTarget(bottomNav.getBottomNavigationItemView(voiceMessagesTabIndex)).setBadgeNumber(count);
                }
            }
        } else {
            // The voice path has no hidden flag: any non-zero count shows the overlay.
            toggleOverlay.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            refreshDrawerMenu(0);
        }
    }

    /**
     * Binds a new QBadgeView to the item view at the given position of the current bottomNav.
     */
    private Badge createTabBadge(int tabIndex, int count) {
        return new QBadgeView(this)
                .setBadgeNumber(count)
                .setGravityOffset(12.0F, 2.0F, true)
                .setBadgeTextSize(14.0F, true)
                .bindTarget(bottomNav.getBottomNavigationItemView(tabIndex));
    }

    /**
     * Enqueued as unique periodic work named VALUE_CLEAR_WHEN with policy KEEP. An already
     * enqueued work of that name stays in place, so a later call with a different interval does
     * not replace it.
     */
    private void scheduleMediaClearing(TimeUnit timeUnit, int interval) {
        Logger.info(TAG, "scheduleClearingWorker: ");

        Data inputData = new Data.Builder()
                .putString("clearstorageuid", "VALUE_CLEAR_WHEN")
                .build();

        Constraints constraints = buildClearStorageConstraints();

        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(ClearMediaStorageWorker.class, interval, timeUnit)
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag("CLEAR_STORAGE_PERIODIC_TAG")
                .build();

        WorkManager.getInstance(App.getInstance())
                .enqueueUniquePeriodicWork("VALUE_CLEAR_WHEN", ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    /**
     * The work runs only while charging with battery not low; from API 23 on, the device must also
     * be idle, a constraint WorkManager offers only there.
     */
    private Constraints buildClearStorageConstraints() {
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresCharging(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(true);
        }

        return builder.build();
    }

    private void applyMediaClearingPreference() {
        // With readAgain set to false, the XML defaults are written only for keys never set
        // before, so a stored CLEAR_WHEN value wins.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_storage_and_media, false);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String clearWhen = defaultSharedPreferences.getString("CLEAR_WHEN", "");
        Logger.info(TAG, "Value: " + clearWhen);

        // Values "0" and "1" schedule a 7-day period; "2" and "3" schedule a 1-day period. Any
        // other value, the empty default included, schedules nothing and leaves existing work
        // untouched.
        if (clearWhen != null) {
            if (clearWhen.equals("0") || clearWhen.equals("1")) {
                scheduleMediaClearing(TimeUnit.DAYS, 7);
            } else if (clearWhen.equals("2") || clearWhen.equals("3")) {
                scheduleMediaClearing(TimeUnit.DAYS, 1);
            }
        }
    }

    /**
     * Returns the first position whose id matches (8 here), or -1. Callers compare the result with
     * getMaxTabCount to decide between bar and overlay.
     */
    private int findChatTabIndex() {
        for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
            if (App.getInstance().navSettings.getBottomItems().get(i).id == 8) {
                return i;
            }
        }
        return -1;
    }

    private int findContactsTabIndex() {
        for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
            if (App.getInstance().navSettings.getBottomItems().get(i).id == 10) {
                return i;
            }
        }
        return -1;
    }

    private int findVoiceTabIndex() {
        for (int i = 0; i < App.getInstance().navSettings.getBottomItems().size(); i++) {
            if (App.getInstance().navSettings.getBottomItems().get(i).id == 3) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after restoration so the drawer toggle icon matches the drawer's restored
        // open state.
        super.onPostCreate(savedInstanceState);

        Logger.info(TAG, "onPostCreate");
        drawerToggle.syncState();
    }

    @Override
    public void onPause() {
        // Unregisters from the bus that onResume registered on, so events are handled only while
        // the activity is resumed.
        Logger.info(TAG, "onPause");
        paused = true;
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        App.getInstance().connectionStatus.deleteObserver(this);
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwService.CallDisconnectedEvent event) {
        Logger.info(TAG, "onEvent " + event);

        // Posting on callsFab runs the reload on the main thread 500 ms after the event, not
        // immediately.
        callsFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCallsList();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.InitDone event) {
        Logger.info(TAG, "onEvent " + event);
    }

    /**
     * Rebuilds the drawer and bar, then counts unseen chats on the diskIO executor so the chat
     * badge is placed against the new bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChatDisabled event) {
        refreshDrawerMenu(selectedDrawerPosition);
        setupBottomNavigation();
        App.getInstance().executors().diskIO().execute(this::loadChatBadgeAsync);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SmsEnabled event) {
        refreshDrawerMenu(selectedDrawerPosition);
        setupBottomNavigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MeetingEnabled event) {
        refreshDrawerMenu(selectedDrawerPosition);
        setupBottomNavigation();
    }

    /**
     * Keys are created when the stored public key is empty or no private key is held. On success
     * both are saved; on failure an error dialog shows the exception message.
     */
    private void generateKeyPairIfNeeded() {
        Logger.info(TAG, "generateKeyPairIfNeeded");
        if (TextUtils.isEmpty(App.getInstance().profile.getPublicKey()) ||
                (App.getInstance().profile.getPrivateKey() == null)) {
            KeyGenerator.generateKeys(this, new KeyGenerator.Callback() {
                @Override
                public void onKeysGenerated(String publicKeyString, PrivateKey privateKey) {
                    Logger.info(TAG, "onKeysGenerated");
                    Logger.info(TAG, "publicKey: " + publicKeyString);
                    App.getInstance().profile.setPublicKey(publicKeyString).apply();
                    App.getInstance().profile.setPrivateKey(privateKey);
                    // Without a running service the key goes up once its session is ready (PwService.onInitialized).
                    if (App.getInstance().pwService != null) App.getInstance().pwService.uploadFcmPublicKey();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(TAG, "onErrorGeneratingKeys " + e);
                    new AlertDialog.Builder(MainActivity.this, R.style.AlertDialog)
                            .setTitle(R.string.error_generating_keys)
                            .setMessage(getString(R.string.error_generating_keys_, e.getMessage()))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                            )
                            .show();
                }
            });
        } else {
            Logger.info(TAG, "Keys in place, no-op");
        }
    }

    /**
     * Falls back to 5 before any bar has been inflated.
     */
    public int getMaxTabCount() {
        return bottomNav != null ? bottomNav.getMaxItemCount() : 5;
    }

    /**
     * Runs on the diskIO executor because the count is a blocking query, and hands the result to
     * the main thread for the badge.
     */
    private void loadChatBadgeAsync() {
        int unreadChatsCount = App.roomDb.getChatDao().getUnseenChatCount();
        App.getInstance().executors().mainThread().execute(() -> showChatBadge(unreadChatsCount));
    }

    private void showChatBadge(int arrivedFirst) {
        updateChatBadge(arrivedFirst);
    }

    /**
     * Takes a nav item id. Re-tapping the current tab refreshes the directory (id 1), scrolls
     * chats to the top (id 8) or does nothing, unless showRecents is set. Otherwise it resets
     * tints, records the id, builds the fragment and replaces the content pane.
     */
    private void showTab(int pos) {
        Logger.info(TAG, "showTab showRecents=" + showRecents);
        Fragment f = null;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (currentTab == pos && pos == 1) {
            Fragment currentFragment =
                    getSupportFragmentManager().findFragmentById(R.id.activity_main_content);

            if (currentFragment instanceof DirectoryFragment) {
                DirectoryFragment directoryFragment = (DirectoryFragment) currentFragment;
                directoryFragment.refreshExtensions();
            }
            return;
        }

        if (currentTab == pos && pos == 8) {
            Fragment chatListFragment =
                    getSupportFragmentManager().findFragmentById(R.id.activity_main_content);

            if (chatListFragment instanceof ChatListFragment) {
                ChatListFragment chatListFragment1 = (ChatListFragment) chatListFragment;
                chatListFragment1.resetRecyclerViewToTop();
            }
            return;
        }

        if (currentTab == pos && !showRecents) {
            return;
        }

        // Restores the normal tint lists that handleIntent and handleDrawerMenuSelection overwrite
        // with secondaryColor.
        for (int i = 0; i < bottomNav.getItemCount(); i++) {
            bottomNav.setIconTintList(i, getResources().getColorStateList(R.color.bottom_nav_icon));
            bottomNav.setTextTintList(i, getResources().getColorStateList(R.color.bottom_nav_title));
        }

        // Recorded before the switch, so an id with no fragment still counts as current and a
        // re-tap on it returns early.
        currentTab = pos;

        switch (pos) {
            case 0:
                f = createCallsFragment();
                break;
            case 1:
                f = createVoiceMessagesFragment();
                break;
            case 2:
                f = new ConferencesFragment();
                break;
            case 3:
                f = new VoicemailMainFragment();
                break;
            case 4:
                f = DashboardFragment.Companion.newInstance();
                break;
            case 8:
                f = new ChatListFragment();
                break;
            case 10:
                if (App.getInstance().profile.isNewSmsEnabled()) {
                    f = SmsListFragment.Companion.newInstance();
                } else {
                    f = messaging.SmsListFragment.Companion.create();
                }
                break;
            case 12:
                f = AdditionalTabFragment.Companion.newInstance();
                break;

        }

        // The current fragment is removed and the new one added in one transaction. If no fragment
        // was built, the transaction is never committed and the pane stays unchanged, except for
        // id 11, which goes to the meeting screens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_content);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (fragment != null) {
            transaction.remove(fragment);
        }

        if (f != null) {
            transaction.replace(R.id.activity_main_content, f).commit();
        } else if (pos == 11) {
            showPendingMeetingScreen();
        }
    }

    /**
     * Brings up the meetings screen (id 11) through the bar when an item view carries that id, or
     * through the drawer path. The create-meeting form is then pushed on top with the given
     * options.
     */
    @Override
    public void onDashboardUpdated(boolean audio, boolean allowContextSharing, boolean dontNotifySelf,
                                   String meetingName, ArrayList<String> participants) {
        boolean transactionAllowed = false;
        for (int i = 0; i < bottomNav.getItemCount(); i++) {
            if (bottomNav.getBottomNavigationItemView(i).getId() == 11) {
                transactionAllowed = true;
            }
        }

        if (transactionAllowed) {
            bottomNav.setSelectedItemId(11);
        } else {
            handleDrawerMenuSelection(11);
        }

        showJoinOptions(audio,
                allowContextSharing,
                dontNotifySelf,
                meetingName,
                participants);
    }

    /**
     * Sets showRecents before selecting, so the calls fragment opens on recents even if id 0 is
     * already the current tab.
     */
    @Override
    public void onDismissed() {
        showRecents = true;
        selectRecentsTab();
    }

    /**
     * The number is consumed at once by createCallsFragment. The fragment replaces the pane
     * without a back stack entry, and the drawer is unlocked because RecentsFragment leaves it
     * locked.
     */
    @Override
    public void onCallNumber(String number) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        pendingSearch = number;
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_content, createCallsFragment()).commit();
    }

    /**
     * Locks the drawer closed and shows RecentsFragment. onBackPressed and the home button leave
     * it through onCallNumber or the calls fragment.
     */
    @Override
    public void openRecentCalls() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_content, createSettingsFragment()).commit();

    }

    public void showMeetingsFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_content, MeetingsFragment.Companion.newInstance()).commit();
    }

    /**
     * Resets currentTab to -1 so a later tab tap is never skipped. Id 7 only restores the bar. Ids
     * missing from the switch keep the default DirectoryFragment, id 11 goes to the meeting
     * screens, and every bottom item is then tinted secondaryColor.
     */
    @Override
    protected void handleDrawerMenuSelection(int itemId) {
        Logger.info(TAG, "handleSrawerMenuSelection itemId=" + itemId);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        currentTab = -1;

        if (itemId == 7) {
            // Rebuilding the bar also shows its first tab through showTab.
            setupBottomNavigation();
            bottomNavWrapper.setVisibility(View.VISIBLE);
            return;
        }

        Fragment voiceMessagesFragment = DirectoryFragment.Companion.newInstance(false);

        switch (itemId) {
            case 0:
                voiceMessagesFragment = createCallsFragment();
                break;
            case 1:
                voiceMessagesFragment = createVoiceMessagesFragment();
                break;
            case 2:
                voiceMessagesFragment = new ConferencesFragment();
                break;
            case 3:
                voiceMessagesFragment = new VoicemailMainFragment();
                break;
            case 4:
                voiceMessagesFragment = DashboardFragment.Companion.newInstance();
                break;
            case 8:
                voiceMessagesFragment = new ChatListFragment();
                break;
            case 10:
                voiceMessagesFragment = App.getInstance().profile.isNewSmsEnabled() ? SmsListFragment.Companion.newInstance() : messaging.SmsListFragment.Companion.create();
                break;
            case 12:
                voiceMessagesFragment = AdditionalTabFragment.Companion.newInstance();
                break;
        }

        if (itemId != 11) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_content, voiceMessagesFragment).commit();
        } else {
            showPendingMeetingScreen();
        }

        Menu menu = bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            bottomNav.setIconTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
            bottomNav.setTextTintList(i, ColorStateList.valueOf(getResources().getColor(R.color.secondaryColor)));
        }
    }

    /**
     * Inflates a new bar into the wrapper each time, adds at most getMaxTabCount items in
     * navSettings order, and shows the first item's id. For example, seven items with a maximum of
     * 5 add the first five and log the rest.
     */
    protected void setupBottomNavigation() {
        bottomNavWrapper.removeAllViews();
        bottomNav = (BottomNavigationViewEx) LayoutInflater.from(this).inflate(R.layout.view_bottom_nav, bottomNavWrapper, false);
        bottomNav.setOnNavigationItemSelectedListener(this);
        bottomNavWrapper.addView(bottomNav);

        // With no bottom items the bar is hidden and id 0, the calls fragment, is shown.
        if (App.getInstance().navSettings.getBottomItems().isEmpty()) {
            bottomNav.setVisibility(View.GONE);
            showTab(0);
        } else {
            int i = App.getInstance().navSettings.getBottomItems().get(0).id;

            // Read after bottomNav is assigned, so the limit comes from the newly inflated view.
            int maxTabCount = getMaxTabCount();
            Logger.warn(TAG, "prepareBottomTabs: max bottom tab items count:" + maxTabCount);
            int counter = 0;

            for (final NavItem item : App.getInstance().navSettings.getBottomItems()) {

                // Uses continue rather than break, so every remaining item is logged and skipped.
                if (counter == maxTabCount) {
                    Logger.warn(TAG, "prepareBottomTabs: max bottom tab items count reached. Preventing additional items.");
                    continue;
                }

                bottomNav.getMenu()
                        .add(0, item.id, 0, item.getTitle())
                        .setIcon(item.getIcon(MainActivity.this));
                counter++;
            }

            bottomNav.setItemHorizontalTranslationEnabled(false);
            bottomNav.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            bottomNav.setVisibility(View.VISIBLE);
            bottomNav.setIconSize(11.0F);
            bottomNav.setTextSize(12.0F);
            showTab(i);
        }
    }

    /**
     * The number waits in pendingSearch until a calls fragment is built. If id 0 is already
     * current and showRecents is false, showTab returns early and the number stays pending.
     */
    @Override
    public void onCallNumber2(String number) {
        pendingSearch = number;
        selectRecentsTab();
    }

    /**
     * Makes the next directory fragment get true. If id 1 is already the current tab, showTab only
     * refreshes extensions and the flag stays set for a later build.
     */
    @Override
    public void onOpenSettings() {
        pendingSearchVoice = true;

        selectMessagesTab();
    }

    private Fragment createSettingsFragment() {
        return RecentsFragment.newInstance();
    }

    //Meetings
    private boolean pendingScheduleMeeting = false;
    /**
     * Empty means no meeting to open. showPendingMeetingScreen clears it after the list or info
     * path, but not on the schedule path.
     */
    private String pendingMeetingId = "";
    private String pendingMeetingName = null;
    private ArrayList<String> pendingParticipants = null;

    /**
     * Closes and locks the drawer, then pushes CreateMeetingFragment onto the back stack so that
     * dismiss can pop back to the previous screen.
     */
    @Override
    public void showJoinOptions(boolean audio,
                                boolean allowContextSharing,
                                boolean dontNotifySelf,
                                String meetingName,
                                ArrayList<String> participants) {

        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        CreateMeetingFragment dialog = CreateMeetingFragment.Companion.newInstance(
                audio,
                allowContextSharing,
                dontNotifySelf,
                meetingName,
                participants);

        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.activity_main_content, dialog).commit();
    }

    /**
     * Pushes MeetingInfoFragment for the given meeting id onto the back stack with the drawer
     * locked closed.
     */
    @Override
    public void showError(String meetingId) {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Fragment dialog = MeetingInfoFragment.Companion.newInstance(meetingId);
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.activity_main_content, dialog).commit();
    }

    /**
     * Pushes MeetingsHistoryFragment onto the back stack, leaving the drawer lock as it is.
     */
    @Override
    public void showLoading() {
        Fragment dialog = MeetingsHistoryFragment.Companion.create();
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.activity_main_content, dialog).commit();
    }


    /**
     * A pending schedule request wins: it shows the meetings list and opens the create form with
     * the stored name and participants. Otherwise a non-empty pendingMeetingId opens its info
     * screen over the list; with no id only the list is shown.
     */
    private void showPendingMeetingScreen() {

        if (pendingScheduleMeeting) {

            // Cleared before onDashboardUpdated because that call re-enters
            // showPendingMeetingScreen through the tab or drawer selection for id 11. With the
            // flag false, the second pass shows only the list and stops.
            pendingScheduleMeeting = false;

            showMeetingsFragment();
            onDashboardUpdated(true,
                    false,
                    false,
                    pendingMeetingName,
                    pendingParticipants);
            return;

        } else if (TextUtils.isEmpty(pendingMeetingId)) {

            showMeetingsFragment();

        } else {
            showMeetingsFragment();
            showError(pendingMeetingId);
        }

        pendingMeetingId = "";
    }

    @Override
    public void onBackPressed() {
        // The end drawer is checked first, then the start drawer. A shown RecentsFragment returns
        // to the calls fragment via onCallNumber with an empty number, which also unlocks the
        // drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_content);

            if (fragment instanceof RecentsFragment) {
                onCallNumber("");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void dismiss() {
        // The drawer is unlocked only when leaving meeting screens that locked it. The back stack
        // is then popped immediately, so the previous fragment is in place when this returns.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        if (fragment instanceof MeetingsFragment || fragment instanceof CreateMeetingFragment) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Overrides the activity's own store, so ViewModels requested from this activity live here
     * until clearViewModelStore clears them.
     */
    private ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void clearViewModelStore() {
        viewModelStore.clear();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Passes the item id (not its position) to showTab. Returning true lets the bar mark the
        // item as selected.
        showTab(item.getItemId());
        return true;
    }
}
