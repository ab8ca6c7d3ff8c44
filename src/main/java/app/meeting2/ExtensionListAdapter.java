/*
 * Shows meeting participants in a RecyclerView, one row per RequestParticipant, each with an
 * avatar, a name marked for the current user, an optional role badge and an action button.
 * setExtensions replaces the whole list and redraws every row. Each ViewHolder keeps the
 * participant it last bound. A tap on its action button looks that participant up in the current
 * list and reports its position to the ExtensionSelectionListener. The constructor flags control
 * badge and button visibility for all rows.
 */
package app.meeting2;

import app.ui.binding.ExtensionItemBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import meeting.RequestParticipant;

public final class ExtensionListAdapter extends RecyclerView.Adapter<ExtensionListAdapter.ExtensionViewHolder> {

    public static final ExtensionListCompanion companion = new ExtensionListCompanion();

    private final String currentUserExtension;
    private final int accountType;
    private final boolean showBadges;
    private final ExtensionSelectionListener listener;

    /**
     * Starts as an empty immutable list so getItemCount works before setExtensions. After that it
     * is the caller's list itself, since setExtensions stores the reference directly.
     */
    private List<RequestParticipant> extensions;

    public ExtensionListAdapter(ExtensionSelectionListener listener, boolean showBadges, int accountType, String currentUserExtension) {
        this.listener = listener;
        this.showBadges = showBadges;
        this.accountType = accountType;
        this.currentUserExtension = currentUserExtension;
        extensions = Collections.emptyList();
    }

    @Override
    public void onBindViewHolder(@NonNull ExtensionViewHolder holder, int position) {
        holder.bind(extensions.get(position));
    }

    @NonNull
    @Override
    public ExtensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        var binding = ExtensionItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ExtensionViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    @Override
    public void onViewRecycled(@NonNull ExtensionViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the avatar and hides the badge so a reused row carries nothing from its previous
        // participant until bind runs again.
        holder.getBinding().avatarView.reset();
        holder.getBinding().roleBadge.setVisibility(View.GONE);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setExtensions(@NonNull List<RequestParticipant> list) {
        this.extensions = list;
        // Rebinds every row with no per-item change events, so RecyclerView runs no item
        // animations.
        notifyDataSetChanged();
    }

    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        private final ExtensionItemBinding binding;

        private RequestParticipant extension;

        public ExtensionViewHolder(@NonNull ExtensionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.actionButton.setOnClickListener(
                    (View view) -> handleClick(ExtensionListAdapter.this, this, view)
            );
        }

        /**
         * The position comes from indexOf, which uses equals. When participants compare equal, the
         * first match is reported; a participant no longer in the list reports -1.
         */
        private static void handleClick(ExtensionListAdapter adapter, ExtensionViewHolder holder, View view) {
            int position = getExtensionList(adapter).indexOf(holder.extension);
            adapter.getListener().onPositionSelected(position);
        }

        public final void bind(@NonNull RequestParticipant extension) {
            this.extension = extension;
            binding.avatarView.setAvatarUrl(extension.getAvatarFileName());

            // On the current user's row the name is followed by a space and the localized you text
            // in parentheses. Other rows get only a trailing space, so "Ann" shows as "Ann ".
            String youSuffix;
            if (Objects.equals(currentUserExtension, extension.getExtension())) {
                youSuffix = "(" + itemView.getContext().getString(R.string.you) + ")";
            } else {
                youSuffix = "";
            }

            binding.nameTextView.setText(extension.getName() + " " + youSuffix);

            if (showBadges) {
                // The badge needs showBadges and a role of 15 or 20. A null role fails both null
                // checks and hides it.
                if (extension.getRole() != null && extension.getRole() == 15 ||
                        extension.getRole() != null && extension.getRole() == 20) {
                    binding.roleBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.roleBadge.setVisibility(View.GONE);
                }
            } else {
                binding.roleBadge.setVisibility(View.GONE);
            }

            // The action button is always hidden on the current user's own row. With accountType
            // 15 it is also hidden when the role is not 10 and the item is not edited. Every other
            // case shows it.
            binding.actionButton.setVisibility(View.VISIBLE);
            if (Objects.equals(currentUserExtension, extension.getExtension())) {
                binding.actionButton.setVisibility(View.GONE);
            } else if (accountType == 15) {
                // A null role counts as not 10 here, so with accountType 15 it hides the button
                // unless the item is edited.
                if ((extension.getRole() == null || extension.getRole() != 10) && !extension.isEdited()) {
                    binding.actionButton.setVisibility(View.GONE);
                }
            }
        }

        public final ExtensionItemBinding getBinding() {
            return binding;
        }
    }

    public interface ExtensionSelectionListener {
        void onPositionSelected(int position);
    }

    /**
     * Returns a raw List; handleClick only calls indexOf on it, which needs nothing but equals.
     */
    private static List getExtensionList(ExtensionListAdapter extensionListAdapter) {
        return extensionListAdapter.extensions;
    }

    public final String getCurrentUserExtension() {
        return currentUserExtension;
    }

    public final int getAccountType() {
        return accountType;
    }

    public final ExtensionSelectionListener getListener() {
        return listener;
    }

    public final boolean shouldShowBadges() {
        return showBadges;
    }

    /**
     * It has a private constructor and no members, so the static companion field holds its only
     * instance.
     */
    public static final class ExtensionListCompanion {
        private ExtensionListCompanion() {
        }
    }
}
