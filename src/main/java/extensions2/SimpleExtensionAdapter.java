package extensions2;

import app.chat.Extension;
import app.ui.binding.ChatItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleExtensionAdapter extends RecyclerView.Adapter<SimpleExtensionAdapter.SimpleExtensionViewHolder> {
    private final OnItemClickListener callback;
    /**
     * Stored by reference, not copied. Later changes to the caller's list reach the screen only on
     * the next notify.
     */
    private List<? extends Extension> items;

    

    /**
     * An interface for receiving click events on an item.
     */
    public interface OnItemClickListener {
        void onItemClick(Extension extension);

    }

    /**
     * A view holder for the items in the SimpleExtensionAdapter's RecyclerView.
     * Binds the Extension object to the ChatItemBinding views.
     * @property binding The ChatItemBinding object for this view holder.
     */
    public final class SimpleExtensionViewHolder extends RecyclerView.ViewHolder {
        private final ChatItemBinding binding;
        /**
         * Null until the first bind, so clicks and view updates check for it before use.
         */
        private Extension extension;

        public SimpleExtensionViewHolder(ChatItemBinding chatItemBinding) {
            super(chatItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(chatItemBinding, "binding");
            this.binding = chatItemBinding;
            chatItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    SimpleExtensionAdapter.SimpleExtensionViewHolder.onItemClick(SimpleExtensionAdapter.SimpleExtensionViewHolder.this, SimpleExtensionAdapter.this, view);
                }
            });
        }

        private static final void onItemClick(SimpleExtensionViewHolder simpleExtensionViewHolder, SimpleExtensionAdapter simpleChatAdapter, View view) {
            Intrinsics.checkNotNullParameter(simpleExtensionViewHolder, "this$0");
            Intrinsics.checkNotNullParameter(simpleChatAdapter, "this$1");
            Extension extension = simpleExtensionViewHolder.extension;
            // A click on a holder not yet bound is ignored rather than passed on.
            if (extension != null) {
                SimpleExtensionAdapter.getCallback(simpleChatAdapter).onItemClick(extension);
            }
        }

        /**
         * Updates the views with the data from the current Extension object.
         * Sets the name and contact icon based on the data.
         */
        private final void updateViews() {
            Extension extension = this.extension;
            if (extension != null) {
                this.binding.nameTextView.setText(extension.getName());
                this.binding.contactIcon.reset();
                // The letter comes from the name via StringsKt.first, and the avatar URL is applied
                // after the reset.
                ContactIconView contactIconView = this.binding.contactIcon;
                String name = extension.getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                contactIconView.setLetter(name.isEmpty() ? "" : String.valueOf(kotlin.text.StringsKt.first(name)));
                this.binding.contactIcon.setAvatarUrl(extension.getAvatar());
            }
        }

        /**
         * Binds the given Extension object to this view holder.
         * Sets the displayed Extension and updates the views.
         *
         * @param extension The Extension object to bind.
         */
        public final void bind(Extension extension) {
            Intrinsics.checkNotNullParameter(extension, "extension");
            this.extension = extension;
            // The extension must be assigned before updateViews, because that method reads the
            // field and skips drawing when it is null.
            updateViews();
        }

    }

    /**
     * An adapter for displaying a simple list of Extension objects in a RecyclerView.
     *
     * @param callback A click listener for handling item clicks.
     * @param items The list of Extension objects to display.
     */
    public SimpleExtensionAdapter(OnItemClickListener callback, List<? extends Extension> items) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(items, "items");
        this.callback = callback;
        this.items = items;
    }

    public static final OnItemClickListener getCallback(SimpleExtensionAdapter simpleExtensionAdapter) {
        return simpleExtensionAdapter.callback;
    }

    
    // RecyclerView.Adapter
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SimpleExtensionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position must be below items.size(). An out-of-range index throws from the list.
        holder.bind(this.items.get(position));
    }

    @Override
    public SimpleExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ChatItemBinding binding = ChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new SimpleExtensionViewHolder(binding);
    }

    /**
     * Submits a new list of Extension objects to be displayed.
     *
     * @param chat The new list of Extension objects.
     */
    public final void submitList(List<? extends Extension> chat) {
        Intrinsics.checkNotNullParameter(chat, "chats");
        // Replaces the list wholesale and redraws every row. No diffing takes place, so row
        // animations and per-item updates are lost.
        this.items = chat;
        notifyDataSetChanged();
    }
}
