/*
 * Shows chat sessions from a paged list as selectable rows. DIFF_CALLBACK matches rows by
 * sessionId and decides from a fixed set of fields when a row must be rebound. Each holder keeps
 * its bound session and passes it to the callback on click. bind sets the title from getChatTitle,
 * then the avatar, then the selection indicator from widgetSelected.
 */
package app.caltalio;

import app.ui.binding.SelectableChatItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.Objects;

import app.chat.ChatSession;

import androidx.paging.PagedListAdapter;
public final class ChatPagingAdapter extends PagedListAdapter<ChatSession, ChatPagingAdapter.PagingChatViewHolder>
{
    /**
     * The companion has only a private constructor and no members.
     */
    public static final ChatPagingAdapterCompanion companion = new ChatPagingAdapterCompanion();

    private final ChatItemClickCallback callback;


    public ChatPagingAdapter(ChatItemClickCallback callback)
    {
        // DIFF_CALLBACK is declared further down but is a static field, so it is set when the
        // class loads, before any instance is built.
        super(DIFF_CALLBACK);
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(PagingChatViewHolder holder, int position)
    {
        // getItem also tells the paged list which position is in view so nearby pages load. It
        // returns null for a position not yet loaded, and such a row keeps what it last showed.
        ChatSession chat = getItem(position);
        if (chat != null)
        {
            holder.bind(chat);
        }
    }

    @Override
    public PagingChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        SelectableChatItemBinding binding = SelectableChatItemBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );
        return new PagingChatViewHolder(binding);
    }

    public interface ChatItemClickCallback
    {
        void onChatClick(ChatSession chat);
    }

    public final class PagingChatViewHolder extends RecyclerView.ViewHolder
    {
        private final SelectableChatItemBinding binding;

        private ChatSession chat;


        public PagingChatViewHolder(SelectableChatItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder; the lambda reads the holder's current chat when clicked, so
            // after recycling it reports the latest bound session.
            itemView.setOnClickListener(view -> onItemClick(this, ChatPagingAdapter.this, view));
        }

        private static final void onItemClick(PagingChatViewHolder this$0, ChatPagingAdapter this$1, View it)
        {
            ChatSession chat = this$0.chat;
            // A holder with no bound session ignores clicks.
            if (chat != null)
            {
                this$1.callback.onChatClick(chat);
            }
        }

        private final void updateAvatar(ChatSession chat)
        {
            // The avatar is reset before the type checks, so a type that is neither group nor chat
            // ends with only this reset applied.
            binding.avatar.reset();
            if (Objects.equals(chat.type, "group_chat"))
            {
                // Group chats get only the fixed icon; no letter is set for them here.
                binding.avatar.setImageResource(R.drawable.ic_groupicon);
            }
            else if (Objects.equals(chat.type, "chat"))
            {
                String url = chat.avatarUrl;
                if (url != null)
                {
                    binding.avatar.setAvatarUrl(url);
                }
                else
                {
                    binding.avatar.reset();
                }
                // The letter comes from the extension name. Without one it falls back to the full
                // title, i.e. the number or, if that is missing too, the unknown string.
                String letter = chat.remoteExtensionName;
                if (letter == null)
                {
                    letter = null;
                }
                if (letter != null)
                {
                    binding.avatar.setLetter(letter);
                }
                else
                {
                    String title = getChatTitle(chat);
                    binding.avatar.setLetter(title);
                }
            }
        }

        /**
         * Builds the row title. A group chat uses groupName or the group string. A chat uses the
         * extension name, prefixed by the extension_deleted string and a space when the extension
         * is deleted. Without a name it uses the number, then the unknown string. Any other type
         * gets "".
         */
        private final String getChatTitle(ChatSession chat)
        {
            String title;
            if (Objects.equals(chat.type, "group_chat"))
            {
                title = chat.groupName;
                if (title == null)
                {
                    title = App.getInstance().getString(R.string.group);
                }
            }
            else if (Objects.equals(chat.type, "chat"))
            {
                title = chat.remoteExtensionName;
                if (title != null)
                {
                    if (chat.extensionDeleted)
                    {
                        title = App.getInstance().getString(R.string.extension_deleted) + ' ' + chat.remoteExtensionName;
                    }
                }
                else
                {
                    title = chat.remoteExtensionNumber;
                    if (title == null)
                    {
                        title = App.getInstance().getString(R.string.unknown);
                    }
                }
            }
            else
            {
                title = "";
            }
            return title;
        }

        public final void bind(ChatSession chat)
        {
            this.chat = chat;
            binding.name.setText(getChatTitle(chat));
            // For a chat with no extension name, updateAvatar calls getChatTitle again to get the
            // letter.
            updateAvatar(chat);
            // widgetSelected is also part of the comparison in areContentsTheSame, so a selection toggle alone
            // marks the item as changed and the indicator is redrawn.
            binding.selectionIndicator.setSelected(chat.widgetSelected);
        }
    }

    public static final class ChatPagingAdapterCompanion
    {
        private ChatPagingAdapterCompanion()
        {
        }
    }

    /**
     * Rows are matched by sessionId alone. A matched row is rebound only when one of the fields
     * compared in areContentsTheSame differs.
     */
    private static final DiffUtil.ItemCallback<ChatSession> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatSession>()
    {
        @Override
        public boolean areContentsTheSame(ChatSession oldItem, ChatSession newItem)
        {
            // Object fields are compared with Objects.equals, so two nulls count as equal, and
            // primitive fields with ==. A change such as unreadCount going from 2 to 3 rebinds the
            // row. A change outside these fields does not.
            return Objects.equals(oldItem.sessionId, newItem.sessionId) && Objects.equals(oldItem.remoteId, newItem.remoteId) && Objects.equals(oldItem.lastMessage, newItem.lastMessage) && Objects.equals(oldItem.groupName, newItem.groupName) && Objects.equals(oldItem.lastMessageTime, newItem.lastMessageTime) && Objects.equals(oldItem.widgetSelected, newItem.widgetSelected) && Objects.equals(oldItem.lastMessageSender, newItem.lastMessageSender) && Objects.equals(oldItem.lastMessageStatus, newItem.lastMessageStatus) && oldItem.unreadCount == newItem.unreadCount && oldItem.muted == newItem.muted && oldItem.pinned == newItem.pinned
                && Objects.equals(oldItem.remoteExtensionName, newItem.remoteExtensionName) && Objects.equals(oldItem.remoteExtensionNumber, newItem.remoteExtensionNumber) && Objects.equals(oldItem.avatarUrl, newItem.avatarUrl) && Objects.equals(oldItem.extensionDeleted, newItem.extensionDeleted);
        }

        @Override
        public boolean areItemsTheSame(ChatSession oldItem, ChatSession newItem)
        {
            // Two sessions whose sessionId is null both count as the same item, because
            // Objects.equals(null, null) is true.
            return Objects.equals(oldItem.sessionId, newItem.sessionId);
        }
    };
}
