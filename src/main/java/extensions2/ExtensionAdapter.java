/*
 * Shows extensions in a RecyclerView and reports taps through a listener. Lists arrive through
 * submitList and go to a CoroutineListDiffer built with this adapter, DIFF_CALLBACK and the
 * caller's coroutine scope. Item count and binding both read the differ's current list. Each row's
 * view holder keeps the extension it last bound, sends that extension to the listener on click,
 * and hides the call icon. Rows match by user id and are redrawn when the extension, name, avatar
 * or selection changes.
 */
package extensions2;

import app.adapter.CoroutineListDiffer;
import app.chat.Extension;
import app.ui.binding.ListItemExtensionBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ExtensionViewHolder> {
    public static final CompanionObject Companion = new CompanionObject(null);
    public static final int DEFAULT_SIZE = 8;
    /**
     * Identity is the user id only, so an extension whose name changes keeps its row and is
     * rebound in place. areEqual treats two null ids as equal.
     */
    private static final DiffUtil.ItemCallback<Extension> DIFF_CALLBACK = new DiffUtil.ItemCallback<Extension>() {
        @Override
        public boolean areItemsTheSame(Extension oldItem, Extension newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getUserId(), newItem.getUserId());
        }

        @Override
        public boolean areContentsTheSame(Extension oldItem, Extension newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // A difference in any one of these four fields triggers a rebind. Changes only to
            // other Extension fields leave the row as drawn.
            return Intrinsics.areEqual(oldItem.getExtension(), newItem.getExtension()) &&
                    Intrinsics.areEqual(oldItem.getName(), newItem.getName()) &&
                    Intrinsics.areEqual(oldItem.getAvatar(), newItem.getAvatar()) &&
                    oldItem.isWidgetSelected() == newItem.isWidgetSelected();
        }
    };
    /**
     * Receives every row click. The view holder reads it through getCallback.
     */
    private final OnExtensionClickListener callback;
    /**
     * Holds the list the adapter actually shows. getItemCount and onBindViewHolder both read its
     * current list.
     */
    private final CoroutineListDiffer<Extension> differ;
    private List<? extends Extension> extensions;

    

    /**
     * Represents a callback for handling extension click events.
     */
    public interface OnExtensionClickListener {
        
        void onExtensionClick(Extension extension);

    }

    /**
     * Represents a view holder for displaying extension information in the adapter.
     */
    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        private final ListItemExtensionBinding binding;
        /**
         * Set by bind. It stays null until the holder has been bound once.
         */
        private Extension extension;

        public ExtensionViewHolder(ListItemExtensionBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // The listener is attached once per holder and reads the holder's extension at click
            // time, so a recycled holder reports whichever item it was last bound to.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    ExtensionAdapter.ExtensionViewHolder.onItemClick(ExtensionAdapter.this, ExtensionViewHolder.this, view);
                }
            });
            // callImageView is hidden with View.GONE and takes no space in every row of this
            // adapter.
            binding.callImageView.setVisibility(View.GONE);
        }

        private static final void onItemClick(ExtensionAdapter extensionAdapter, ExtensionViewHolder extensionViewHolder, View view) {
            Intrinsics.checkNotNullParameter(extensionAdapter, "this$0");
            Intrinsics.checkNotNullParameter(extensionViewHolder, "this$1");
            OnExtensionClickListener callback = ExtensionAdapter.getCallback(extensionAdapter);
            Extension extension = extensionViewHolder.extension;
            // A click before any bind throws UninitializedPropertyAccessException, so the listener
            // never receives null.
            if (extension == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extension");
                extension = null;
            }
            callback.onExtensionClick(extension);
        }

        public final void bind(Extension extension) {
            Intrinsics.checkNotNullParameter(extension, "extension");
            this.extension = extension;
            this.binding.nameTextView.setText(extension.getName());
            this.binding.extensionTextView.setText(extension.getExtension());
            // The selected state follows isWidgetSelected on each bind. The diff also compares
            // this field, so toggling it rebinds the row.
            this.binding.checkedIndicator.setSelected(extension.isWidgetSelected());
            this.binding.contactIcon.reset();
            ContactIconView contactIconView = this.binding.contactIcon;
            String name = extension.getName();
            Intrinsics.checkNotNullExpressionValue(name, "extension.name");
            // The letter is the name's first character, so "Alice" gives "A". An empty name gives
            // an empty letter instead of letting first throw.
            contactIconView.setLetter(name.isEmpty() ? "" : String.valueOf(kotlin.text.StringsKt.first(name)));
            this.binding.contactIcon.setAvatarUrl(extension.getAvatar());
        }

    }


    /**
     * Creates a new instance of the ExtensionAdapter.
     *
     * @param callback        The callback to handle extension click events.
     * @param coroutineScope  The coroutine scope used for running coroutines.
     * @param content         The list of extensions to display in the adapter. Defaults to an empty list if bit 4 of the mask is set.
     */
    public ExtensionAdapter(OnExtensionClickListener callback, CoroutineScope coroutineScope, List<? extends Extension> content, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask value 4 marks the third argument as omitted. For example, defaultsMask = 4 or 5
        // shows an empty list, and 0 keeps content. Other bits are ignored.
        this(callback, coroutineScope, (defaultsMask & 4) != 0 ? CollectionsKt.emptyList() : content);
    }

    /** Starts with no extensions; the list comes later through the differ. */
    public ExtensionAdapter(OnExtensionClickListener callback, CoroutineScope coroutineScope) {
        this(callback, coroutineScope, null, 4, null);
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

    
    /**
     * Static accessor for the private callback, used by the view holder's static click handler.
     */
    public static final OnExtensionClickListener getCallback(ExtensionAdapter extensionAdapter) {
        return extensionAdapter.callback;
    }

    public ExtensionAdapter(OnExtensionClickListener callback, CoroutineScope coroutineScope, List<? extends Extension> content) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(content, "content");
        this.callback = callback;
        this.extensions = content;
        this.differ = new CoroutineListDiffer<>(this, DIFF_CALLBACK, coroutineScope);
    }

    @Override // RecyclerView.Adapter
    public ExtensionAdapter.ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ListItemExtensionBinding binding = ListItemExtensionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ExtensionViewHolder(binding);
    }

    // RecyclerView.Adapter
    @Override
    public int getItemCount() {
        // Counts the differ's current list, so the count reflects the last list the differ has
        // applied.
        return this.differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(ExtensionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position indexes the same current list that getItemCount measured.
        holder.bind(this.differ.getCurrentList().get(position));
    }

    /**
     * Hands the whole list to the differ, which matches and compares rows with DIFF_CALLBACK, so
     * no notify call is made here.
     */
    public final void submitList(List<? extends Extension> extensions) {
        Intrinsics.checkNotNullParameter(extensions, "extensions");
        this.differ.submitList(extensions);
    }
}
