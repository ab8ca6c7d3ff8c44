/*
 * Shows the chats picked for sharing as a horizontal-style list of avatar-plus-name items, bound
 * from ChatWithRelations rows. The list is replaced whole through submitList, which redraws every
 * row, and each bind works out the display name and avatar from the chat type and routes taps to
 * the ChatClickedListener. The listener is called directly on tap, so setClickListener has to run
 * before the user can touch an item.
 */
package com.zenvavan.glocomgo.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing selected chats for sharing
 */
public class ShareSelectedChatsAdapter extends RecyclerView.Adapter<ShareSelectedChatsAdapter.ItemViewHolder> {

    public static final String TAG = ShareSelectedChatsAdapter.class.getSimpleName();

    private ChatClickedListener chatClickedListener;
    private List<ChatWithRelations> selectedChats = new ArrayList<>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contact_picker_selected_contact, parent, false));
    }

    @Override
    public int getItemCount() {
        // submitList stores whatever reference it is given, including null, so a null list counts
        // as zero rows instead of failing.
        return selectedChats == null ? 0 : selectedChats.size();
    }

    public void setClickListener(ChatClickedListener clickListener) {
        this.chatClickedListener = clickListener;
    }

    /**
     * The caller's list is kept by reference, not copied, and notifyDataSetChanged rebinds every
     * row because no diffing is done.
     */
    public void submitList(List<ChatWithRelations> chats) {
        this.selectedChats = chats;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ChatWithRelations cr = selectedChats.get(position);

        setNameAndAvatar(cr, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatClickedListener.onSelectedChatClicked(cr);
            }
        });
    }

    /**
     * Group chats show the group name, or the localized "group" label when it is null, plus the
     * fixed group icon. One-to-one chats prefer the extension name, then the number, then
     * "unknown". For an archived extension named "Sales" the label reads the deleted-extension
     * text plus " Sales", but the avatar letter still comes from plain "Sales". Any other type
     * leaves the name empty and the icon as it was.
     */
    private void setNameAndAvatar(ChatWithRelations relations, ItemViewHolder holder) {
        if (relations != null) {
            String senderName = "";
            String senderAvatar = null;
            if (relations.type.equals("group_chat")) {
                senderName = relations.groupName == null
                        ? App.getInstance().getString(R.string.group)
                        : relations.groupName;
                holder.contactIcon.setImageResource(R.drawable.ic_groupicon);
            } else if (relations.type.equals("chat")) {
                if (relations.remoteExtensionName != null) {
                    senderName = relations.remoteExtensionArchived
                            ? App.getInstance().getString(R.string.extension_deleted) + " " + relations.remoteExtensionName
                            : relations.remoteExtensionName;
                    senderAvatar = relations.remoteExtensionName;
                } else if (relations.remoteExtensionNumber != null) {
                    senderName = relations.remoteExtensionNumber;
                } else {
                    senderName = App.getInstance().getString(R.string.unknown);
                }
                if (relations.remoteExtensionAvatar != null) {
                    holder.contactIcon.setAvatarUrl(relations.remoteExtensionAvatar);
                } else {
                    holder.contactIcon.clear();
                }
            }
            holder.name.setText(senderName);
            // When there is no extension name, the letter falls back to whatever name was chosen
            // above, such as the group name or the number.
            holder.contactIcon.setLetter(senderAvatar != null ? senderAvatar : senderName);
        }
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.contactIcon != null) {
            holder.contactIcon.clear();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ContactIconView contactIcon;
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contactIcon = itemView.findViewById(R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon);
            name = itemView.findViewById(R.id.textview_list_item_contact_picker_selected_contact_name);
        }
    }

    /**
     * Receives the exact ChatWithRelations bound to the tapped row.
     */
    public interface ChatClickedListener {
        void onSelectedChatClicked(ChatWithRelations chatWithRelations);
    }

}
