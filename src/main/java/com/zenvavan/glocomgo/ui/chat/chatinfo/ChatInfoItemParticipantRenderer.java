/*
 * Binds a participant row. The avatar letter is set from the bare name, and the text shows the
 * display name, which can carry the archived prefix. The avatar view is cleared on every bind and
 * given a picture only when an avatar file name exists. Row clicks are forwarded to the adapter's
 * listener with the bound position.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

public class ChatInfoItemParticipantRenderer extends ViewRenderer<ChatInfoItemParticipant, ChatInfoItemParticipantRenderer.ChatInfoItemParticipantViewHolder> {

    @Override
    public int getType() {
        // Equals ChatInfoItemParticipant's item type, the key the adapter uses to pick this
        // renderer.
        return 4;
    }

    @Override
    public ChatInfoItemParticipantViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_participant, parent, false);
        return new ChatInfoItemParticipantViewHolder(view);
    }

    @Override
    public void bindView(final ChatInfoItem item, ChatInfoItemParticipantRenderer.ChatInfoItemParticipantViewHolder holder, final int position, final ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener listener) {
        // The letter is taken from getRealName, so an archived participant's letter source skips
        // the deleted prefix that getName adds.
        holder.contactIconViewAvatar.setLetter(((ChatInfoItemParticipant) item).getRealName());
        holder.textViewName.setText(((ChatInfoItemParticipant) item).getName());
        // The view is reset on every bind because holders are recycled. A null avatar file name
        // leaves it in this cleared state.
        holder.contactIconViewAvatar.clear();
        if (((ChatInfoItemParticipant) item).getAvatarFileName() != null) {
            holder.contactIconViewAvatar.setAvatarUrl(((ChatInfoItemParticipant) item).getAvatarFileName());
        }

        if (listener != null) {
            holder.linearLayoutParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    /**
     * Caches the row layout, avatar view and name text so bindView can reach them directly.
     */
    public class ChatInfoItemParticipantViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayoutParticipant;
        ContactIconView contactIconViewAvatar;
        TextView textViewName;

        public ChatInfoItemParticipantViewHolder(View v) {
            super(v);
            linearLayoutParticipant = v.findViewById(R.id.layout_chat_info_participant);
            contactIconViewAvatar = v.findViewById(R.id.contact_icon_view_chat_info_participant_avatar);
            textViewName = v.findViewById(R.id.textview_chat_info_participant_name);
        }
    }
}
