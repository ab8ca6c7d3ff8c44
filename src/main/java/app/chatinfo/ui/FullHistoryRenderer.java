/*
 * Renders the full-history row (view type 12); tapping the row opens a dialog with the
 * full-history title and detail strings. Unlike the other renderers here, all behavior is wired
 * once in createViewHolder: the title gets the bold typeface and the click view gets the dialog
 * handler. bindItem only checks its arguments and changes nothing per item. The dialog has one OK
 * button that dismisses it, and it can also be cancelled.
 */
package app.chatinfo.ui;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;
import app.ui.binding.FullHistoryItemBinding;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.Intrinsics;

public final class FullHistoryRenderer extends ChatItemRenderer<FullHistoryItem, FullHistoryRenderer.FullHistoryViewHolder> {

    public static final class FullHistoryViewHolder extends RecyclerView.ViewHolder {
        private final FullHistoryItemBinding binding;

        public FullHistoryViewHolder(FullHistoryItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }

    @Override
    public void bindItem(ChatItem item, FullHistoryViewHolder viewHolder, int position, OnItemClickListener listener) {
        // Nothing shown in the row depends on the item, so binding has no views to update.
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
    }

    @Override
    public int getItemViewType() {
        return 12;
    }

    /**
     * Uses the parent captured when the holder was created as the dialog's context; with a null
     * parent the click does nothing.
     */
    private static final void showFullHistoryDialog(ViewGroup parent, View it) {
        if (parent != null) {
            AlertDialog.Builder bld = new AlertDialog.Builder(parent.getContext(), R.style.AlertDialog);
            bld.setTitle(R.string.full_history_visible);
            bld.setMessage(R.string.full_history_visible_detail);
            bld.setCancelable(true);
            bld.setPositiveButton(R.string.ok, (dialog, which) -> {
                dismissDialog(dialog, which);
            });
            AlertDialog dialog = bld.create();
            dialog.show();
        }
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public FullHistoryViewHolder createViewHolder(ViewGroup parent) {
        FullHistoryItemBinding binding = FullHistoryItemBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");

        binding.titleView.setTypeface(App.getInstance().boldTypeface);
        // The handler ignores the item and position, so it does not need to be set again when the
        // holder is recycled.
        binding.clickView.setOnClickListener((View.OnClickListener) (view -> showFullHistoryDialog(parent, view)));
        return new FullHistoryViewHolder(binding);
    }
}
