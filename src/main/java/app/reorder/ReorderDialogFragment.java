/*
 * Shows the pinned chats in a dialog where the user drags rows into a new order. The pinned
 * sessions come from Room LiveData tied to the view lifecycle and replace the adapter's list on
 * every change. When a drag ends, the callback from createSwipeCallback computes a new
 * pinnedTimestamp for the moved chat, stores it on the session, posts a PinReorderChatSession
 * event on the default EventBus and moves the entry in the adapter's list. While started, the
 * fragment receives PinReorderChatSessionResponse events and shows an alert for error code 1000.
 */
package app.reorder;

import app.chat.ChatSession;
import app.groupicon.Logger;
import app.ui.binding.ReorderDialogBinding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PinReorderChatSessionResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.List;
import java.util.Objects;

import kotlin.NotImplementedError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ReorderDialogFragment extends DialogFragment implements ChatReorderAdapter.ChatDragListener {
    private ReorderDialogBinding binding;
    private final String logTag = "ReorderDialogFragment";
    /**
     * The adapter gets this fragment as its drag listener, so a touch on a row's handle comes back
     * to onStartDrag.
     */
    private final ChatReorderAdapter chatAdapter = new ChatReorderAdapter(this);
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(createSwipeCallback());

    private final void setupRecycler() {
        getBinding().recyclerView.setAdapter(chatAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        touchHelper.attachToRecyclerView(getBinding().recyclerView);
    }

    private final void setupToolbar() {
        getBinding().toolbar.setTitle(getString(R.string.reorder_pinned_chats));
        getBinding().toolbar.setSubtitle(getString(R.string.reorder_subtitle_hint));
        getBinding().toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getBinding().toolbar.setNavigationOnClickListener(view -> onNavigationClick(ReorderDialogFragment.this, view));
    }

    private static final void onNavigationClick(ReorderDialogFragment fragment, View view) {
        // getDialog is null when the fragment is not showing as a dialog, and then the click does
        // nothing.
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static final void onPositiveClick(ReorderDialogFragment fragment, DialogInterface dialog, int which) {
        // Dismisses the whole reorder dialog, not just the alert.
        fragment.dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onStartDrag(ChatReorderAdapter.ChatViewHolder viewHolder) {
        // Starts dragging that row at once, without waiting for a long press.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here means responses posted while the fragment is stopped are not
            // delivered to it.
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecycler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Updates stop when the view is destroyed, before binding goes null. Each change runs
        // refresh() on every session first, and the submit replaces the adapter's list, including
        // order changes made by earlier drags.
        App.roomDb.getChatDao().getPinnedChatSessions().observe(getViewLifecycleOwner(), new Observer<List<ChatSession>>() {
            @Override
            public final void onChanged(List<ChatSession> sessions) {
                for (ChatSession session : sessions) {
                    session.refresh();
                }
                getAdapter().submitChats(sessions);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReorderDialogBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding throws from here until onCreateView runs again.
        this.binding = null;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onPinChatSessionReorderResponse(PinReorderChatSessionResponse reorderResponse) {
        boolean success = reorderResponse.isSuccess();
        if (!success) {
            // Only error code 1000 shows an alert; other codes and successful responses change
            // nothing here.
            switch(reorderResponse.getErrorCode()) {
                case 1000:
                    (new AlertDialog.Builder(getContext(), R.style.AlertDialog)).setTitle(R.string.action_not_supported).setMessage(R.string.action_not_yet_supported).setPositiveButton(R.string.ok, (dialog, which) -> onPositiveClick(this, dialog, which)).show();
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered checks keep onStart and onStop paired, since EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private final ItemTouchHelper.SimpleCallback createSwipeCallback() {
        // Drag in every direction, no swipe directions
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
            // Per-drag state: initialPosition is where the drag began, or -1 when no drag is under
            // way; toPosition is the last target onMove reported.
            private int fromPosition;
            private int toPosition;
            private int initialPosition = -1;

            // Called before the adapter's list changes, so indices refer to the old order. Example
            // with old timestamps [50, 40, 30, 20]: moving 0 to 2 reads 20 at index 3 and gives
            // 21, between 30 and 20; moving 3 to 1 reads 40 at index 1 and gives 41; moving 1 to
            // 3, the last index, gives 20 minus 1, so 19.
            private void sendPin(int initFrom, int to) {
                ChatSession chat = null;
                long newTimestamp = -1L;
                if (to == ReorderDialogFragment.this.getAdapter().getChats().size() - 1) {
                    chat = ReorderDialogFragment.this.getAdapter().getChats().get(to);
                    newTimestamp = chat.pinnedTimestamp - 1;
                } else if (initFrom < to) {
                    chat = ReorderDialogFragment.this.getAdapter().getChats().get(to + 1);
                    newTimestamp = chat.pinnedTimestamp + 1;
                } else if (initFrom > to) {
                    chat = ReorderDialogFragment.this.getAdapter().getChats().get(to);
                    newTimestamp = chat.pinnedTimestamp + 1;
                }

                // No branch matches when the positions are equal and not last; a computed value of
                // exactly -1 is skipped the same way.
                if (newTimestamp == -1) return;

                // The moved chat's session is also updated in memory, so its timestamp matches the
                // value posted.
                chat = ReorderDialogFragment.this.getAdapter().getChats().get(initFrom);
                chat.pinnedTimestamp = newTimestamp;
                Logger.debug("ReorderAdapter", "sendPin: session: " + chat.sessionId + ", newTimestamp: " + newTimestamp);
                EventBus.getDefault().post(new PwEvents.PinReorderChatSession(chat.sessionId, newTimestamp));
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Any state other than dragging ends the drag
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                    Logger.debug(logTag, "initFrom: " + initialPosition + ", toPosition: " + this.toPosition);

                    // When offline, nothing is sent. sendPin is called with the drag's overall
                    // positions, in the reverse order of onMove.
                    if (App.getInstance().isNetworkConnected()) {
                        int initial = this.initialPosition;
                        // A drag that ends where it began sends nothing and leaves the list alone.
                        if (initial != -1 && initial != toPosition) {
                            sendPin(initialPosition, toPosition);
                            // The list follows the shown order, so the next drag's positions match it.
                            getAdapter().getChats().add(toPosition, getAdapter().getChats().remove(initialPosition));
                        }
                    } else {
                        String message = getString(R.string.check_network_connection);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        if (initialPosition != -1) {
                            // onMove only notifies the adapter, so the list is still in its old
                            // order; moving the row back from toPosition to initialPosition makes
                            // the screen match it again.
                            getAdapter().notifyItemMoved(toPosition, initialPosition);
                        }
                    }

                    // Reset so the next drag's first onMove records its own start.
                    this.initialPosition = -1;
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Rows can also be dragged by a long press anywhere on them, besides the handle.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each step only notifies the adapter and leaves the list unchanged. Example:
                // dragging index 0 down two rows calls onMove for 0 to 1, then 1 to 2, leaving
                // initialPosition 0 and toPosition 2.
                fromPosition = viewHolder.getAdapterPosition();
                toPosition = target.getAdapterPosition();
                if (initialPosition == -1) {
                    initialPosition = fromPosition;
                }
                getAdapter().notifyItemMoved(fromPosition, toPosition);

                Logger.debug(logTag, "initFrom: " + initialPosition + ", from: " + fromPosition
                        + ", to: " + toPosition);
                return true;
            }
        };
    }

    private final ReorderDialogBinding getBinding() {
        // Valid only between onCreateView and onDestroyView, and throws outside that window.
        return Objects.requireNonNull(binding);
    }

    public final ChatReorderAdapter getAdapter() {
        return chatAdapter;
    }
}
