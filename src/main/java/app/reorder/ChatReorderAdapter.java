/*
 * Displays pinned chats in a list where each row has a drag handle; touching the handle asks the
 * drag listener to start dragging that row. The adapter keeps one list, replaced whole by
 * submitChats, and getChats hands back that same list so the reorder dialog can move entries in it
 * after a drop. Rows show a name, last message and an avatar chosen by chat type, and recycled
 * rows have their avatar cleared.
 */
package app.reorder;

import app.chat.ChatSession;
import app.groupicon.GroupChatIconUtils;
import app.ui.binding.ReorderPinnedChatItemBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ChatReorderAdapter extends RecyclerView.Adapter<ChatReorderAdapter.ChatViewHolder> {
    public interface ChatDragListener {
        void onStartDrag(ChatViewHolder viewHolder);
    }

    /**
     * Receives onStartDrag from every bound row; it is passed into bind rather than stored in the
     * holders.
     */
    private ChatDragListener dragListener;

    private List<? extends ChatSession> chats = Collections.emptyList();

    public ChatReorderAdapter(ChatDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, int position) {
        chatViewHolder.bind(chats.get(position), dragListener);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ReorderPinnedChatItemBinding binding = ReorderPinnedChatItemBinding.inflate(inflater, parent, false);

        return new ChatViewHolder(binding);
    }

    // Resets the contact icon of the holder handed back by the RecyclerView
    @Override
    public void onViewRecycled(ChatViewHolder holder) {
        super.onViewRecycled(holder);

        ReorderPinnedChatItemBinding binding = holder.getBinding();

        ContactIconView contactIconView = binding != null ? binding.avatarContactIconView : null;

        if (contactIconView != null) {
            // Failures while clearing are printed and swallowed so recycling goes on.
            try {
                contactIconView.clearAvatar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void submitChats(List<? extends ChatSession> value) {
        chats = value;
        // Every row rebinds on each submit; no per-item changes are computed.
        notifyDataSetChanged();
    }

    public final List<ChatSession> getChats() {
        // Returns the stored list itself, so entries moved through it change what later binds
        // show.
        return (List<ChatSession>) chats;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        private final ReorderPinnedChatItemBinding binding;

        public ChatViewHolder(ReorderPinnedChatItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bind(ChatSession chat, ChatReorderAdapter.ChatDragListener dragListener) {
            Context context = itemView.getContext();

            // name stays empty for types other than "group_chat" and "chat"; letter stays null
            // unless an extension name exists, and then the icon letter falls back to the
            // displayed name.
            String name = "";
            String letter = null;
            Uri groupImageUri = null;
            String avatarUrl = null;

            App app = App.getInstance();

            if (Objects.equals(chat.type, "group_chat")) {
                name = chat.groupName;
                if (name == null) {
                    name = app.getString(R.string.group);
                }
                GroupChatIconUtils iconUtils = GroupChatIconUtils.INSTANCE;
                String sessionId = chat.sessionId;
                groupImageUri = iconUtils.getIconUri(context, sessionId);
                binding.avatarContactIconView.setGroupImage(groupImageUri);
            } else if (Objects.equals(chat.type, "chat")) {
                String deletedText;
                // Example: extension name "Front Desk" with extensionDeleted shows the
                // extension_deleted string, a space and "Front Desk", while the icon letter still
                // comes from "Front Desk" alone. Without an extension name the row shows the
                // remote number, or the unknown string when that is null too.
                if (chat.remoteExtensionName != null) {
                    name = chat.remoteExtensionName;
                    deletedText = name;
                    if (chat.extensionDeleted) {
                        deletedText = app.getString(R.string.extension_deleted) + " " + name;
                    }
                    letter = name;
                } else {
                    String str = chat.remoteExtensionNumber;
                    deletedText = str != null ? str : app.getString(R.string.unknown);
                }

                // Cleared when there is no URL so a recycled row does not keep another chat's
                // avatar.
                if (chat.avatarUrl != null) {
                    avatarUrl = chat.avatarUrl;
                    binding.avatarContactIconView.setAvatarUrl(avatarUrl);
                } else {
                    binding.avatarContactIconView.clearAvatar();
                }
                name = deletedText;
            }

            binding.nameTextView.setText(name);
            binding.lastMessageTextView.setText(chat.lastMessage);

            binding.avatarContactIconView.setLetter(letter != null ? letter : name);

            // Set again on each bind so it reports this holder to the listener passed in.
            // Returning true consumes every touch on the handle, and the drag starts on the first
            // press rather than after a long press.
            binding.reorderImageView.setOnTouchListener((View.OnTouchListener) (v, event) -> {
                if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(this);
                }
                return true;
            });
        }

        public final ReorderPinnedChatItemBinding getBinding() {
            return binding;
        }
    }
}
