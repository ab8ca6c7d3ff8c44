/*
 * Inflates the leave-chat row and shows the title carried by a ChatInfoItemLeaveChat. When a
 * listener is given, taps on the row's layout go to it.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;

public class ChatInfoItemLeaveChatRenderer extends ViewRenderer<ChatInfoItemLeaveChat, ChatInfoItemLeaveChatRenderer.ChatInfoItemLeaveChatViewHolder> {
    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemLeaveChatViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        // item must be a ChatInfoItemLeaveChat, or this cast throws ClassCastException.
        ChatInfoItemLeaveChat leaveChatItem = (ChatInfoItemLeaveChat) item;
        holder.textViewTitle.setText(leaveChatItem.getTitle());
        // With a null listener nothing is set. Otherwise a click reports the item and the position
        // captured at bind time.
        if(clickListener != null) holder.linearLayoutLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public ChatInfoItemLeaveChatViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_leave, parent, false);
        return new ChatInfoItemLeaveChatViewHolder(view);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_LEAVE_CHAT;
    }

    public class ChatInfoItemLeaveChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutLeave;
        TextView textViewTitle;

        public ChatInfoItemLeaveChatViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder, so bindView needs no lookups on each bind.
            this.linearLayoutLeave = itemView.findViewById(R.id.layout_chat_info_leave_item);
            this.textViewTitle = itemView.findViewById(R.id.textview_chat_info_leave_item_title);
        }
    }
}
