/*
 * Shows the call history and contact header for the one number passed in EXTRA_RECENT_NUMBER, with
 * call, chat and delete actions. onCreate reads the extras, wires the views and records whether
 * the number is a known extension. It then observes RecentViewModel.getRecentsByNumberLive, and
 * each emission fills the header from the first entry and hands the whole list to
 * RecentInfoAdapter. The call and chat buttons depend on whether the entry is an instant
 * conference, whether the extra marked it active, whether the number is callable and whether the
 * extension exists. Presence events from EventBus refresh the icon only between onResume and
 * onPause, while the activity is registered.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Chat;
import app.chat.Extension;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.ExtensionInfoActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.PhoneNumberUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentInfoActivity extends AppCompatActivity {

    private static final String TAG = "RecentCallActivity";
    /**
     * These are the intent extra keys: the number whose history is shown, and a boolean that lets
     * an instant conference entry be joined.
     */
    public static final String EXTRA_RECENT_NUMBER = "EXTRA_RECENT_NUMBER";
    public static final String EXTRA_ACTIVE_CONFERENCE = "EXTRA_ACTIVE_CONFERENCE";

    private Toolbar toolbar;
    private ContactIconView contactIconView;
    private TextView nameTextView;
    private TextView extensionTextView;
    private ImageButton chatImageButton;
    private ImageButton callImageButton;
    private RecyclerView recyclerView;
    private RecentViewModel recentViewModel;
    private RecentInfoAdapter recentCallAdapter;
    private String number;
    private boolean isActiveConference;
    /**
     * Computed once in onCreate from extensionsById and never updated, so an extension added while
     * this screen is open does not enable chat, the profile click or presence.
     */
    private boolean doesExtensionExtist;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_info);
        Intent intent = getIntent();
        number = intent.getStringExtra(EXTRA_RECENT_NUMBER);
        isActiveConference = intent.getBooleanExtra(EXTRA_ACTIVE_CONFERENCE, false);
        // The order matters here. Views must be found before the adapter and toolbar use them, and
        // doesExtensionExtist must be set before retrieveRecents, because the observer reads it in
        // setButtons and setPresence.
        findViews();
        initAdapter();
        initToolbar();
        processIsChatDisabled();
        doesExtensionExtist = App.getInstance().extensionsById.containsKey(number);
        retrieveRecents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause limits presence events to the time the
        // activity is in the foreground.
        registerEventBus();
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    private void processIsChatDisabled() {
        if (App.getInstance().profile.isChatDisabled()) {
            chatImageButton.setVisibility(View.GONE);
        }
    }

    public void registerEventBus() {
        // The isRegistered checks make repeated register and unregister calls harmless; EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void findViews() {
        contactIconView = findViewById(R.id.contacticonview_activity_recent_info);
        nameTextView = findViewById(R.id.textview_activity_recent_info_name);
        extensionTextView = findViewById(R.id.textview_activity_recent_info_extension);
        chatImageButton = findViewById(R.id.imagebutton_activity_recent_info_chat);
        callImageButton = findViewById(R.id.imagebutton_activity_recent_info_call);
        recyclerView = findViewById(R.id.recyclerview_activity_recent_info);
        toolbar = findViewById(R.id.activity_module_toolbar);
    }

    private void initAdapter() {
        recentCallAdapter = new RecentInfoAdapter();
        recyclerView.setAdapter(recentCallAdapter);
        Context context = getBaseContext();
        if (context != null) {
            // The layout manager reports that it cannot scroll vertically, so the RecyclerView
            // does not scroll its own rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.addItemDecoration(new SimpleItemDecoration(context));
        }
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.info);
        toolbar.setSubtitle(null);
        toolbar.inflateMenu(R.menu.menu_recent_info);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Back navigation just finishes this activity.
        toolbar.setNavigationOnClickListener(this::onBackPressed);
        colorOverFlowIconIfPossible();
        // The delete handler goes on the first item of menu_recent_info; returning true from it
        // marks the click as consumed.
        MenuItem menuItem = toolbar.getMenu().getItem(0);
        if (menuItem != null) {
            menuItem.setOnMenuItemClickListener(this::onDeleteMenuItemClicked);
        }
    }

    private boolean onDeleteMenuItemClicked(@NonNull MenuItem item) {
        showAlertDialog();
        return true;
    }

    private void showAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_calls_history)
                .setMessage(R.string.are_you_sure_delete_call_info)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> clearRecents())
                .setNegativeButton(R.string.close, null)
                .create().show();
    }

    private void clearRecents() {
        // With no number there is nothing to delete by, so the activity stays open. Otherwise, the
        // delete is queued on the background executor and the activity finishes at once, without
        // waiting for it.
        if (number == null) {
            return;
        }
        App.getInstance().executors().diffExecutor().execute(() -> App.roomDb.getRecentCallDao().deleteByNumber(number));
        finish();
    }

    private void colorOverFlowIconIfPossible() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Context context = getBaseContext();
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null && context != null) {
            drawable.setColorFilter(context.getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void retrieveRecents() {
        // The view model is scoped to this activity, and the LiveData is observed with the
        // activity as lifecycle owner, so updates stop when it is destroyed.
        recentViewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        recentViewModel.getRecentsByNumberLive(number).observe(this, this::observeRecent);
    }

    private void onBackPressed(View view) {
        finish();
    }

    private void observeRecent(List<Recent> list) {
        // A null or empty list leaves the screen as it was. Otherwise, the first entry supplies
        // the header name, number, icon and buttons, and every entry, that first one included,
        // goes to the adapter.
        if (list != null && list.size() > 0) {
            Recent recent = list.get(0);
            if (recent != null) {
                setContactIconView(recent);
                nameTextView.setText(recent.getName());
                extensionTextView.setText(recent.getNumber());
                setButtons(recent);
                setRecentCalls(list);
            }
        }
    }

    private void setContactIconView(Recent recent) {
        contactIconView.setLetter(recent.getName());
        // Entries of type 0 get the cached avatar file for their number, a click that opens the
        // extension page and a presence icon. Other types only show their own avatar URI, and only
        // when it is present.
        if (recent.getType() == 0) {
            String number = recent.getNumber();
            String avatarFileName = App.getInstance().nameCache.getAvatarFileName(number);
            contactIconView.setAvatarUrl(avatarFileName);
            contactIconView.setOnClickListener(view -> onContactIconViewClick(view, recent));
            setPresence(number);
        } else if (recent.getAvatar() != null) {
            contactIconView.setUri(recent.getAvatar());
        }
    }

    private void onContactIconViewClick(View view, final Recent recent) {
        if (doesExtensionExtist) {
            Context context = getBaseContext();
            if (context != null) {
                // The extension is fetched again by the entry's number at click time.
                Intent intent = ExtensionInfoActivity.getLaunchIntent(context, App.getInstance().extensionsById.get(recent.getNumber()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    private void setPresence(String number) {
        // Presence is only looked up for a number that was a known extension in onCreate; a
        // missing presence entry leaves the icon unchanged.
        if (doesExtensionExtist) {
            ExtensionPresence extensionPresence = App.getInstance().extensionsPresence.get(number);
            if (extensionPresence != null && contactIconView != null) {
                contactIconView.setPresenceIcon(extensionPresence.getStatusIcon());
            }
        }
    }

    private void setRecentCalls( List<Recent> recentList) {
        if (recentCallAdapter != null) {
            recentCallAdapter.setRecentList(recentList);
        }
    }

    private void setButtons(Recent recent) {
        // Buttons are only ever hidden here, never made visible again, so a button hidden by one
        // emission stays hidden for later ones. For an instant conference, the call button shows
        // only when the extra marked it active, and chat is always hidden. For other entries, call
        // needs a callable number and chat needs a known extension.
        if (recent.isInstantConference()) {
            if (!isActiveConference) {
                callImageButton.setVisibility(View.GONE);
            } else {
                callImageButton.setOnClickListener(view -> onCallButtonClicked(view, recent.getNumber(), recent.getName()));
            }
            chatImageButton.setVisibility(View.GONE);
        } else {
            if (recent.isCallableNumber()) {
                callImageButton.setOnClickListener(view -> onCallButtonClicked(view, recent.getNumber(), recent.getName()));
            } else {
                callImageButton.setVisibility(View.GONE);
            }
            if (!doesExtensionExtist) {
                chatImageButton.setVisibility(View.GONE);
            } else {
                chatImageButton.setOnClickListener(view -> onChatButtonClicked(view, recent.getNumber()));
            }
        }
    }

    /**
     * getBaseContext is not an Activity, so starting an activity from it needs
     * FLAG_ACTIVITY_NEW_TASK. For an active conference, the number argument is not used, because
     * the join looks up the activity's own number field.
     */
    private void onCallButtonClicked(View view, String number, String name) {
        Context context = getBaseContext();
        if (context != null) {
            if (isActiveConference) {
                joinActiveConference(context);
            } else {
                Intent intent = OngoingCallActivity.makeCall(context, number, name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private void onChatButtonClicked(View view, String number) {
        // Chat needs a known extension with a non-empty user id; otherwise the click does nothing.
        Extension extension = App.getInstance().getExtension(number);
        if (extension == null) {
            return;
        }
        String remote = extension.getUserId();
        if (TextUtils.isEmpty(remote)) {
            return;
        }
        // An existing chat with a session opens by its id. If there is no chat, or its sessionId
        // is null, a chat is started by the remote user id instead.
        Chat chat = App.roomDb.getChatDao().findByRemote(remote);
        if ((chat == null) || chat.sessionId == null) {
            ChatActivity.startChatByName(this, remote);
        } else {
            ChatActivity.startChat(this, chat.id);
        }
    }

    private String extractOnlyNumber(String number) {
        if (PhoneNumberUtils.hasVoicemailPrefix(number)) {
            return PhoneNumberUtils.removeVoicemailPrefixFromNumber(number);
        } else if (PhoneNumberUtils.hasMonitorPrefix(number)) {
            return PhoneNumberUtils.removeMonitorPrefixFromNumber(number);
        }
        return number;
    }

    private void joinActiveConference( Context context) {
        // A null lookup shows the conference-ended message and hides the call button. The checks
        // run in order, so with no network and a logged-out profile, only the network message
        // appears.
        Conference conference = App.getInstance().confManager.getConferenceByNumber(number);
        if (conference != null) {
            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show();
            } else if (App.getInstance().profile.isLoggedOut()) {
                Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            } else {
                // The join is requested by posting an event that carries the conference number and
                // its uid as the dynamic conference id; no handler for that event appears in this
                // class.
                PwEvents.JoinConference joinConferenceEvent = new PwEvents.JoinConference(conference.getNumber());
                joinConferenceEvent.setDynamicConferenceId(conference.getUid());
                EventBus.getDefault().post(joinConferenceEvent);
            }
        } else {
            Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
            callImageButton.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionPresenceUpdated event) {
        Logger.debug(TAG, "[onEvent ExtensionPresenceUpdated]");
        // Only updates for this screen's number refresh the icon; Objects.equals also copes with
        // an event whose extension is null.
        if (number != null && Objects.equals(number, event.getExt())) {
            setPresence(number);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        Logger.debug(TAG, "[onEvent ExtensionsPresenceRefreshed]");
        // A full refresh always re-reads presence for this number, and setPresence itself skips
        // numbers that are not known extensions.
        setPresence(number);
    }
}
