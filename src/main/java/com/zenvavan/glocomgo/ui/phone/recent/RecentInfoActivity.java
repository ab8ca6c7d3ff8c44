/*
 * Shows the details of one recent-call number. onCreate reads the number, an active-conference
 * flag and an e-mail list from the launching intent, binds the views, then observes
 * RecentViewModel results for that number. The first returned row drives the header, avatar,
 * buttons and add-to-contact menu item, and the full list fills a non-scrolling RecyclerView.
 * Presence events from EventBus update the avatar badge only while the activity is resumed.
 * Calling either dials or joins a conference; deleting removes the number's rows on a disk thread
 * and finishes. Adding a contact first obtains READ_CONTACTS, then returns its result to the view
 * model.
 */
package com.zenvavan.glocomgo.ui.phone.recent;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recent.RecentInfoAdapter;
import app.recent.RecentIntentsHolder;
import app.recent.RecentViewModel;

import app.chat.Chat;
import app.chat.Extension;
import app.chat.RecentCall;

import app.conference2.InsetLineDividerDecoration;

import app.call.ui.CallbackDialogs;

import presence.ContactPresence;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;

/**
 * Screen state lives in the fields below and is shared by the lifecycle callbacks, the LiveData
 * observer and the click lambdas, all on the main thread.
 */
public class RecentInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageButton chatButton;
    private ImageButton callButton;
    private ImageButton emailButton;
    private RecentInfoAdapter adapter;
    private ContactIconView contactIconView;
    private TextView nameView;
    private TextView extensionView;
    private Toolbar toolbar;
    /**
     * Key for loading, deleting, presence matching and conference lookup; it may be null when the
     * intent lacks the extra, in which case deleteRecent does nothing.
     */
    private String recentNumber;
    /**
     * Decides whether conference rows get a call button and whether a call click joins a
     * conference instead of dialing.
     */
    private boolean activeConference;
    /**
     * First loaded row, kept so that a later permission grant can resume add-to-contact; it stays
     * null until the observer first delivers data.
     */
    private RecentCall recentItem;
    /**
     * Null or empty hides the e-mail button.
     */
    private ArrayList<String> emails;
    private RecentViewModel viewModel;
    /**
     * True only when recentNumber is a key of extensionsById; it gates the chat button, the
     * presence badge and the avatar click.
     */
    private boolean hasChatHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_info);

        Intent intent = getIntent();

        recentNumber = intent.getStringExtra("EXTRA_RECENT_NUMBER");
        activeConference = intent.getBooleanExtra("EXTRA_ACTIVE_CONFERENCE", false);
        emails = intent.getStringArrayListExtra("EXTRA_EMAILS");

        // Views must be bound first because every setup step below reads these fields.
        bindViews();
        setupRecyclerView();
        setupToolbar();
        setupEmailButton();
        hideChatButtonIfDisabled();

        // Set before loadRecent because the observer path (updateButtons, updateAvatar,
        // updatePresence) reads it.
        hasChatHistory = App.getInstance().extensionsById.containsKey(recentNumber);

        loadRecent();
        // Settings and network state are read once here, so the colour is not refreshed later in
        // this screen.
        updateCallButtonColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 513 is the request code passed by startAddToContact; a cancelled picker is ignored.
        if (513 == requestCode
                && Activity.RESULT_OK ==  resultCode) {
            RecentIntentsHolder.handleAddContactResult(getBaseContext(), data, viewModel);
        }
    }

    /**
     * Runs on the main thread and refreshes only when the updated extension equals this screen's
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionPresenceUpdated event) {
        Logger.debug("RecentCallActivity", "[onEvent ExtensionPresenceUpdated]");
        if (recentNumber != null && Objects.equals(recentNumber, event.getExtension())) {
            updatePresence(recentNumber);
        }
    }

    /**
     * A full refresh updates unconditionally; updatePresence skips numbers with no presence entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        Logger.debug("RecentCallActivity", "[onEvent ExtensionsPresenceRefreshed]");
        updatePresence(recentNumber);
    }

    /**
     * The isRegistered check keeps repeated onResume calls from registering the same subscriber
     * twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unregistering here pairs with onResume, so presence events are not delivered while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1324 is the code used by onAddToContactClicked; an empty grantResults (interrupted
        // request) matches neither branch and does nothing.
        if (requestCode == 1324) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If data has not loaded yet the grant is not acted on and the user must tap the
                // menu item again.
                if (recentItem != null) {
                    startAddToContact(recentItem);
                }
            }
            else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getBaseContext(), getString(R.string.permission_needed),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerEventBus();
    }

    private void loadRecent() {
        // The activity-scoped provider returns the same view model across configuration changes.
        viewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        // The observer is tied to this activity's lifecycle, and every emission reruns
        // onRecentLoaded with the whole list.
        viewModel.getSearchResults(recentNumber)
                .observe(this, this::onRecentLoaded);
    }

    private void onRecentLoaded(List<RecentCall> data) {
        // A null or empty list leaves all views as they were.
        if (data != null && data.size() > 0) {
            RecentCall recent = data.get(0);
            if (recent != null) {
                recentItem = recent;
                updateAvatar(recent);
                // With an empty name the header shows only the number.
                if( !recent.getRemoteName().isEmpty() ) {
                    nameView.setText(recent.getRemoteName());
                    nameView.setVisibility(View.VISIBLE);
                }
                else {
                    nameView.setVisibility(View.GONE);
                }
                extensionView.setText(recent.getRemoteNumber());
                updateButtons(recent);
                updateAdapter(data);
                setupAddToContactItem(recent);
            }
        }
    }

    /**
     * Conference rows get a call button only when activeConference is set and never show chat;
     * other rows show call when dialable and chat when hasChatHistory. This method only ever hides
     * buttons, so a button hidden once stays hidden on later emissions.
     */
    private void updateButtons(final RecentCall recent) {
        if (recent.isConference()) {
            if (!activeConference) {
                callButton.setVisibility(View.GONE);
            }
            else {
                setupCallButton(recent);
            }
            chatButton.setVisibility(View.GONE);
        }
        else {
            if (recent.isDialable()) {
                setupCallButton(recent);
            }
            else {
                callButton.setVisibility(View.GONE);
            }

            if (!hasChatHistory) {
                chatButton.setVisibility(View.GONE);
            }
            else {
                chatButton.setOnClickListener(v -> onChatClicked(recent, v));
            }
        }
    }

    /**
     * Checks run in priority order: offline is grey; dialer enabled with useCallbackAlways is
     * yellow; callback enabled is green; dialer alone is yellow; otherwise grey. Example: online,
     * callback and dialer both enabled but useCallbackAlways false gives green.
     */
    private void updateCallButtonColor() {
        boolean enableCallBack = App.getInstance().callSettings.isCallBackEnabled();
        boolean callDialerEnabled = App.getInstance().callSettings.isCallDialerEnabled();
        boolean useCallbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false);
        if( !App.getInstance().isNetworkConnected() ) {
            callButton.setBackgroundResource(R.drawable.grey_button);
        }
        else if( callDialerEnabled && useCallbackAlways ) {
            callButton.setBackgroundResource(R.drawable.yellow_button);
        }
        else if( enableCallBack ) {
            callButton.setBackgroundResource(R.drawable.green_button);
        }
        else if (callDialerEnabled) {
            callButton.setBackgroundResource(R.drawable.yellow_button);
        }
        else {
            callButton.setBackgroundResource(R.drawable.grey_button);
        }
    }

    private void updateAvatar(final RecentCall recent) {
        contactIconView.reset();
        contactIconView.setLetter(recent.getRemoteName());
        // When getType() returns 0 the avatar comes from the name cache by number, tapping it
        // opens the directory entry, and presence is shown. Other types use the stored avatar URI,
        // or the generic icon only when the name is empty so the letter stays otherwise.
        if (recent.getType() == 0) {
            String number = recent.getRemoteNumber();
            final String avatar_uri = App.getInstance().nameCache.getAvatarUrl(number);
            contactIconView.setAvatarUrl(avatar_uri);
            contactIconView.setOnClickListener(v -> onAvatarClicked(recent, v));
            updatePresence(number);
        }
        else {
            if (recent.getAvatar() != null) {
                contactIconView.setUri(recent.getAvatar());
            } else if (recent.getRemoteName().isEmpty()) {
                contactIconView.setImageResource(R.drawable.ic_avatar);
            }
        }
    }

    /**
     * The presence map is read only for numbers with chat history; a missing entry leaves the
     * current icon unchanged.
     */
    private void updatePresence(String extension) {
        if (hasChatHistory) {
            ContactPresence contactPresence = App.getInstance().extensionsPresence.get(extension);
            if (contactPresence != null && contactIconView != null) {
                contactIconView.setPresenceIcon(contactPresence.getStatusIcon());
            }
        }
    }

    private void updateAdapter(List<RecentCall> data) {
        // The adapter is created in setupRecyclerView before loadRecent runs.
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.delete_calls_history)
                .setMessage(R.string.are_you_sure_delete_call_info)
                .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * The database delete is queued on the disk IO executor and the screen finishes at once
     * without waiting for it.
     */
    private void deleteRecent() {
        if (recentNumber == null) {
            return;
        }

        App.getInstance().executors().diskIO().execute(this::removeRecentFromDatabase);
        finish();
    }

    /**
     * Runs on the disk IO thread and removes every stored row for this number.
     */
    private void removeRecentFromDatabase() {
        App.roomDb.getRecentCallDao().deleteByNumber(recentNumber);
    }

    private void tintOverflowIcon() {
        // Context.getColor(int) needs API 23, so older devices keep the untinted overflow icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Context context = getBaseContext();
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null && context != null) {
            // SRC_ATOP recolours only the icon's opaque pixels with the accent colour.
            drawable.setColorFilter(context.getColor(R.color.accentColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void bindViews() {
        contactIconView = findViewById(R.id.contacticonview_activity_recent_info);
        nameView = findViewById(R.id.textview_activity_recent_info_name);
        extensionView = findViewById(R.id.textview_activity_recent_info_extension);
        chatButton = findViewById(R.id.imagebutton_activity_recent_info_chat);
        callButton = findViewById(R.id.imagebutton_activity_recent_info_call);
        emailButton = findViewById(R.id.imagebutton_activity_send_email);
        recyclerView = findViewById(R.id.recyclerview_activity_recent_info);
        toolbar = findViewById(R.id.activity_module_toolbar);
    }

    private void setupRecyclerView() {
        adapter = new RecentInfoAdapter();
        recyclerView.setAdapter(adapter);
        Context context = getBaseContext();
        // The adapter is always attached; the layout manager and divider are added only when a
        // base context exists.
        if (context != null) {
            RecentInfoActivity.MyLinearLayoutManager manager = new RecentInfoActivity.MyLinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new InsetLineDividerDecoration(context));
        }
    }

    private void setupCallButton(RecentCall recent) {
        // Both listeners capture the row passed in, so each emission rebinds them to the latest
        // first row.
        callButton.setOnClickListener(v -> onCallClicked(recent, v));
        callButton.setOnLongClickListener(v -> onCallLongClicked(recent, v));
    }

    /**
     * Opens the callback dialog for the row's number and name; returning true consumes the long
     * press so the normal click does not also fire.
     */
    private static boolean onCallLongClicked(final RecentCall recent, View v) {
        Context context = v.getContext();
        CallbackDialogs.INSTANCE.createCallbackDialog(context, recent.getRemoteNumber(), recent.getRemoteName())
                .create().show();
        return true;
    }

    private void setupEmailButton() {
        if (emails == null || emails.isEmpty()) {
            emailButton.setVisibility(View.GONE);
        }
        else {
            emailButton.setVisibility(View.VISIBLE);
            emailButton.setOnClickListener(this::onEmailClicked);
        }
    }

    private void setupToolbar() {
        // The menu is inflated into the toolbar itself, so its items are found through
        // toolbar.getMenu() rather than options-menu callbacks.
        getMenuInflater().inflate(R.menu.menu_recent_info, toolbar.getMenu());
        toolbar.setTitle(R.string.info);
        toolbar.setSubtitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        tintOverflowIcon();

        MenuItem item = toolbar.getMenu().findItem(R.id.menu_item_recent_info_delete);
        if (item != null) {
            item.setOnMenuItemClickListener(this::onDeleteMenuClicked);

            // The click listener stays attached, but a hidden item cannot be tapped when the
            // profile disables deleting history.
            if (App.getInstance().profile.isDeleteCallHistoryDisabled()) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Runs on every emission, so the item's visibility follows Utils.canAddToContacts for the
     * current first row.
     */
    private void setupAddToContactItem(RecentCall recent){
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_item_recent_add_to_contact);
        if (item != null) {
            if (Utils.canAddToContacts(recent)) {
                item.setOnMenuItemClickListener(item1 -> onAddToContactClicked(recent, item1));
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    /**
     * Returns true only when the contact screen starts at once; after a permission request it
     * returns false and onRequestPermissionsResult resumes the flow using recentItem.
     */
    private boolean onAddToContactClicked(RecentCall recent, MenuItem item) {
        if (PermissionHelper.hasPermission(getBaseContext(), Manifest.permission.READ_CONTACTS)) {
            return startAddToContact(recent);
        }
        else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_CONTACTS,
                    },
                    1324
            );
        }

        return false;
    }

    private boolean startAddToContact(RecentCall recent) {
        Intent intent = RecentIntentsHolder.createAddContactIntent(recent.getRemoteNumber());
        // The result comes back through onActivityResult under the same 513 code.
        startActivityForResult(intent, 513);
        return true;
    }

    private void onChatClicked(RecentCall recent, View v) {
        openChat(v, recent.getRemoteNumber());
    }

    private void onCallClicked(RecentCall recent, View v) {
        startCall(v, recent.getRemoteNumber(), recent.getRemoteName(), recent.getType());
    }

    /**
     * With activeConference set, the tapped number is ignored and the conference for recentNumber
     * is joined. Otherwise the last argument of createMakeCallIntent is true only when type is 2.
     */
    private void startCall(View v, String remoteNumber, String remoteDisplayName, int type) {
        Context context = getBaseContext();
        if (context == null) {
            return;
        }

        if (activeConference) {
            joinConference(context);
        }
        else {
            Intent intent = OngoingCallActivity.createMakeCallIntent(context, remoteNumber, remoteDisplayName, false, type == 2);
            // FLAG_ACTIVITY_NEW_TASK is added because the call is started from the base context
            // rather than the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void joinConference(Context context) {
        // Checks are ordered: the conference must still exist, then network must be up, then the
        // profile must be logged in; each failure shows its own toast.
        Conference conference = App.getInstance().confManager.getConference(recentNumber);
        if (conference != null) {
            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show();
            }
            else if (!App.getInstance().profile.isLoggedOut()) {
                PwEvents.JoinConference joinConference = new PwEvents.JoinConference(conference.getNumber());
                joinConference.setDynamicConferenceId(conference.getUid());
                // Joining is only requested through this event, carrying the conference number and
                // its dynamic uid.
                EventBus.getDefault().post(joinConference);
            } else {
                Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
            // Hiding the call button stops further attempts against an ended conference.
            callButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only reachable when setupEmailButton found a non-empty list, so emails is non-null here.
     */
    private void onEmailClicked(View v) {
        viewModel.sendEmail(emails, v.getContext(), getSupportFragmentManager());
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteRecent();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onAvatarClicked(RecentCall recent, View v) {
        openDirectoryItem(v, recent);
    }

    private boolean onDeleteMenuClicked(MenuItem item) {
        showDeleteDialog();
        return true;
    }

    private void openChat(View v, String extension) {
        // An unknown extension or a blank user id ends the action silently.
        Extension ext = App.getInstance().getExtension(extension);
        if (ext == null) {
            return;
        }

        String user_id = ext.getUserId();
        if (TextUtils.isEmpty(user_id)) {
            return;
        }

        Chat chatForExtension = App.roomDb.getChatDao().findByRemote(user_id);
        // An existing chat with a session opens by its id; otherwise a chat is started by user id.
        if (chatForExtension != null && chatForExtension.sessionId != null) {
            ChatActivity.startChat(RecentInfoActivity.this, chatForExtension.id);
        }
        else {
            ChatActivity.startChatByName(RecentInfoActivity.this, user_id);
        }
    }

    private void openDirectoryItem(View v, RecentCall recent) {
        // Only extensions with chat history open a directory entry, and only when the extension is
        // still in extensionsById.
        if (hasChatHistory) {
            Context context = getBaseContext();
            if (context != null) {
                Extension extension = App.getInstance().extensionsById.get(recent.getRemoteNumber());
                if (extension != null) {
                    Intent intent = DirectoryItemActivity.Companion.extensionIntent(context, extension.getUserId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    private void hideChatButtonIfDisabled() {
        // Runs once at creation; updateButtons never makes the chat button visible again, so a
        // disabled chat stays hidden.
        if (App.getInstance().profile.isChatDisabled()) {
            chatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reports no vertical scrolling, so the list itself never scrolls and the RecyclerView lays
     * out its rows without scrolling them.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}
