/*
 * Inflates the create-conference row. When a click listener is given, taps go to it with the item
 * and its bound position.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;

public class ChatInfoItemCreateConferenceRenderer extends ViewRenderer<ChatInfoItemCreateConference, ChatInfoItemCreateConferenceRenderer.ChatInfoItemCreateConferenceViewHolder> {
    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemCreateConferenceViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        if (clickListener != null) {
            // The listener goes on the inner layout found by id, not on itemView, so only taps
            // inside that layout count.
            holder.linearLayoutConf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(item, position);
                }
            });
        }
    }

    @Override
    public ChatInfoItemCreateConferenceViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_create_conf, parent, false);
        return new ChatInfoItemCreateConferenceViewHolder(view);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_CREATE_CONFERENCE;
    }

    public class ChatInfoItemCreateConferenceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutConf;

        public ChatInfoItemCreateConferenceViewHolder(View itemView) {
            super(itemView);
            // Looked up by id once per holder. If the layout lacks this id the field is null, and
            // binding with a listener then throws.
            linearLayoutConf = itemView.findViewById(R.id.layout_chat_info_conf);
        }
    }
}
