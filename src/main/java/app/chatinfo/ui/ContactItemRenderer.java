/*
 * Renders a participant row (view type 4) from a ContactItem. The row shows an avatar with the raw
 * name's letter, the avatar image when a URL exists, and the display name. The avatar image is
 * cleared on every bind before an optional URL is applied, so a recycled holder does not keep the
 * previous contact's picture. Clicks on the row container go to the adapter's listener together
 * with the bound position.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

public class ContactItemRenderer extends ChatItemRenderer<ContactItem, ContactItemRenderer.ContactViewHolder> {
    @Override
    public ContactViewHolder createViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_info_participant, parent, false);

        return new ContactItemRenderer.ContactViewHolder(view);
    }

    @Override
    public void bindItem(final ChatItem item, ContactViewHolder viewHolder, final int position, final OnItemClickListener listener) {
        final ContactItem contactItem = (ContactItem) item;
        viewHolder.avatarView.setLetter(contactItem.getNameValue());
        viewHolder.nameView.setText(contactItem.getName());
        // Clearing first matters because items with a null avatar URL skip the next step and would
        // otherwise show the old image.
        viewHolder.avatarView.clearImage();

        if (contactItem.getAvatarUrl() != null) {
            viewHolder.avatarView.setAvatarUrl(contactItem.getAvatarUrl());
        }

        if (listener != null) {
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ContactIconView avatarView;
        TextView nameView;

        public ContactViewHolder(View view) {
            super(view);

            // The container is found by id inside the inflated view and must be a LinearLayout for
            // the cast to succeed.
            container = (LinearLayout) view.findViewById(R.id.layout_chat_info_participant);
            avatarView = (ContactIconView) view.findViewById(R.id.contact_icon_view_chat_info_participant_avatar);
            nameView = (TextView) view.findViewById(R.id.textview_chat_info_participant_name);
        }

    }
}
