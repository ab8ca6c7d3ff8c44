/*
 * Fills a list row from one extension, showing its name, avatar, a status line, a call button and
 * a selection indicator. Row and call-button clicks and long clicks go to the shared listener, and
 * every handler ignores input until bind has stored an extension. The status line shows the
 * presence message when there is one; otherwise it shows a text resource for a nonzero status
 * code, and with neither it is hidden. Selection mode, read from the listener on each bind, hides
 * the call button and shows the indicator.
 */
package app.extensions;

import app.ui.binding.ListItemExtensionBinding;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import presence.ContactPresence;
import app.model.ExtensionItem;

/**
 * List row for one extension, with a call button. Row clicks report the current adapter position,
 * or the position from the latest bind when none is available.
 */
public final class ListViewHolder extends RecyclerView.ViewHolder {
    private final ListItemExtensionBinding binding;
    private ExtensionItem extension;
    private final ExtensionAdapter.ExtensionActionListener listener;
    /**
     * Holds -1 until the first bind. It is reported only when no adapter position is available.
     */
    private int position = -1;

    public ListViewHolder(ListItemExtensionBinding binding, ExtensionAdapter.ExtensionActionListener listener) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.binding = binding;
        this.listener = listener;
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ListViewHolder.this.onRootClick(view);
            }
        });
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                return ListViewHolder.this.onRootLongClick(view);
            }
        });
        // The call button has its own listeners, so a tap on it reaches onCallClick, not the row
        // click.
        binding.callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ListViewHolder.this.onCallClick(view);
            }
        });
        binding.callImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                return ListViewHolder.this.onCallLongClick(view);
            }
        });
    }

    private final void onCallClick(View v) {
        ExtensionItem extension = this.extension;
        if (extension != null) {
            // onCallClick gets the Extension from getExtension, not the ExtensionItem itself.
            this.listener.onCallClick(extension.getExtension());
        }
    }

    private final boolean onCallLongClick(View v) {
        // Stays false when nothing is bound, so the long press is not consumed.
        boolean consumed = false;
        ExtensionItem extension = this.extension;
        if (extension != null) {
            consumed = this.listener.onCallLongClick(extension);
        }
        return consumed;
    }

    private final void onRootClick(View v) {
        ExtensionItem extension = this.extension;
        if (extension != null) {
            this.listener.onListRootClick(extension, currentPosition(), this.binding);
        }
    }

    private final boolean onRootLongClick(View v) {
        boolean consumed = false;
        ExtensionItem extension = this.extension;
        if (extension != null) {
            consumed = this.listener.onListRootLongClick(extension, currentPosition());
        }
        return consumed;
    }

    private int currentPosition() {
        // This is the same fallback as in the grid cell. While the adapter is updating,
        // NO_POSITION is replaced by the position from bind.
        int adapterPosition = getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : this.position;
    }

    public final ListItemExtensionBinding getBinding() {
        return this.binding;
    }

    public final void bind(ExtensionItem extension, int position) {
        int checkedVisibility;
        int callVisibility;
        Intrinsics.checkNotNullParameter(extension, "extension");
        this.extension = extension;
        this.position = position;
        // This starts true, and only the length check below can clear it.
        boolean hasStatusMessage = true;
        this.binding.nameTextView.setText(extension.getName());
        // The text is cleared first because the status is added with append. Without this, a
        // reused row would collect text from earlier extensions.
        this.binding.extensionTextView.setText("");
        this.binding.contactIcon.setLetter(extension.getName());
        if (TextUtils.isEmpty(extension.getAvatar())) {
            this.binding.contactIcon.clearAvatar();
        } else {
            this.binding.contactIcon.setAvatarUrl(extension.getAvatar());
        }
        // A dnd value of 0 picks the normal phone icon. Any other value, including a negative one,
        // picks the do-not-disturb variant.
        if (extension.getDnd() == 0) {
            this.binding.callImageView.setImageResource(R.drawable.sht_ic_phone_blue);
        } else {
            this.binding.callImageView.setImageResource(R.drawable.sht_ic_phone_blue_dnd);
        }
        ContactPresence presence = extension.getPresence();
        if (presence != null) {
            this.binding.contactIcon.setPresenceIcon(presence.getStatusIcon());
            CharSequence statusMessage = presence.getStatusMessage();
            // This throws if the presence returns a null status message.
            Intrinsics.checkNotNullExpressionValue(statusMessage, "ep.statusMessage");
            if (statusMessage.length() <= 0) {
                hasStatusMessage = false;
            }
            if (hasStatusMessage) {
                this.binding.extensionTextView.append(presence.getStatusMessage());
            } else if (presence.getStatusCode() != 0) {
                // getStatusResId turns the code into a string resource, which is resolved through
                // the row's context.
                this.binding.extensionTextView.append(this.binding.getRoot().getContext().getString(ContactPresence.getStatusResId(presence.getStatusCode())));
            }
        } else {
            this.binding.contactIcon.setPresenceIcon(0);
        }
        // Empty text is GONE, so the row reserves no space for it. Any text makes the view
        // VISIBLE.
        boolean isEmpty = this.binding.extensionTextView.getText().toString().length() == 0;
        if (isEmpty) {
            this.binding.extensionTextView.setVisibility(View.GONE);
        } else {
            this.binding.extensionTextView.setVisibility(View.VISIBLE);
        }
        boolean isSelectionMode = this.listener.isSelectionMode();
        if (isSelectionMode) {
            checkedVisibility = View.VISIBLE;
        } else {
            // GONE, unlike the grid cell, which uses INVISIBLE and keeps the space.
            checkedVisibility = View.GONE;
        }
        this.binding.checkedIndicator.setVisibility(checkedVisibility);
        this.binding.checkedIndicator.setSelected(this.listener.isSelected(extension));
        // The listener is asked again. In selection mode the call button is GONE, so the row shows
        // the indicator in its place.
        if (this.listener.isSelectionMode()) {
            callVisibility = View.GONE;
        } else {
            callVisibility = View.VISIBLE;
        }
        this.binding.callImageView.setVisibility(callVisibility);
        if (this.listener.isSelectionMode()) {
            this.binding.checkedIndicator.setVisibility(View.VISIBLE);
        }
    }
}
