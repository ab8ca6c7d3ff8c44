/*
 * Fills a grid cell from one extension, showing its name, letter, avatar image, presence icon and
 * selection indicator. Clicks and long clicks on the cell go to the shared listener. Both handlers
 * ignore input until bind has stored an extension. Selection mode and selected state are read from
 * the listener at bind time, so a change in either shows only after the next bind.
 */
package app.extensions;

import app.ui.binding.ExtensionGridItemBinding;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import presence.ContactPresence;
import app.model.ExtensionItem;

/**
 * Grid cell for one extension. Clicks go to the listener with the extension and its current adapter
 * position, or the position from the latest bind when none is available.
 */
public final class GridViewHolder extends RecyclerView.ViewHolder {
    private final ExtensionGridItemBinding binding;
    private ExtensionItem extension;
    private final ExtensionAdapter.ExtensionActionListener listener;
    /**
     * Holds -1 until the first bind.
     */
    private int position = -1;

    public GridViewHolder(ExtensionGridItemBinding binding, ExtensionAdapter.ExtensionActionListener listener) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.binding = binding;
        this.listener = listener;
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GridViewHolder.this.onRootClick(view);
            }
        });
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                return GridViewHolder.this.onRootLongClick(view);
            }
        });
    }

    private final void onRootClick(View v) {
        ExtensionItem extension = this.extension;
        if (extension != null) {
            this.listener.onGridRootClick(extension, currentPosition(), this.binding);
        }
    }

    private final boolean onRootLongClick(View v) {
        // Stays false when nothing is bound yet, so the long press is not consumed.
        boolean z = false;
        ExtensionItem extension = this.extension;
        if (extension != null) {
            z = this.listener.onGridRootLongClick(extension, currentPosition());
        }
        return z;
    }

    private int currentPosition() {
        // getAdapterPosition returns NO_POSITION while the holder is detached or the adapter has
        // pending updates. In that case the position from the last bind is reported instead.
        int adapterPosition = getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : this.position;
    }

    public final ExtensionGridItemBinding getBinding() {
        return this.binding;
    }

    public final void bind(ExtensionItem extension, int position) {
        int i;
        Intrinsics.checkNotNullParameter(extension, "extension");
        this.extension = extension;
        // This position is reported by clicks only when the current adapter position is not
        // available.
        this.position = position;
        this.binding.nameTextView.setText(extension.getName());
        // The letter is set even when an avatar URL is applied next.
        this.binding.contactIcon.setLetter(extension.getName());
        // A null or empty avatar clears any image left from the extension this view showed before.
        if (TextUtils.isEmpty(extension.getAvatar())) {
            this.binding.contactIcon.clearAvatar();
        } else {
            this.binding.contactIcon.setAvatarUrl(extension.getAvatar());
        }
        ContactPresence presence = extension.getPresence();
        if (presence != null) {
            this.binding.contactIcon.setPresenceIcon(presence.getStatusIcon());
        } else {
            // The icon is set in both branches, so a reused cell does not keep the earlier
            // extension's icon value.
            this.binding.contactIcon.setPresenceIcon(0);
        }
        ExtensionGridItemBinding extensionGridItemBinding = this.binding;
        boolean isSelectionMode = this.listener.isSelectionMode();
        View checkedIndicator = extensionGridItemBinding.checkedIndicator;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the indicator's space, so the
        // cell's layout does not shift when selection mode turns on or off.
        if (isSelectionMode) {
            i = 0;
        } else {
            i = 4;
        }
        checkedIndicator.setVisibility(i);
        // The selected state is set even while the indicator is hidden, so it is already right
        // when selection mode turns on.
        this.binding.checkedIndicator.setSelected(this.listener.isSelected(extension));
    }
}
