/*
 * Inflates the delete-chat row and shows the title carried by a ChatInfoItemDeleteChat. When a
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

public class ChatInfoItemDeleteChatRenderer extends ViewRenderer<ChatInfoItemDeleteChat, ChatInfoItemDeleteChatRenderer.ChatInfoItemDeleteChatViewHolder> {
    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemDeleteChatViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        // item must be a ChatInfoItemDeleteChat, or this cast throws ClassCastException.
        ChatInfoItemDeleteChat deleteChatItem = (ChatInfoItemDeleteChat) item;
        holder.textViewTitle.setText(deleteChatItem.getTitle());
        // With a null listener nothing is set. Otherwise a click reports the item and the position
        // captured at bind time.
        if(clickListener != null) holder.linearLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public ChatInfoItemDeleteChatViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_delete, parent, false);
        return new ChatInfoItemDeleteChatViewHolder(view);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_DELETE_CHAT;
    }

    public class ChatInfoItemDeleteChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutDelete;
        TextView textViewTitle;

        public ChatInfoItemDeleteChatViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder, so bindView needs no lookups on each bind.
            this.linearLayoutDelete = itemView.findViewById(R.id.layout_chat_info_delete_item);
            this.textViewTitle = itemView.findViewById(R.id.textview_chat_info_delete_item_title);
        }
    }
}
