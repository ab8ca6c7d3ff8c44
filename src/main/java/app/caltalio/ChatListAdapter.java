/*
 * Shows a plain, non-paged list of chat sessions in a RecyclerView. The list is held by reference
 * and replaced whole through updateChats, which redraws every row. Each holder keeps the session
 * it was last bound to, and a row click passes that session to the callback given at construction.
 * updateViews picks the row title and avatar from the session's type.
 */
package app.caltalio;

import app.ui.binding.SelectedChatItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.List;
import java.util.Objects;

import app.chat.ChatSession;

public final class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>
{
    private final ChatClickCallback callback;

    /**
     * Stored by reference, not copied; getItemCount calls size() on it, so it must not be null.
     */
    private List<? extends ChatSession> chats;


    public ChatListAdapter(ChatClickCallback callback, List<? extends ChatSession> items)
    {
        this.callback = callback;
        this.chats = items;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position)
    {
        // The holder keeps this session for its click listener, then redraws from it.
        holder.bind(chats.get(position));
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        SelectedChatItemBinding binding = SelectedChatItemBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );
        return new ChatViewHolder(binding);
    }

    public final void updateChats(List<? extends ChatSession> chats)
    {
        this.chats = chats;
        // There is no diffing here, so every visible row is rebound even if only one session
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return chats.size();
    }

    public interface ChatClickCallback
    {
        void onChatClick(ChatSession chat);
    }

    public final class ChatViewHolder extends RecyclerView.ViewHolder
    {
        private final SelectedChatItemBinding binding;

        private ChatSession chat;


        public ChatViewHolder(SelectedChatItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder and reads the holder's chat field at click time,
            // so a recycled holder reports the session it was most recently bound to.
            itemView.setOnClickListener(view -> onItemClick(this, ChatListAdapter.this, view));
        }

        private static final void onItemClick(ChatViewHolder this$0, ChatListAdapter this$1, View it)
        {
            ChatSession chat = this$0.chat;
            // A holder clicked before its first bind has no session, and the click is dropped.
            if (chat != null)
            {
                this$1.callback.onChatClick(chat);
            }
        }

        private final void updateViews()
        {
            String letter;
            String title = null;
            // A null session leaves the row showing whatever it showed before.
            ChatSession chat = this.chat;
            if (chat != null)
            {
                if (Objects.equals(chat.type, "group_chat"))
                {
                    title = chat.groupName;
                    if (title == null)
                    {
                        title = App.getInstance().getString(R.string.group);
                    }
                    // Group chats leave the letter null so it falls back to the title below, e.g.
                    // group name "Sales" gives an avatar letter from "Sales".
                    letter = null;
                    binding.avatar.setImageResource(R.drawable.ic_groupicon);
                }
                else if (Objects.equals(chat.type, "chat"))
                {
                    // For a one-to-one chat the extension name is both the letter source and the
                    // title; for a deleted extension "Ann" the title becomes the extension_deleted
                    // string, a space, then "Ann", while the letter stays "Ann".
                    letter = chat.remoteExtensionName;
                    if (letter != null)
                    {
                        if (chat.extensionDeleted)
                        {
                            title = App.getInstance().getString(R.string.extension_deleted) + ' ' + chat.remoteExtensionName;
                        }
                        else
                        {
                            title = chat.remoteExtensionName;
                        }
                    }
                    else
                    {
                        // Without a name the title falls back to the number, then to the unknown
                        // string, and the null letter later takes that title.
                        title = chat.remoteExtensionNumber;
                        if (title == null)
                        {
                            title = App.getInstance().getString(R.string.unknown);
                        }
                    }
                    String url = chat.avatarUrl;
                    if (url != null)
                    {
                        binding.avatar.setAvatarUrl(url);
                    }
                    else
                    {
                        binding.avatar.reset();
                    }
                }
                else
                {
                    // Any other type gets an empty title and an empty letter.
                    title = "";
                    letter = title;
                }
                binding.name.setText(title);
                if (letter == null)
                {
                    letter = title;
                }
                binding.avatar.setLetter(letter);
            }
        }

        public final void bind(ChatSession chat)
        {
            this.chat = chat;
            updateViews();
        }
    }
}
