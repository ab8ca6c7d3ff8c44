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
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.Objects;

/**
 * The chat list: one row per session with its avatar, name, last message, time, unread count and
 * pinned and muted marks. Taps and long presses go to the {@link OnChatClickedListener}.
 */
public class ChatRecyclerAdapter extends PagedListAdapter<ChatWithRelations, ChatRecyclerAdapter.ChatViewHolder> {

    public interface OnChatClickedListener {
        void onChatClicked(int position, ChatWithRelations currentChat);

        void onChatLongClicked(int position, ChatWithRelations currentChat);
    }

    private static final DiffUtil.ItemCallback<ChatWithRelations> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatWithRelations>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatWithRelations oldItem, @NonNull ChatWithRelations newItem) {
            return oldItem.id == newItem.id && Objects.equals(oldItem.sessionId, newItem.sessionId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatWithRelations oldItem, @NonNull ChatWithRelations newItem) {
            return Objects.equals(oldItem.lastMsgUid, newItem.lastMsgUid)
                    && Objects.equals(oldItem.lastMsgStatus, newItem.lastMsgStatus)
                    && Objects.equals(oldItem.lastMsgBody, newItem.lastMsgBody)
                    && oldItem.lastMsgDeleted == newItem.lastMsgDeleted
                    && oldItem.unreadCount == newItem.unreadCount
                    && oldItem.isMuted == newItem.isMuted
                    && oldItem.pinnedTimestamp == newItem.pinnedTimestamp
                    && Objects.equals(oldItem.groupName, newItem.groupName)
                    && Objects.equals(oldItem.remoteExtensionName, newItem.remoteExtensionName)
                    && Objects.equals(oldItem.remoteExtensionAvatar, newItem.remoteExtensionAvatar)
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
        ChatWithRelations chat = getItem(position);
        if (chat != null) {
            holder.bind(chat);
        }
    }

    /** The name a session is shown under, as the list's context menu titles it. */
    static String displayName(ChatWithRelations chat) {
        if ("group_chat".equals(chat.type)) {
            return chat.groupName != null ? chat.groupName : App.getInstance().getString(R.string.group);
        }
        if (chat.remoteExtensionName != null) {
            return chat.remoteExtensionArchived
                    ? App.getInstance().getString(R.string.extension_deleted) + " " + chat.remoteExtensionName
                    : chat.remoteExtensionName;
        }
        return chat.remoteExtensionNumber != null ? chat.remoteExtensionNumber : App.getInstance().getString(R.string.unknown);
    }

    /** The last message line: the deleted notice, "File" for files, or the text (with "You: "). */
    static String lastMessageText(ChatWithRelations chat) {
        if (chat.lastMsgUid == null) {
            return chat.draftMessage != null ? chat.draftMessage : "";
        }
        String text;
        if (chat.lastMsgDeleted) {
            text = App.getInstance().getString(R.string.message_deleted);
        } else if ("file".equals(chat.lastMsgType)) {
            text = App.getInstance().getString(R.string.last_message_file);
        } else if ("event".equals(chat.lastMsgType)) {
            text = "";
        } else {
            text = chat.lastMsgBody != null ? chat.lastMsgBody : "";
        }
        if (chat.lastMsgIsOutgoing && !TextUtils.isEmpty(text)) {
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
                ChatWithRelations chat = position != RecyclerView.NO_POSITION ? getItem(position) : null;
                if (chat != null && listener != null) {
                    listener.onChatClicked(position, chat);
                }
            });
            v.setOnLongClickListener(view -> {
                int position = getBindingAdapterPosition();
                ChatWithRelations chat = position != RecyclerView.NO_POSITION ? getItem(position) : null;
                if (chat == null || listener == null) {
                    return false;
                }
                listener.onChatLongClicked(position, chat);
                return true;
            });
        }

        void bind(ChatWithRelations chat) {
            String name = displayName(chat);
            nameText.setText(name);
            if ("group_chat".equals(chat.type)) {
                avatar.setImageResource(R.drawable.ic_groupicon);
            } else if (chat.remoteExtensionAvatar != null) {
                avatar.setAvatarUrl(chat.remoteExtensionAvatar);
            } else {
                avatar.clear();
            }
            avatar.setLetter(name);
            lastMessageText.setText(lastMessageText(chat));
            // sent timestamps are in nanoseconds
            timeText.setText(chat.lastMsgSentTimestamp > 0
                    ? DateUtils.getRelativeTimeSpanString(chat.lastMsgSentTimestamp / 1000000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                    : "");
            if (chat.unreadCount > 0) {
                unreadText.setText(String.valueOf(chat.unreadCount));
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }
            pinnedIcon.setVisibility(chat.pinnedTimestamp > 0 ? View.VISIBLE : View.GONE);
            mutedIcon.setVisibility(chat.isMuted != 0 ? View.VISIBLE : View.GONE);
        }
    }
}
