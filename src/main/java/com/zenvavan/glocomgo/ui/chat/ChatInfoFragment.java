/*
 * Shows the details of one chat as a RecyclerView list of typed rows, and turns taps on those rows
 * into dialogs, context menus and event bus posts. Two view models feed it. The session LiveData
 * drives onSessionUpdated, which on the first session starts observing participants, and a Long
 * permission mask drives onPermissionsChanged; both end in rebuildItems. rebuildItems clears the
 * shared items list on the main thread, and buildItems refills it with group or single-chat rows,
 * creating the adapter over that same list on the first build and notifying it on later builds.
 * Smaller changes, the chat name and the mute state, patch single rows in place instead. The chat
 * id is read from the arguments in onCreate, before onActivityCreated passes it to the media view
 * model and the app container.
 */
package com.zenvavan.glocomgo.ui.chat;

import app.groupicon.ConfirmDialog;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ChatInfoViewModel;
import com.zenvavan.glocomgo.ChatMediaViewModel;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesActivity;

import app.chat.Chat;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.Extension;
import app.chat.RecentHolder;
import app.chat.action.AssignAdminAction;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;
import app.chatinfo.ui.ActionItem;
import app.chatinfo.ui.AddMembersItem;
import app.chatinfo.ui.AddParticipantItem;
import app.chatinfo.ui.AssignAdminItem;
import app.chatinfo.ui.ChatImageItem;
import app.chatinfo.ui.ChatInfoAdapter;
import app.chatinfo.ui.ChatItem;
import app.chatinfo.ui.ContactItem;
import app.chatinfo.ui.CreateConfItem;
import app.chatinfo.ui.DeleteItem;
import app.chatinfo.ui.EditItem;
import app.chatinfo.ui.FullHistoryItem;
import app.chatinfo.ui.InputDialogFragment;
import app.chatinfo.ui.LeaveItem;
import app.chatinfo.ui.MuteItem;
import app.chatinfo.ui.SecondaryActionItem;
import app.chatinfo.ui.ShowAllItem;
import app.chatinfo.ui.TitleItem;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;
import app.base.BaseActivity;
import meeting.MeetingLaunchResult;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the adapter's click listener; onItemClick routes each tapped row by its view type.
 */
public class ChatInfoFragment extends Fragment implements ChatInfoAdapter.OnItemClickListener {

    private static final String TAG = "ChatInfoFragment";

    /**
     * Overlay shown while a meeting request runs; hideProgress hides it again when the meeting
     * link LiveData emits.
     */
    private FrameLayout progressLayout;
    private RecyclerView recyclerView;
    /**
     * Created once, on the first build that finds an attached activity, and bound to items. It is
     * null until then, which updateMuteState and updateChatName check.
     */
    ChatInfoAdapter adapter;
    private ChatInfoViewModel chatInfoModel;
    private ChatMediaViewModel groupModel;
    /**
     * Last session delivered by the chat LiveData. onSessionUpdated compares it with the incoming
     * one before replacing it, so it must still hold the old value during those comparisons.
     */
    private ChatAndExtension session;
    /**
     * Latest participant list from the view model. It is null until the first delivery, and
     * refreshItems waits for it before the first build.
     */
    ArrayList<RecentHolder> participants;
    /**
     * Rows shown by the adapter. Once created, the same list instance is kept and is cleared and
     * refilled in place. The copy-on-write list lets an iteration run over a stable snapshot while
     * the list is modified.
     */
    CopyOnWriteArrayList<ChatItem> items;
    /**
     * When false, the participant section lists at most two people plus a show-all row. It is
     * reset only on the first build.
     */
    private boolean showAllParticipants = false;

    /**
     * Stays -1 when the arguments carry no chat id.
     */
    long chatId = -1;

    /**
     * Builds the row for the admin section. The current user gets their profile data, with the
     * localized 'you' string in parentheses after the name. Other ids are looked up in the
     * extension table, and the method returns null when no extension is stored. The last
     * constructor argument is true here, while rows in the participant section pass false.
     */
    private ChatItem createParticipantItem(Profile profile, String id) {
        if (id.equals(profile.getUserId())) {
            String name = profile.getName() + " (" + App.getInstance().getString(R.string.you) + ")";
            return new ContactItem(profile.getUserId(), name, profile.getExtension(), profile.getAvatarFileName(), false, true);
        }

        Extension extension = App.roomDb.getExtensionDao().getByUserId(id);
        if (extension != null)
        {
            return new ContactItem(extension.getUserId(), extension.getName(), extension.getExtension(), extension.getAvatar(), extension.isArchived(), true);
        }
        else return null;
    }

    /**
     * Returns true when any participant's store entry carries the given id. A null id never
     * matches.
     */
    private boolean isAdmin(String userId){
        // participants must be set before this runs; every build path waits for it.
        for (RecentHolder holder : participants)
            if (userId != null && userId.equals(holder.store.userId))
                return true;
        return false;
    }

    /**
     * True only for group chats whose admin is the current user. The result depends on the session
     * alone, so it is the same for every contact.
     */
    private boolean isOwnGroup(ContactItem contactItem){
        return session != null && session.chat.type.equals("group_chat")
                && session.chat.admin.equals(App.getInstance().profile.getUserId());
    }

    /**
     * Stores the list and rebuilds. The cast requires the LiveData to deliver an ArrayList; any
     * other List type throws ClassCastException.
     */
    private void setParticipants(List<RecentHolder> participants)
    {
        this.participants = (ArrayList<RecentHolder>) participants;
        refreshItems();
    }

    /**
     * The first session that has a chat sets the title and starts observing participants, and the
     * first participant delivery triggers the first build. Later sessions are compared with the
     * stored one. A new group name updates the toolbar and the title row in place, and a new mute
     * flag patches the mute row. Admin, group type or icon changes rebuild the whole list. A null
     * session is stored too, so the next non-null session takes the first branch again.
     */
    private void onSessionUpdated(ChatAndExtension session) {
        if (this.session == null && session != null && session.chat != null) {
            this.session = session;
            updateActivityTitle();
            // Tied to the view lifecycle owner, so this observer is removed when the view is
            // destroyed.
            chatInfoModel.getParticipants().observe(this.getViewLifecycleOwner(), participants -> ChatInfoFragment.this.setParticipants(participants));
        } else if (this.session != null && this.session.chat != null && session != null && session.chat != null) {
            if(!Objects.equals(this.session.chat.groupName , session.chat.groupName)) {
                updateActivityTitle();
                updateChatName(session.chat.groupName);
            }
            if (this.session.chat.isMuted != session.chat.isMuted) {
                updateMuteState(session.chat.isMuted);
            }

            // Each differing field clears and rebuilds the list on its own, so an update that
            // changes several of these fields runs several builds.
            if (this.items != null && !Objects.equals(this.session.chat.admin, session.chat.admin)) {
                this.items.clear();
                // Rebuilds from the incoming session, because the field still holds the previous
                // one until the end of this method.
                rebuildItems(session);
            }

            if (this.items != null && !Objects.equals(this.session.chat.groupType, session.chat.groupType)) {
                this.items.clear();
                rebuildItems(session);
            }

            if (this.items != null && !Objects.equals(this.session.chat.chatIcon, session.chat.chatIcon)) {
                this.items.clear();
                rebuildItems(session);
            }
        }

        this.session = session;
    }

    /**
     * The mask value itself is not used. Any change triggers a full rebuild once a session and the
     * item list exist.
     */
    private void onPermissionsChanged(Long permissionMask) {
        // Before the first build items is null. That build reads the mask itself, so skipping here
        // loses nothing.
        if (items != null && session != null && session.chat != null) {
            items.clear();
            rebuildItems(session);
        }
    }

    private static void dismissDialogNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissDialogNeutral(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows the progress overlay until the meeting link LiveData emits and hideProgress hides it.
     */
    private void onStartMeetingClicked(DialogInterface dialog, int which) {
        groupModel.requestMeetingLink();
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same overlay as starting a meeting, so it is hidden only when the meeting link
     * LiveData emits.
     */
    private void onScheduleMeetingClicked(DialogInterface dialog, int which) {
        groupModel.shareChat(requireActivity(), session.getChatName());
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Connectivity is checked when the user confirms, not when the dialog was opened.
     */
    private void onTransformGroupConfirmed(DialogInterface dialog, int which) {
        if (App.getInstance().isNetworkConnected())
            chatInfoModel.transformGroup(session.chat.sessionId);
        else
            showNetworkError();
    }

    /**
     * Makes the current user the admin, which matches the confirmation text built with the
     * 'yourself' string. The session is checked again on confirm, and nothing happens unless it is
     * an active group chat.
     */
    private void onAssignAdminConfirmed(DialogInterface dialog, int which) {
        if (session != null && session.chat != null)
            if ("group_chat".equals(session.chat.type) && session.chat.groupActive)
                new AssignAdminAction(session.chat.sessionId, App.getInstance().profile.getUserId()).register();
    }

    private void attachAdapter() {
        recyclerView.setAdapter(adapter);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. It only appends to items; the task of rebuildItems clears the list
     * first, so builds one after another do not stack. A null display name means
     * nothing is added.
     */
    private void buildItems(String chatId,
                            String chatMode,
                            ChatAndExtension session,
                            String chatOwner,
                            boolean silent,
                            boolean isMember,
                            int participantCount,
                            Extension staticExtension) {
        // chatId here is the display name from getChatName, not the numeric field.
        if (chatId == null)
            return;

        final Profile profile = App.getInstance().profile;

        // Any chat type other than group_chat gets the two-person layout.
        if (chatMode.equals("group_chat"))
            addGroupItems(session, profile, chatOwner, silent, isMember, participantCount);
        else
            addSingleChatItems(session, profile, staticExtension);

        // Without an activity, the rows are filled but no adapter is created or notified. A later
        // build catches up, because refreshItems rebuilds whenever items exists.
        Activity activity = getActivity();
        if (activity == null)
            return;

        // The adapter is created once and holds the same items list. Later builds fill that list
        // in place and then notify the adapter. On the main thread runOnUiThread runs both adapter
        // calls at once.
        if (adapter == null) {
            adapter = new ChatInfoAdapter(items, this);
            activity.runOnUiThread(this::attachAdapter);
        } else {
            activity.runOnUiThread(this::notifyAdapterChanged);
        }
    }

    /**
     * Handles the avatar popup. Camera and gallery pass fixed request codes, and the reset choice
     * removes the image of the stored session. Any other id returns false, so it stays unhandled
     * here.
     */
    private boolean onAvatarMenuItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.popup_avatar_sources_camera) {
            chatInfoModel.takePhoto(requireActivity(), 6969);
            return true;
        } else if (menuItemId == R.id.popup_avatar_sources_gallery) {
            chatInfoModel.pickImage(requireActivity(), 80085);
            return true;
        } else if (menuItemId == R.id.reset_to_default_avatar) {
            chatInfoModel.removeSessionImage(session.chat.sessionId);
            return true;
        }

        return false;
    }

    /**
     * The list is not changed here; the mute row follows the next session update that carries a
     * different isMuted.
     */
    private void onMuteClicked() {
        if (App.getInstance().isNetworkConnected())
            muteSession(session.chat);
        else
            showNetworkError();
    }

    /**
     * Appends group rows in this order: icon and title, history and action rows, the admin
     * section, the participants, then leave and delete. Every permission flag defaults to true and
     * is narrowed only when the mask LiveData already holds a value.
     */
    private void addGroupItems(ChatAndExtension session, Profile profile, String chatOwner, boolean silent, boolean isMember, int participantCount)
    {
        boolean isMuteGroupAllowed = true;
        boolean isAssignAdminAllowed = true;
        boolean isAddParticipantAllowed = true;
        boolean isCreateGroupAllowed = true;
        boolean isDeleteGroupAllowed = true;

        // The LiveData named getCurrentUserId carries the permission bit mask that isFlagSet
        // reads.
        Long mask = chatInfoModel.getCurrentUserId().getValue();
        if (mask != null) {
            isMuteGroupAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, mask);
            isAssignAdminAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.ASSIGN_ADMIN, mask);
            isAddParticipantAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.ADD_PARTICIPANTS_TO_GROUP, mask);
            // This flag gates the leave row further down, and it is read from the LEAVE_GROUP bit.
            isCreateGroupAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.LEAVE_GROUP, mask);
            isDeleteGroupAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.DELETE_SESSIONS, mask);
        }

        // category: group info
        if (chatInfoModel.isUpdateGroupIconAllowed())
            items.add(new ChatImageItem(session.chat.isAdmin(App.getInstance().profile.getUserId()), session.chat.groupActive, session.chat.sessionId, session.chat.getIconUrl(), this::onAvatarMenuItemSelected));
        items.add(new TitleItem(session.getChatName()));

        // category: notify & participant selection
        if (session.chat.hasFullHistory())
            items.add(new FullHistoryItem());
        if (chatInfoModel.isTransformGroupAllowed() && chatInfoModel.canTransformChat(session.chat))
            items.add(new AddMembersItem());
        if (isMuteGroupAllowed)
            items.add(new MuteItem(getString(R.string.mute_notifications), silent, isMember));
        // The conference row appears for 20 participants or fewer; 21 hides it.
        if (participantCount <= 20)
            items.add(new CreateConfItem());

        // getValue() is unboxed here, so the call-flow LiveData must hold a value.
        if (App.getInstance().profile.sipSettings.getCanCallFlow().getValue())
            items.add(new ActionItem());
        items.add(new SecondaryActionItem());

        // category: group admin
        boolean hasAdmin = isAdmin(chatOwner);

        EditItem adminTitle = new EditItem(getString(R.string.chat_admin));
        adminTitle.setSelection(R.drawable.ic_admin);
        if (!hasAdmin)
            adminTitle.setSubtitle(getString(R.string.no_admin_assigned));
        items.add(adminTitle);

        if (hasAdmin)
            items.add(createParticipantItem(profile, chatOwner));
        else if (isAssignAdminAllowed)
            items.add(new AssignAdminItem(isMember));

        // category: group participants
        ArrayList<ContactItem> temp = new ArrayList<>();
        boolean addProfile = false;
        for (RecentHolder holder : participants)
            if (holder.config == null || holder.config.getUserId().equals(chatOwner) || holder.config.getUserId().equals(App.getInstance().profile.getUserId())) {
                if (holder.store != null && holder.store.userId != null)
                    if (!holder.store.userId.equals(chatOwner))
                        if (holder.store.userId.equals(App.getInstance().profile.getUserId()))
                            addProfile = true;
            } else
                temp.add(new ContactItem(holder.config.getUserId(), holder.config.getName(), holder.config.getExtension(), holder.config.getAvatar(), holder.config.isArchived(), false));

        // Sorts by ContactItem's own ordering before the current user is inserted, so the 'you'
        // row always stays first.
        Collections.sort(temp);
        if (addProfile) {
            temp.add(0, new ContactItem(profile.getUserId(), profile.getName() + " (" + App.getInstance().getString(R.string.you) + ")", profile.getExtension(), profile.getAvatarFileName(), false, false));
        }

        // The count includes the current user but not the owner. Example: holders owner, self, A,
        // B and C give temp [self, A, B, C], a count of 4, and rows for self and A followed by a
        // show-all row.
        EditItem participantsTitle = new EditItem(getString(R.string.chat_participants) + " (" + temp.size() + ")");
        items.add(participantsTitle);

        if (isAddParticipantAllowed)
            items.add(new AddParticipantItem());
        // only the first two participants are listed until "show all" is clicked
        items.addAll((!this.showAllParticipants && temp.size() >= 2 ? temp.subList(0, 2) : temp));
        // With exactly two entries, both are shown and no show-all row is added. With three or
        // more, the rest wait for a tap on that row.
        if (!this.showAllParticipants && temp.size() > 2)
            items.add(new ShowAllItem());

        // category: group delete
        if (isCreateGroupAllowed && isMember)
            items.add(new LeaveItem(getString(R.string.leave_group)));
        if (isDeleteGroupAllowed)
            items.add(new DeleteItem(getString(R.string.delete_group)));
    }

    /**
     * Builds the one-to-one layout: action rows, a participant header fixed at two, the current
     * user, the other party when known, and delete. This layout has no title row and no mute row.
     */
    private void addSingleChatItems(ChatAndExtension session, Profile profile, Extension staticExtension)
    {
        boolean isForwardAllowed = true;
        boolean isDeleteSessionAllowed = true;
        boolean isCreateGroupAllowed = true;

        Long mask = chatInfoModel.getCurrentUserId().getValue();
        if (mask != null) {
            // Adding a participant to a one-to-one chat needs both this bit and CREATE_GROUP.
            isForwardAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.ADD_PARTICIPANTS_TO_GROUP, mask);
            isDeleteSessionAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.DELETE_SESSIONS, mask);
            isCreateGroupAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.CREATE_GROUP, mask);
        }

        if (App.getInstance().profile.sipSettings.getCanCallFlow().getValue())
            items.add(new ActionItem());
        items.add(new SecondaryActionItem());

        // category: group participants
        items.add(new EditItem(getString(R.string.chat_participants) + " (" + 2 + ")"));
        if (isForwardAllowed && isCreateGroupAllowed)
            items.add(new AddParticipantItem());
        // The label order is reversed compared with group chats: the 'you' string comes first,
        // then the profile name in parentheses.
        String name = App.getInstance().getString(R.string.you) + " (" + profile.getName() + ")";
        items.add(new ContactItem(profile.getUserId(), name, profile.getExtension(), profile.getAvatarFileName(), false, false));

        if (staticExtension != null)
            items.add(new ContactItem(staticExtension.getUserId(), staticExtension.getName(), staticExtension.getExtension(), session.remoteExtension.getAvatar(), staticExtension.isArchived(), false));

        if (isDeleteSessionAllowed)
            items.add(new DeleteItem(getString(R.string.delete_chat)));
    }

    /**
     * Acts only when a session exists and the host is ChatActivity; it sets the screen title and
     * removes any toolbar click listener.
     */
    private void updateActivityTitle() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (this.session == null || !(baseActivity instanceof ChatActivity))
            return;

        ChatActivity activity = (ChatActivity) baseActivity;
        activity.setToolbarTitle(getString(R.string.chat_info));
        activity.setToolbarClickListener(null);
    }

    /**
     * The first pass needs both a session and the participant list. It creates the list, collapses
     * the participant section and builds. Later passes rebuild once the list exists, also when the
     * first build created no adapter, so participants stored meanwhile are shown.
     */
    private void refreshItems() {
        if (items == null && adapter == null && session != null && participants != null) {
            items = new CopyOnWriteArrayList<>();
            showAllParticipants = false;
            rebuildItems(session);
        } else if (items != null && session != null) {
            items.clear();
            rebuildItems(session);
        }
    }

    // Ui actions
    private void showNetworkError() {
        // The context is null once the fragment is detached, and then the toast is skipped.
        Context context = getContext();
        if (context != null)
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirming runs deleteListener, which posts the delete event. onItemClick chooses the title
     * and message for single or group chats.
     */
    private void showDeleteDialog(String title, String message) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                title,
                message,
                getString(R.string.delete),
                getString(R.string.cancel),
                null);
        confirmDialog.setListener(deleteListener);
        confirmDialog.show(fm, "fragment_delete");
    }

    /**
     * The input is prefilled with the current group name.
     */
    private void showEditNameDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        InputDialogFragment dialog = InputDialogFragment.newSimpleInstance(getString(R.string.edit_chat_name),
                null, session.chat.groupName);
        dialog.show(fm, "fragment_edit_name");
    }

    /**
     * Confirming runs leaveListener, which posts the leave event for the current session.
     */
    private void showLeaveDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.leave_group),
                getString(R.string.leave_chat_confirm),
                getString(R.string.leave),
                getString(R.string.cancel),
                null
        );
        confirmDialog.setListener(leaveListener);
        confirmDialog.show(fm, "fragment_leave");
    }

    /**
     * The user's own row never opens a menu. A deleted participant gets a menu only in the user's
     * own group, and then only the admin options can appear, because the call, view and chat
     * options are added for contacts that are not deleted.
     */
    private void showParticipantMenu(ContactItem contactItem) {
        if (isSelf(contactItem)) {
            return;
        }

        if (contactItem.isDeleted() && !isOwnGroup(contactItem)) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        ContextMenuDialogFragment dialogFragment = new ContextMenuDialogFragment();

        if (!contactItem.isDeleted()) {
            dialogFragment.addItem(ContextMenuUtil.INSTANCE.createCallParticipantOption(context, contactItem));
            dialogFragment.addItem(ContextMenuUtil.INSTANCE.createCallUsingCallbackOption(context, contactItem));

            dialogFragment.addItem(ContextMenuUtil.INSTANCE.createViewParticipantOption(context, contactItem));

            if (this.session != null && this.session.chat.type.equals("group_chat")) {
                dialogFragment.addItem(ContextMenuUtil.INSTANCE.createChatParticipantOption(context, contactItem));
            }
        }

        if (isOwnGroup(contactItem) && session != null && session.chat != null) {
            // Assigning admin needs a contact that is not deleted, the ASSIGN_ADMIN bit when a
            // mask exists, and an active group.
            boolean isAssignAdminAllowed = !contactItem.isDeleted()
                    && (chatInfoModel.getCurrentUserId().getValue() == null || ChatEventTypeKt.isFlagSet(ChatEventType.ASSIGN_ADMIN, chatInfoModel.getCurrentUserId().getValue()))
                    && session.chat.groupActive;
            if (isAssignAdminAllowed) {
                dialogFragment.addItem(ContextMenuUtil.INSTANCE.createAssignAdminOption(context, contactItem, session.chat.sessionId));
            }

            boolean isRemoveParticipantAllowed = true;
            Long mask = chatInfoModel.getCurrentUserId().getValue();
            if (mask != null) {
                isRemoveParticipantAllowed = ChatEventTypeKt.isFlagSet(ChatEventType.REMOVE_FROM_GROUP, mask);
            }

            // Removing a participant needs the REMOVE_FROM_GROUP bit when a mask exists, and an
            // active group.
            if (isRemoveParticipantAllowed && session.chat.groupActive) {
                dialogFragment.addItem(ContextMenuUtil.INSTANCE.createKickParticipantOption(context, contactItem, session.chat.sessionId));
            }
        }

        dialogFragment.show(getParentFragmentManager(), ChatInfoFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers the open chat with the app container; onDestroy ends that registration with
        // onChatClosed.
        App.getInstance().appContainer.onChatOpened(requireActivity(), chatId);

        // Scoped to this fragment, so each fragment instance gets its own chat info model.
        chatInfoModel = new ViewModelProvider(this, new ChatInfoViewModel.ChatInfoViewModelFactory(
                App.getInstance().appContainer.getChatInfoRepository(requireActivity()))).get(ChatInfoViewModel.class);

        // This view model is scoped to requireActivity() rather than to this fragment, unlike chatInfoModel
        // above.
        groupModel = new ViewModelProvider(requireActivity(), new ChatMediaViewModel.Factory(
                chatId,
                null,
                App.roomDb.getChatDao(),
                App.roomDb.getMessageDao(),
                App.roomDb.getChatParticipantDao(),
                App.getInstance().appContainer.getEventBus(),
                App.getInstance().appContainer.getMeetingUtils(),
                App.getInstance().appContainer.getDateFormatter(),
                App.getInstance().profile,
                App.getInstance().appContainer.getMeetingApi(),
                App.getInstance().appContainer.getCredentialStore(),
                App.getInstance().appContainer.getAnalytics())).get(ChatMediaViewModel.class);

        // Both observers lead to rebuildItems, and the session observer also starts the
        // participant observer.
        chatInfoModel.getChat().observe(getViewLifecycleOwner(), this::onSessionUpdated);
        chatInfoModel.getCurrentUserId().observe(getViewLifecycleOwner(), this::onPermissionsChanged);

        // Any meeting result hides the overlay shown by the meeting dialog buttons.
        groupModel.getMeetingLink().observe(getViewLifecycleOwner(), this::hideProgress);

        // Makes the activity rebuild its menu, so onCreateOptionsMenu replaces it with the blank
        // menu.
        getActivity().invalidateOptionsMenu();

        hideKeyboard(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        chatId = -1;
        if (arguments != null)
            chatId = arguments.getLong("CHATID", -1);

        // Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clear all items as we only need back button in this fragment
        menu.clear();
        menuInflater.inflate(R.menu.blank, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Only the views are looked up here; the list is bound later, when the first build creates
        // the adapter.
        View view = inflater.inflate(R.layout.fragment_chat_info, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerview_chat_info);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.progressLayout = view.findViewById(R.id.recyclerview_progress_layout);
        return view;
    }

    @Override
    public void onDestroy() {
        App.getInstance().appContainer.onChatClosed(requireActivity());
        super.onDestroy();
    }

    /**
     * The list the adapter shows is cleared and refilled on the main thread, so the RecyclerView
     * never sees it change between notifications. The display name passed as chatId only serves as
     * a null guard.
     */
    public void rebuildItems(final ChatAndExtension sessionDetails) {
        if (sessionDetails == null || sessionDetails.chat == null)
            return;

        // The values are read before posting, so the task works from this session even if the
        // fields change before it runs.
        String chatId = sessionDetails.getChatName();
        final String chatType = sessionDetails.chat.type;
        final String chatOwner = sessionDetails.chat.admin;
        final boolean silent = sessionDetails.chat.isMuted;
        final boolean isMember = sessionDetails.chat.groupActive;
        final int participantCount = sessionDetails.chat.participantCount;
        final Extension staticExtension = sessionDetails.remoteExtension;

        // items must already exist; every caller either checks that or creates the list first.
        requireActivity().runOnUiThread(() -> {
            items.clear();
            buildItems(chatId, chatType, sessionDetails, chatOwner, silent, isMember, participantCount, staticExtension);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button pops this fragment off the activity back stack.
        if (item.getItemId() == android.R.id.home) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isSelf(ContactItem contactItem) {
        // Compares the row id with the profile user id, so the row id must not be null.
        return contactItem.getId().equals(App.getInstance().profile.getUserId());
    }

    @Override
    public void onItemClick(ChatItem item, int position) {
        if (item == null)
            return;

        // The view type numbers come from the adapter's item classes; each case comment names its
        // row.
        switch (item.getViewType()) {
            case 4: { // participant
                ContactItem contactItem = (ContactItem) item;
                showParticipantMenu(contactItem);
            }
            break;
            case 5: { // add participant
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ChatActivity) {
                    ((ChatActivity) activity).pickContacts();
                }
            }
            break;
            case 6: { // show all participants
                // refreshItems then takes its rebuild branch, so the flag is kept and the full
                // list is shown.
                showAllParticipants = true;
                refreshItems();
            }
            break;
            case 8: { // delete
                if (App.getInstance().isNetworkConnected()) {
                    // Only the plain 'chat' type gets the single-chat texts; every other type gets
                    // the group texts.
                    if (session.chat.type.equals("chat"))
                        showDeleteDialog(getString(R.string.delete_chat), getString(R.string.delete_single_chat_confirm));
                    else
                        showDeleteDialog(getString(R.string.delete_group), getString(R.string.delete_chat_confirm));
                } else
                    showNetworkError();
            }
            break;
            case 7: { // leave
                if (App.getInstance().isNetworkConnected())
                    showLeaveDialog();
                else
                    showNetworkError();
            }
            break;
            case 1: { // chat name
                // With a mask, the rename bit must be set. Without a mask, only the admin and
                // active-group checks below apply.
                if (chatInfoModel.getCurrentUserId().getValue() != null) {
                    long mask = chatInfoModel.getCurrentUserId().getValue();
                    if (!ChatEventTypeKt.isFlagSet(ChatEventType.RENAME_GROUP, mask))
                        return;
                }

                // Only the admin may rename. In a group the user has left, a toast is shown
                // instead of the dialog.
                if (session != null && session.chat != null && session.chat.admin.equals(App.getInstance().profile.getUserId())) {
                    if (session.chat.groupActive)
                        showEditNameDialog();
                    else
                        Toast.makeText(getContext(), getString(R.string.rename_forbidden_group_left), Toast.LENGTH_LONG).show();
                }
            }
            break;
            case 2: { // mute
                onMuteClicked();
            }
            break;
            case 9: { // call
                // Passes the current session to the hosting activity; the cast requires the host
                // to be a ChatActivity.
                ChatActivity chatActivity = (ChatActivity) getActivity();
                if (chatActivity != null) {
                    chatActivity.startCallOrConference(session);
                }
            }
            break;
            case 13: { // files and media
                startActivity(MediaAndFilesActivity.Companion.createIntent(requireContext(), session.chat.sessionId, session.getChatName(), session.chat.type, session.chat.groupActive));
            }
            break;
            case 11: { // meeting
                // A group chat the user has left gets only an error dialog; every other case
                // offers start or schedule.
                if (!this.session.chat.groupActive && this.session.chat.type.equals("group_chat")) {
                    new AlertDialog.Builder(requireContext(), R.style.AlertDialog).setCancelable(true)
                            .setTitle(getString(R.string.error))
                            .setMessage(R.string.meeting_error_not_participant)
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else {
                    new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.organize_meeting)
                            .setMessage(R.string.do_you_want_to_start_or_schedule_meeting)
                            .setNeutralButton(R.string.cancel, ChatInfoFragment::dismissDialogNeutral)
                            .setNegativeButton(R.string.schedule, this::onScheduleMeetingClicked)
                            .setPositiveButton(R.string.start, this::onStartMeetingClicked)
                            .create()
                            .show();
                }
            }
            break;
            case 10: { // assign admin
                // The admin assignment always targets the current user, who is named by the
                // 'yourself' string in the message.
                String currentUserName = requireContext().getString(R.string.yourself);
                new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.chat_admin)
                        .setMessage(requireContext().getString(R.string.assign_admin_confirmation, currentUserName))
                        .setNegativeButton(R.string.cancel, ChatInfoFragment::dismissDialogNegative)
                        .setPositiveButton(R.string.assign, this::onAssignAdminConfirmed)
                        .create()
                        .show();
            }
            break;
            case 14: { // transform to shared group
                // The cancel button passes a null listener, so it only closes the dialog.
                new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setCancelable(true)
                        .setTitle(R.string.transform_to_shared_group)
                        .setMessage(R.string.are_you_sure_transform_group)
                        .setPositiveButton(getString(R.string.transform), this::onTransformGroupConfirmed)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Posts a leave event for the current session on the default EventBus; the cancel and dismiss
     * callbacks do nothing.
     */
    private final ConfirmDialog.ConfirmDialogListener leaveListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm() {
            if (session != null && session.chat != null) {
                EventBus.getDefault().post(new PwEvents.LeaveChatSession(session.chat.sessionId));
            }
        }

        @Override
        public void onCancel() {
            // do nothing
        }

        @Override
        public void onDismiss() {
            // do nothing
        }
    };

    /**
     * Posts a delete event for the current session; like leaveListener, it acts only on confirm.
     */
    private final ConfirmDialog.ConfirmDialogListener deleteListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm() {
            if (session != null)
                EventBus.getDefault().post(new PwEvents.DeleteChatSession(session.chat.sessionId));
        }

        @Override
        public void onCancel() {
            // do nothing
        }

        @Override
        public void onDismiss() {
            // do nothing
        }
    };

    private void hideKeyboard(Context context) {
        if (context != null)
            Utils.hideKeyboard(context);
    }

    /**
     * The result value is ignored; any emission hides the overlay.
     */
    private void hideProgress(MeetingLaunchResult meetingLaunchResult) {
        progressLayout.setVisibility(View.GONE);
    }

    private void muteSession(Chat chat) {
        if (chat != null) {
            // Posts the opposite of the current flag: for example, isMuted true posts false.
            EventBus.getDefault().post(new PwEvents.MuteChatSession(chat.sessionId, !chat.isMuted));
        }
    }

    /**
     * Patches the mute row in place without a rebuild. The index depends on the chat kind: 3 for
     * shared groups and for groups the user administers, 2 for other groups, and 0 for chats that
     * are not groups. The row changes only when a MuteItem sits at that index.
     */
    public void updateMuteState(boolean isMuted) {
        // position of the mute item depends on which items precede it
        int targetIndex = 3;
        if (!"shared".equals(session.chat.groupType)) {
            if ("group_chat".equals(session.chat.type)) {
                if (!session.chat.admin.equals(App.getInstance().profile.getUserId())) {
                    targetIndex = 2;
                }
            } else {
                targetIndex = 0;
            }
        }

       // Skips the update while the list or adapter does not exist yet; the first build reads the
       // mute flag itself.
       if (items != null && items.size() > targetIndex && adapter != null) {
            ChatItem item = items.get(targetIndex);
            if (item instanceof MuteItem) {
                ((MuteItem) item).setChecked(isMuted);
                adapter.notifyItemChanged(targetIndex);
            }
        }
    }

    /**
     * Sets the title text only when the first row is a TitleItem; otherwise the list is left as it
     * is.
     */
    public void updateChatName(String name) {
        if (items != null && items.size() > 0 && adapter != null) {
            ChatItem item = items.get(0);
            if (item != null && item instanceof TitleItem) {
                ((TitleItem) item).setText(name);
                adapter.notifyItemChanged(0);
            }
        }
    }
}
