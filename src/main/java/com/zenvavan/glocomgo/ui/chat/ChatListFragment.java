/*
 * Shows the user's chat sessions as a paged, searchable list, opens a chat when a row is tapped
 * and offers pin or unpin from a long-press menu. Sessions come from ChatSessionsViewModel: each
 * PagedList it emits is either handed to the adapter or replaced by an empty-state text. The
 * SearchView feeds the view model's query LiveData with a "%text%" pattern. Pin, unpin and group
 * creation are posted as PwEvents on the default EventBus, and their replies reach the @Subscribe
 * handlers only while the fragment is registered, between onStart and onStop. waitingForPinSession
 * links a pin request to its later push so the list scrolls to the top once.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.ChatSession;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuDialogFragment;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuOption;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.ConferencesAdapter;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends Fragment implements ChatRecyclerAdapter.OnChatClickedListener {

    public static final String TAG = "ChatListFragment";

    private ChatSessionsViewModel viewModel;

    private RecyclerView chatListRecyclerView;
    private ChatRecyclerAdapter adapter;
    private TextView emptyChatListTextView;
    private FloatingActionButton chatListFloatingActionButton;
    /**
     * Assigned in onCreateOptionsMenu; stays null if the inflated menu has no search item.
     */
    private MenuItem searchItem;

    //If this string contains some value, that means what we are waiting for push result from pwlib, and than we want to scroll recyclerView to first item when push is complete. (when item is already to pinned position on top)
    private String waitingForPinSession = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);

        Toolbar toolbar = view.findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.chats);
        toolbar.setSubtitle(null);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        emptyChatListTextView = view.findViewById(R.id.emptyChatListTextView);

        chatListFloatingActionButton = view.findViewById(R.id.chatListFloatingActionButton);
        chatListFloatingActionButton.setOnClickListener((v) -> onFloatingActionButtonClick(v));

        chatListRecyclerView = view.findViewById(R.id.chatListRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        chatListRecyclerView.setLayoutManager(linearLayoutManager);


        return view;
    }

    private void onFloatingActionButtonClick(View v) {

        ArrayList<String> preSelectedExtIds = new ArrayList<>();
        ArrayList<String> disabledExtIds = new ArrayList<>();
        Intent intent = PickContactsActivity.createConferenceIntent(getContext(), preSelectedExtIds, disabledExtIds, "", -1, true);
        // Request code 1 is what onActivityResult checks to recognise the picker's answer.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Enables onCreateOptionsMenu, which builds the search view that drives the query.
        setHasOptionsMenu(true);

        if (getActivity() instanceof ModuleActivity) {
            //drawer toggle needed
            ((ModuleActivity) getActivity()).mDrawerToggle.syncState();
            ((ModuleActivity)getActivity()).setNotifContainer((FrameLayout)getView().findViewById(R.id.notif_wrapper));
        }

        // The factory hands the chat and thread DAOs and the profile to the view model; scoping to
        // this fragment keeps the same instance across configuration changes.
        viewModel = new ViewModelProvider(this, new ChatSessionsViewModelFactory(App.roomDb.getChatDao(), App.roomDb.getThreadDao(), App.getInstance().profile)).get(ChatSessionsViewModel.class);

        adapter = new ChatRecyclerAdapter(this);

        // Bound to the view lifecycle, so updates stop when the view is destroyed even if the
        // fragment lives on.
        viewModel.getSessions().observe(getViewLifecycleOwner(), new Observer<PagedList<ChatSession>>() {
            @Override
            public void onChanged(PagedList<ChatSession> chatWithRelationsPagedList) {
                // The empty text is shown only when three things hold: the list is empty, a sync
                // observer exists and reports no sync, and the chat service exists with a ready
                // session. An empty list during syncing still goes to the adapter, so the "no
                // chats" text is not flashed early. When the text is shown, the adapter keeps its
                // previous list behind the hidden RecyclerView.
                if(chatWithRelationsPagedList.isEmpty() && (App.getInstance().chatSyncingObserver != null && !App.getInstance().chatSyncingObserver.isChatSyncing()) && (App.getInstance().pwService != null && App.getInstance().pwService.isSessionReady())) {
                    //pw is connected and chat syncing process is done but no chat sessions => we can safely show that there are no chats in recyclerView
                    hideRecyclerViewAndShowTextView();
                } else {
                    showRecyclerViewAndHideTextView();
                    adapter.submitList(chatWithRelationsPagedList);
                }
            }
        });

        chatListRecyclerView.setAdapter(adapter);

        chatListRecyclerView.addItemDecoration(new ConferencesAdapter.SimpleDividerItemDecoration(getContext()));

        // Starts unfiltered; the search listeners later replace this with a %text% pattern and the
        // close listener restores the empty string.
        viewModel.getSearchQuery().setValue("");
    }

    /**
     * The null checks cover calls made before onCreateView has assigned the views.
     */
    private void showRecyclerViewAndHideTextView() {
        if (chatListRecyclerView != null) {
            chatListRecyclerView.setVisibility(View.VISIBLE);
        }
        if (emptyChatListTextView != null) {
            emptyChatListTextView.setVisibility(View.GONE);
        }
    }

    private void hideRecyclerViewAndShowTextView() {
        if (chatListRecyclerView != null) {
            chatListRecyclerView.setVisibility(View.GONE);
        }
        if (emptyChatListTextView != null) {
            emptyChatListTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the adapter is missing or empty, since scrolling to position 0 needs at
     * least one item.
     */
    public void resetRecyclerViewToTop() {
        if (chatListRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            chatListRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentFocused();
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, no events are delivered, so a pin push arriving now is missed and
        // waitingForPinSession stays set.
        EventBus.getDefault().unregister(this);
        fragmentDefocused();
    }

    /**
     * Marks this fragment as the focused one in the app-wide observer each time it starts.
     */
    private void fragmentFocused() {
        if (App.getInstance().focusedFragmentObserver != null) {
            App.getInstance().focusedFragmentObserver.setFragmentTag(TAG);
        }
    }

    private void fragmentDefocused() {
        // Clears the tag only if it still belongs to this fragment, so a fragment that claimed
        // focus in the meantime is not overwritten.
        if (App.getInstance().focusedFragmentObserver != null && App.getInstance().focusedFragmentObserver.getFragmentTag().equals(TAG)) {
            App.getInstance().focusedFragmentObserver.setFragmentTag("");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.chat, menu);

        searchItem = menu.findItem(R.id.chat_search);

        if (searchItem == null)
            return;

        SearchView search = (SearchView) searchItem.getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Wraps the text for a substring match: "ann" becomes "%ann%", and empty text
                // becomes "%%".
                if (viewModel != null) viewModel.getSearchQuery().postValue("%" + text + "%");
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (viewModel != null) viewModel.getSearchQuery().postValue("%" + newText + "%");
                return true;
            }
        });
        search.setOnCloseListener(() -> {
            // Resets to the same empty query used at start-up, dropping the substring pattern.
            if (viewModel != null) viewModel.getSearchQuery().postValue("");
            return true;
        });
    }

    @Override
    public void onChatClicked(int position, ChatSession currentChat) {
        // A positive local id opens the stored chat; otherwise the remote id is used, and if both
        // are missing the tap does nothing.
        if (currentChat.id > 0) {
            ChatActivity.startChat(getContext(), currentChat.id);
        } else if (currentChat.remoteId != null) {
            ChatActivity.startChatByName(getContext(), currentChat.remoteId);
        }
    }

    @Override
    public void onChatLongClicked(int position, ChatSession currentChat) {
        //show custom context menu
        ContextMenuDialogFragment contextMenuDialogFragment = new ContextMenuDialogFragment();
        contextMenuDialogFragment.addCustomTitle(createContextMenuTitle(currentChat));
        ContextMenuOption contextMenuOption;
        // A positive pinnedTimestamp means the session is pinned, so the option offers the
        // opposite action.
        if (currentChat.pinnedTimestamp > 0) {
            contextMenuOption = new ContextMenuOption(getString(R.string.unpin_chat_session));
        } else {
            contextMenuOption = new ContextMenuOption(getString(R.string.pin_chat_session));
        }
        contextMenuOption.setOnClickListener(v -> {
            App app = App.getInstance();
            // Needs both the service object and a live connection; otherwise only a toast is shown
            // and nothing is recorded or posted.
            if (app.pwService == null || !app.connectionStatus.isPwConnected()) {
                Toast.makeText(getContext(), R.string.not_connected_to_chat_server, Toast.LENGTH_SHORT).show();
                return;
            }
            // Recorded before posting so the matching ChatSessionsPinChanged push can be
            // recognised. Unpin records it too, but only a push with a positive timestamp consumes
            // it.
            waitingForPinSession = currentChat.sessionId;
            if (currentChat != null && currentChat.pinnedTimestamp > 0) {
                EventBus.getDefault().post(new PwEvents.UnpinChatSession(currentChat.sessionId));
            } else {
                EventBus.getDefault().post(new PwEvents.PinChatSession(currentChat.sessionId));
            }
        });
        contextMenuDialogFragment.addContextMenuOption(contextMenuOption);

        final FragmentActivity activity = getActivity();
        // The dialog is not shown once the hosting activity is gone or finishing.
        if (activity == null || activity.isFinishing()) return;
        contextMenuDialogFragment.show(getActivity().getSupportFragmentManager(), "ChatLongClickDialog");
    }

    private View createContextMenuTitle(ChatSession currentChat) {
        View retView = LayoutInflater.from(getContext()).inflate(R.layout.chat_long_click_dialog_title, null);
        TextView contextMenuNameTextView = retView.findViewById(R.id.context_menu_name_text_view);
        ContactIconView contactIconView = retView.findViewById(R.id.context_menu_contact_icon);
        // Title defaults to empty, so a session whose type is neither "group_chat" nor "chat" gets
        // an empty title and an untouched icon.
        String title = "", contactIconLetters = null;
        if (currentChat.type.equals("group_chat")) {
            if (currentChat.groupName == null) {
                title = App.getInstance().getString(R.string.group);
            } else {
                title = currentChat.groupName;
            }
            //group icon-avatar
            contactIconView.setImageResource(R.drawable.ic_groupicon);
        } else if (currentChat.type.equals("chat")) {
            if(currentChat.remoteExtensionName != null) {
                if(currentChat.extensionDeleted){
                    // A deleted extension keeps its name after the localized prefix, so the user
                    // still sees who it was.
                    title = App.getInstance().getString(R.string.extension_deleted)+ " " + currentChat.remoteExtensionName;
                }else {
                    title = currentChat.remoteExtensionName;
                }
                contactIconLetters = currentChat.remoteExtensionName;
            } else {
                if (currentChat.remoteExtensionNumber != null) {
                    title = currentChat.remoteExtensionNumber;
                } else {
                    title = App.getInstance().getString(R.string.unknown);
                }
            }

            //sender avatar
            if(currentChat.avatarUrl != null) {
                contactIconView.setAvatarUrl(currentChat.avatarUrl);
            } else {
                contactIconView.clear();
            }
        }

        contextMenuNameTextView.setText(title);
        // Initials come from the extension name when there is one; otherwise from the title, such
        // as the group name, the number or the "unknown" string.
        contactIconView.setLetter((contactIconLetters != null) ? contactIconLetters : title);

        return retView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick is ignored.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 1 && data != null) {
            List<Extension> result = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");

            if (result != null) {
                // One picked contact opens a direct chat by user id, two or more start a group,
                // and an empty list does nothing.
                if (result.size() == 1) {
                    ChatActivity.startChatByName(getContext(), result.get(0).getUserId());
                } else if (result.size() > 1) {
                    createGroupChat(result);
                }
            }
        }
    }

    private void createGroupChat(List<Extension> extensions) {
        // Checks that service initialisation is done, a different status flag from the one the pin
        // action checks.
        if (App.getInstance().pwService == null || !App.getInstance().connectionStatus.isPwInitDone()) {
            Toast.makeText(getContext(), R.string.not_connected_to_chat_server, Toast.LENGTH_LONG).show();
            return;
        }

        List<String> userIds = new ArrayList<>();

        for (Extension extension : extensions) {
            userIds.add(extension.getUserId());
        }

        PwEvents.StartGroupSession startGroupSession = new PwEvents.StartGroupSession(userIds);
        // Group creation finishes asynchronously; the MyGroupChatCreated handler below opens the
        // resulting chat.
        EventBus.getDefault().post(startGroupSession);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MyGroupChatCreated event) {
        // Runs on the main thread, as starting an activity requires.
        ChatActivity.startChat(getContext(), event.chatId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChatSessionsPinChanged chatSessionsPinChanged) {
        // Objects.equals tolerates a null waitingForPinSession or session id, and an unpin push
        // carries no positive timestamp, so it never triggers the scroll.
        if (Objects.equals(waitingForPinSession, chatSessionsPinChanged.getSessionId()) && chatSessionsPinChanged.getPinTimestamp() > 0) { //if we are waiting for pin AND we are getting push from pwlib where item is pinned currently
            waitingForPinSession = null; //set waitingForPinSession to null, so the recyclerview doesnt scroll to top every time when push from pwlib about pin while we are in ChatSessionActivity or other fragments is recieved
            // The Handler is created on the main looper because this handler runs in
            // ThreadMode.MAIN, so resetRecyclerViewToTop runs on the UI thread.
            new Handler().postDelayed(() -> resetRecyclerViewToTop(), 500); //500ms so the item is pinned on top position for user to see
        }
    }

}
