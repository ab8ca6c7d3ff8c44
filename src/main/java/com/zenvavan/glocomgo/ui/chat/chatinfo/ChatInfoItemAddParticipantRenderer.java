/*
 * Creates and binds the add-participant row. The view comes from an inflated layout, and binding
 * only wires a click on the whole row to the listener.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;

public class ChatInfoItemAddParticipantRenderer extends ViewRenderer<ChatInfoItemAddParticipant, ChatInfoItemAddParticipantRenderer.ChatInfoItemAddParticipantViewHolder> {

    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemAddParticipantViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        // With a null listener no click handler is set. Otherwise a click reports the item and the
        // position captured at bind time.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(item, position);
                }
            });
        }
    }

    @Override
    public ChatInfoItemAddParticipantViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so that the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_add_participant, parent, false);
        return new ChatInfoItemAddParticipantViewHolder(view);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_ADD_PARTICIPANT;
    }

    public class ChatInfoItemAddParticipantViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutAddParticipant;

        public ChatInfoItemAddParticipantViewHolder(View itemView) {
            super(itemView);
            // The layout's root view must be a LinearLayout, or this cast throws
            // ClassCastException.
            this.linearLayoutAddParticipant = (LinearLayout) itemView;
        }
    }
}
