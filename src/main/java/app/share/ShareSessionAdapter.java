/*
 * Lists chat sessions as share targets, each row showing a name, a contact icon and a checked
 * marker. The displayed list goes to the base list adapter together with DIFF_CALLBACK. The
 * separate items field holds the selected sessions, which decide each row's checked state.
 * onBindViewHolder has ShareViewHolder bind the name and icon, sets the marker from isSelectedItem
 * and sends taps to the SessionSelectedListener. Because the selection is not part of the diff,
 * setItems forces a full rebind to refresh the markers.
 */
package app.share;

import app.groupicon.GroupChatIconUtils;
import app.chat.ChatSession;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.Objects;

import adapter.BaseListAdapter;

public final class ShareSessionAdapter extends BaseListAdapter<ChatSession, ShareSessionAdapter.ShareViewHolder> {

    private static final DiffUtil.ItemCallback<ChatSession> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatSession>() {

        // Two versions of a session count as unchanged only when every compared field matches.
        // This includes the unread count and the pinned and muted flags, which the row does not
        // display, so a change to any of them still rebinds the row.
        @Override
        public boolean areContentsTheSame(ChatSession oldItem, ChatSession newItem) {
            return Objects.equals(oldItem.sessionId, newItem.sessionId)
                    && Objects.equals(oldItem.phoneNumber, newItem.phoneNumber)
                    && Objects.equals(oldItem.remoteExtensionName, newItem.remoteExtensionName)
                    && Objects.equals(oldItem.groupName, newItem.groupName)
                    && Objects.equals(oldItem.lastMessageTime, newItem.lastMessageTime)
                    && Objects.equals(oldItem.lastMessage, newItem.lastMessage)
                    && Objects.equals(oldItem.draftMessage, newItem.draftMessage)
                    && Objects.equals(oldItem.avatarUrl, newItem.avatarUrl)
                    && Objects.equals(oldItem.remoteExtensionNumber, newItem.remoteExtensionNumber)
                    && Objects.equals(oldItem.type, newItem.type)
                    && oldItem.extensionDeleted == newItem.extensionDeleted
                    && sameGroupAvatar(oldItem.getGroupAvatar(), newItem.getGroupAvatar())
                    && oldItem.unreadCount == newItem.unreadCount
                    && oldItem.pinned == newItem.pinned
                    && oldItem.muted == newItem.muted;
        }

        // Identity is the session id alone; two sessions with null ids also count as the same
        // item, because Objects.equals treats two nulls as equal.
        @Override
        public boolean areItemsTheSame(ChatSession oldItem, ChatSession newItem) {
            return Objects.equals(oldItem.sessionId, newItem.sessionId);
        }
    };
    /**
     * Two nulls are equal, one null and one non-null differ, and otherwise both the file id and
     * the file name must match.
     */
    private static boolean sameGroupAvatar(FileUploadResponse a, FileUploadResponse b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Objects.equals(a.getId(), b.getId()) && Objects.equals(a.getName(), b.getName());
    }

    public static final Companion Companion = new Companion();
    /**
     * Holds the selected sessions, not the displayed ones; null means nothing is selected.
     */
    private ArrayList<ChatSession> items;
    private SessionSelectedListener listener;

    public interface SessionSelectedListener {
        void onSessionSelected(ChatSession session);
    }

    public ShareSessionAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Taps with no listener set are ignored.
     */
    private static void onItemClicked(ShareSessionAdapter adapter, ChatSession session, View v) {
        SessionSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onSessionSelected(session);
        }
    }

    // A session counts as selected when its session id, database id or phone number matches a selected one.
    private final boolean isSelectedItem(ChatSession session) {
        // The id match needs a positive id on the selected session, so sessions with id 0 do not
        // all match each other. Example: a selected session with id 0, a null phone number and
        // session id "s1" matches only a row whose session id is "s1".
        ArrayList<ChatSession> selected = this.items;
        if (selected != null) {
            for (ChatSession selectedSession : selected) {
                String sessionId = session.sessionId;
                if (sessionId != null && Objects.equals(sessionId, selectedSession.sessionId)) {
                    return true;
                }
                long selectedId = selectedSession.id;
                if (selectedId > 0 && selectedId == session.id) {
                    return true;
                }
                String selectedNumber = selectedSession.phoneNumber;
                if (selectedNumber != null && Objects.equals(selectedNumber, session.phoneNumber)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        final ChatSession item = getItem(position);
        // A null item leaves the holder as it was, with no new click handler.
        if (item == null) {
            return;
        }
        holder.bind(item);
        holder.getCheckedView().setSelected(isSelectedItem(item));
        holder.itemView.setOnClickListener(v -> onItemClicked(this, item, v));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share, parent, false);
        return new ShareViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(ShareViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the marker and clears the icon so a reused holder starts blank; an exception from
        // clearImage is printed and recycling goes on.
        holder.getCheckedView().setSelected(false);
        ContactIconView iconView = holder.getIconView();
        try {
            iconView.clearImage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setListener(SessionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the selection by reference and rebinds all rows, since the diff callback would not
     * notice a change in selection alone.
     */
    public final void setItems(ArrayList<ChatSession> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Has no members; its private constructor leaves the static field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final class ShareViewHolder extends RecyclerView.ViewHolder {
        private final ContactIconView icon;
        private final TextView nameView;
        private final View checkedView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.shareAvatarContactIconView);
            this.nameView = itemView.findViewById(R.id.shareSessionNameTextView);
            this.checkedView = itemView.findViewById(R.id.checkedView);
        }

        /**
         * Objects.equals on the type lets a null type fall into the final branch and yield an
         * empty name instead of throwing. A group shows its group name or the group label. A chat
         * shows the extension name, prefixed with the deleted label when the extension is deleted,
         * then the extension number, then the unknown label.
         */
        private final String getDisplayName(ChatSession session) {
            String name;
            if (Objects.equals(session.type, "group_chat")) {
                name = session.groupName;
                if (name == null) {
                    name = App.getInstance().getString(R.string.group);
                }
            } else if (Objects.equals(session.type, "chat")) {
                String extensionName = session.remoteExtensionName;
                if (extensionName != null) {
                    if (session.extensionDeleted) {
                        name = App.getInstance().getString(R.string.extension_deleted) + " " + session.remoteExtensionName;
                    } else {
                        name = extensionName;
                    }
                } else {
                    String extensionNumber = session.remoteExtensionNumber;
                    if (extensionNumber != null) {
                        name = extensionNumber;
                    } else {
                        name = App.getInstance().getString(R.string.unknown);
                    }
                }
            } else {
                name = "";
            }
            return name;
        }

        private final void loadIcon(ChatSession session) {
            // Only group and chat sessions touch the icon; other types keep whatever the holder
            // showed before.
            if (Objects.equals(session.type, "group_chat")) {
                FileUploadResponse fileUpload = session.getGroupAvatar();
                if (fileUpload != null) {
                    this.icon.setFile(fileUpload.getId(), fileUpload.getName());
                } else {
                    // A group without an uploaded avatar gets an icon Uri derived from its session
                    // id, resolved with the application context.
                    this.icon.setGroupImage(GroupChatIconUtils.INSTANCE.getIconUri(App.getInstance().getApplicationContext(), session.sessionId));
                }
            } else if (Objects.equals(session.type, "chat")) {
                String avatarUrl = session.avatarUrl;
                if (avatarUrl != null) {
                    this.icon.setAvatarUrl(avatarUrl);
                } else {
                    this.icon.clearImage();
                }
                // The letter comes from the bare extension name, so the deleted label never
                // affects it; without a name it comes from the extension number or the unknown
                // label. Group rows get no letter here.
                String displayName = session.remoteExtensionName;
                if (displayName != null) {
                    this.icon.setLetter(displayName);
                } else {
                    this.icon.setLetter(getDisplayName(session));
                }
            }
        }

        /**
         * A null session leaves the row unchanged.
         */
        public final void bind(ChatSession session) {
            if (session != null) {
                this.nameView.setText(getDisplayName(session));
                loadIcon(session);
            }
        }

        public final View getCheckedView() {
            return this.checkedView;
        }

        public final ContactIconView getIconView() {
            return this.icon;
        }
    }
}
