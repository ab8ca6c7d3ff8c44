/*
 * Builds and binds the view for ActionItem rows from the generated ActionItemBinding layout.
 * createViewHolder inflates the layout and wraps it in an ActionViewHolder. bindItem then puts a
 * click handler on the binding root that passes the item and its bound position to the adapter's
 * OnItemClickListener, if there is one. View type 11 must match ActionItem.getViewType, because
 * ChatInfoAdapter looks up renderers by the item's view type.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;
import app.ui.binding.ActionItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ActionItemRenderer extends ChatItemRenderer<ActionItem, ActionItemRenderer.ActionViewHolder> {

    public static final class ActionViewHolder extends RecyclerView.ViewHolder {
        private final ActionItemBinding binding;

        public ActionViewHolder(ActionItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final ActionItemBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Reports the click with the position captured at bind time; a null listener turns the click
     * into a no-op rather than an error.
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
    public void bindItem(final ChatItem item, ActionViewHolder viewHolder, int position, final OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");

        ActionItemBinding ab = viewHolder.getBinding();
        // The handler is replaced on every bind, so a recycled holder reports the item and
        // position it was last bound to.
        ab.getRoot().setOnClickListener((view -> onRootClick(listener, item, position, view)));
    }

    @Override
    public int getItemViewType() {
        return 11;
    }

    @Override
    public ActionViewHolder createViewHolder(ViewGroup parent) {
        ActionItemBinding binding = ActionItemBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ActionViewHolder(binding);
    }
}
