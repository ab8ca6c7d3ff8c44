package com.zenvavan.glocomgo.ui.chat;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.ChatSession;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.Objects;

/**
 * The chat list: one row per session with its avatar, name, last message, time, unread count and
 * pinned and muted marks. Taps and long presses go to the {@link OnChatClickedListener}.
 */
public class ChatRecyclerAdapter extends PagedListAdapter<ChatSession, ChatRecyclerAdapter.ChatViewHolder> {

    public interface OnChatClickedListener {
        void onChatClicked(int position, ChatSession currentChat);

        void onChatLongClicked(int position, ChatSession currentChat);
    }

    private static final DiffUtil.ItemCallback<ChatSession> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatSession>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatSession oldItem, @NonNull ChatSession newItem) {
            return oldItem.id == newItem.id && Objects.equals(oldItem.sessionId, newItem.sessionId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatSession oldItem, @NonNull ChatSession newItem) {
            return Objects.equals(oldItem.lastMessageUid, newItem.lastMessageUid)
                    && Objects.equals(oldItem.lastMessageStatus, newItem.lastMessageStatus)
                    && Objects.equals(oldItem.lastMessageBody, newItem.lastMessageBody)
                    && oldItem.lastMessageDeleted == newItem.lastMessageDeleted
                    && oldItem.unreadCount == newItem.unreadCount
                    && oldItem.muted == newItem.muted
                    && oldItem.pinnedTimestamp == newItem.pinnedTimestamp
                    && Objects.equals(oldItem.groupName, newItem.groupName)
                    && Objects.equals(oldItem.remoteExtensionName, newItem.remoteExtensionName)
                    && Objects.equals(oldItem.remoteExtensionNumber, newItem.remoteExtensionNumber)
                    && oldItem.extensionDeleted == newItem.extensionDeleted
                    && Objects.equals(oldItem.avatarUrl, newItem.avatarUrl)
                    && Objects.equals(oldItem.draftMessage, newItem.draftMessage);
        }
    };

    private final OnChatClickedListener listener;

    public ChatRecyclerAdapter(OnChatClickedListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatSession chat = getItem(position);
        if (chat != null) {
            holder.bind(chat);
        }
    }

    /** The name a session is shown under, as the list's context menu titles it. */
    static String displayName(ChatSession chat) {
        if ("group_chat".equals(chat.type)) {
            return chat.groupName != null ? chat.groupName : App.getInstance().getString(R.string.group);
        }
        if (chat.remoteExtensionName != null) {
            return chat.extensionDeleted
                    ? App.getInstance().getString(R.string.extension_deleted) + " " + chat.remoteExtensionName
                    : chat.remoteExtensionName;
        }
        return chat.remoteExtensionNumber != null ? chat.remoteExtensionNumber : App.getInstance().getString(R.string.unknown);
    }

    /** The last message line: the deleted notice, "File" for files, or the text (with "You: "). */
    static String lastMessageText(ChatSession chat) {
        if (chat.lastMessageUid == null) {
            return chat.draftMessage != null ? chat.draftMessage : "";
        }
        String text;
        if (chat.lastMessageDeleted) {
            text = App.getInstance().getString(R.string.message_deleted);
        } else if ("file".equals(chat.lastMessageType) || "voice".equals(chat.lastMessageType)) {
            text = App.getInstance().getString(R.string.last_message_file);
        } else if ("event".equals(chat.lastMessageType)) {
            text = "";
        } else {
            text = chat.lastMessageBody != null ? chat.lastMessageBody : "";
        }
        if (chat.lastMessageOutgoing && !TextUtils.isEmpty(text)) {
            text = App.getInstance().getString(R.string.you) + ": " + text;
        }
        return text;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        final ContactIconView avatar;
        final TextView nameText;
        final TextView lastMessageText;
        final TextView timeText;
        final TextView unreadText;
        final ImageView pinnedIcon;
        final ImageView mutedIcon;

        ChatViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.chat_item_avatar);
            nameText = v.findViewById(R.id.chat_item_name);
            lastMessageText = v.findViewById(R.id.chat_item_last_message);
            timeText = v.findViewById(R.id.chat_item_time);
            unreadText = v.findViewById(R.id.chat_item_unread_count);
            pinnedIcon = v.findViewById(R.id.chat_item_pinned);
            mutedIcon = v.findViewById(R.id.chat_item_muted);
            v.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                ChatSession chat = position != RecyclerView.NO_POSITION ? getItem(position) : null;
                if (chat != null && listener != null) {
                    listener.onChatClicked(position, chat);
                }
            });
            v.setOnLongClickListener(view -> {
                int position = getBindingAdapterPosition();
                ChatSession chat = position != RecyclerView.NO_POSITION ? getItem(position) : null;
                if (chat == null || listener == null) {
                    return false;
                }
                listener.onChatLongClicked(position, chat);
                return true;
            });
        }

        void bind(ChatSession chat) {
            String name = displayName(chat);
            nameText.setText(name);
            if ("group_chat".equals(chat.type)) {
                avatar.setImageResource(R.drawable.ic_groupicon);
            } else if (chat.avatarUrl != null) {
                avatar.setAvatarUrl(chat.avatarUrl);
            } else {
                avatar.clear();
            }
            avatar.setLetter(name);
            lastMessageText.setText(lastMessageText(chat));
            // sent timestamps are in nanoseconds
            timeText.setText(chat.lastMessageTime != null && chat.lastMessageTime > 0
                    ? DateUtils.getRelativeTimeSpanString(chat.lastMessageTime / 1000000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                    : "");
            if (chat.unreadCount > 0) {
                unreadText.setText(String.valueOf(chat.unreadCount));
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }
            pinnedIcon.setVisibility(chat.pinnedTimestamp > 0 ? View.VISIBLE : View.GONE);
            mutedIcon.setVisibility(chat.muted ? View.VISIBLE : View.GONE);
        }
    }
}
