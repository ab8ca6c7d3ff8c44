/*
 * Displays chat sessions as rows with a name and a contact icon, and reports row taps through a
 * listener. setItems swaps in a new list and redraws every row. onBindViewHolder takes the session
 * at a position and passes it to bindContact, which fills in the holder's name and icon. Taps go
 * to the listener set through setContactClickListener, which has to be set before any row can be
 * tapped. Recycled rows have their image cleared so a reused view does not keep an earlier avatar.
 */
package app.share;

import app.groupicon.GroupChatIconUtils;
import app.chat.ChatSession;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.List;

public class ContactPickerSelectedAdapter extends RecyclerView.Adapter<ContactPickerSelectedAdapter.ContactViewHolder>{

    private List<ChatSession> items = new ArrayList<>();
    private ContactPickerSelectedAdapter.ContactClickListener listener;

    public ContactPickerSelectedAdapter() {
    }

    /**
     * The list is kept by reference, not copied, and every row is rebound; passing null leaves
     * zero rows.
     */
    public void setItems(List<ChatSession> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface ContactClickListener {
        void onContactClick(ChatSession session);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contact_picker_selected_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        final ChatSession session = items.get(position);

        bindContact(session, holder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContactClick(session);
            }
        });
    }

    private void bindContact(ChatSession session, ContactViewHolder holder) {

        if(session == null) return;

        String name = "";
        String firstLetter = null;

        // Group and one-to-one "chat" sessions get names and icons; any other type keeps the empty
        // name, and its icon only gets a letter.
        boolean isGroup = session.type.equals("group_chat");

        if(isGroup) {
            name = session.groupName;
            if(name == null) {
                name = App.getInstance().getString(R.string.group);
            }
        } else if (session.type.equals("chat")) {
            name = session.remoteExtensionName;
            if (name != null) {
                // The letter keeps the bare extension name, so a deleted extension "Anna" shows
                // the deleted label plus "Anna" as text but still draws its letter from "Anna".
                firstLetter = name;
                if(session.extensionDeleted) {
                    name = App.getInstance().getString(R.string.extension_deleted) + " "
                            + session.remoteExtensionName;
                }
            } else {
                // Without an extension name the extension number is shown, and the unknown label
                // when that is missing too.
                name = session.remoteExtensionNumber;
                if (name == null) {
                    name = App.getInstance().getString(R.string.unknown);
                }
            }
        }

        holder.nameView.setText(name);

        if(isGroup) {

            FileUploadResponse icon = session.getGroupAvatar();
            if(icon != null) {
                holder.icon.setFile(icon.getId(), icon.getName());
            } else {
                // A group without an uploaded avatar gets an icon Uri derived from its session id.
                Uri uri = GroupChatIconUtils.INSTANCE.getIconUri(holder.icon.getContext(), session.sessionId);
                holder.icon.setGroupImage(uri);
            }
        } else if (session.type.equals("chat")) {

            if(session.avatarUrl != null) {
                holder.icon.setAvatarUrl(session.avatarUrl);
            } else {
                // Clearing matters because the holder may still show a previous session's avatar.
                holder.icon.clearImage();
            }
        }

        // Falls back to the displayed name, which for groups is the group name or the group label.
        holder.icon.setLetter(firstLetter != null ? firstLetter : name);
    }

    @Override
    public int getItemCount() {
        // A list set to null yields zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setContactClickListener(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        super.onViewRecycled(holder);

        ContactIconView icon = holder.icon;
        if(icon != null) {
            // Drops the loaded image before the view is reused for another session.
            icon.clearImage();
        }

    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        ContactIconView icon;
        TextView nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon);
            nameView = itemView.findViewById(R.id.textview_list_item_contact_picker_selected_contact_name);
        }

    }
}
