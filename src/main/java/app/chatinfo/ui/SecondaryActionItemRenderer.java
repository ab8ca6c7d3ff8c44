/*
 * Creates and binds SecondaryActionItem rows from the generated SecondaryActionItemBinding layout.
 * createViewHolder inflates the layout without attaching it to the parent and wraps the binding in
 * a holder. bindItem attaches a click handler to the binding root that passes the item and bound
 * position to the adapter's listener. The returned view type 13 has to match
 * SecondaryActionItem.getViewType, or ChatInfoAdapter cannot route these items here.
 */
package app.chatinfo.ui;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;
import app.ui.binding.SecondaryActionItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SecondaryActionItemRenderer extends ChatItemRenderer<SecondaryActionItem, SecondaryActionItemRenderer.SecondaryActionViewHolder> {

    public static final class SecondaryActionViewHolder extends RecyclerView.ViewHolder {
        private final SecondaryActionItemBinding binding;

        public SecondaryActionViewHolder(SecondaryActionItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final SecondaryActionItemBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * A missing listener makes the tap a no-op; otherwise the listener gets the item and the
     * position captured when the row was bound.
     */
    private static final void onRootClick(OnItemClickListener listener,
                                          ChatItem item, int position, View it) {
        Intrinsics.checkNotNullParameter(item, "$item");
        if (listener == null) {
            return;
        }
        listener.onItemClick(item, position);
    }


    @Override
    public void bindItem(final ChatItem item, SecondaryActionViewHolder viewHolder, int position, final OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");

        SecondaryActionItemBinding ab = viewHolder.getBinding();
        // Setting the handler again on each bind keeps a recycled holder from reporting an earlier
        // item or position.
        ab.getRoot().setOnClickListener((view -> onRootClick(listener, item, position, view)));
    }

    @Override
    public int getItemViewType() {
        return 13;
    }

    @Override
    public SecondaryActionViewHolder createViewHolder(ViewGroup parent) {
        SecondaryActionItemBinding binding = SecondaryActionItemBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new SecondaryActionViewHolder(binding);
    }
}
