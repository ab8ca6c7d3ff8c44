/*
 * Renders the mute row of the chat info list. It inflates the mute layout into a holder and fills
 * the title, subtitle and switch state from a ChatInfoItemMuteChat. Clicks on the whole row go to
 * the adapter's listener. The adapter finds this renderer by the item's getItemType, so the number
 * returned by getType must equal that item type.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;

public class ChatInfoItemMuteChatRenderer extends ViewRenderer<ChatInfoItemMuteChat, ChatInfoItemMuteChatRenderer.ChatInfoItemMuteChatViewHolder> {

    @Override
    public int getType() {
        // Key under which the adapter registers this renderer; registering a second renderer with
        // the same number throws.
        return 2;
    }

    @Override
    public ChatInfoItemMuteChatViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_mute, parent, false);
        return new ChatInfoItemMuteChatViewHolder(view);
    }

    @Override
    public void bindView(final ChatInfoItem item, ChatInfoItemMuteChatRenderer.ChatInfoItemMuteChatViewHolder holder, final int position, final ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener listener) {
        // The cast assumes the adapter only passes items whose type is 2; any other item would
        // throw ClassCastException here.
        holder.textViewTitle.setText(((ChatInfoItemMuteChat) item).getTitle());
        holder.textViewSubtitle.setText(((ChatInfoItemMuteChat) item).getSubtitle());
        holder.switchMute.setChecked( ((ChatInfoItemMuteChat) item).isActive() );
        // Clicks are taken on the whole row layout, not the switch, and report the position
        // captured at bind time.
        if (listener != null) {
            holder.linearLayoutMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    /**
     * Looks up the row's views once, so each bind avoids repeated findViewById calls.
     */
    public class ChatInfoItemMuteChatViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayoutMute;
        TextView textViewTitle;
        TextView textViewSubtitle;
        Switch switchMute;

        public ChatInfoItemMuteChatViewHolder(View v) {
            super(v);
            linearLayoutMute = v.findViewById(R.id.layout_chat_info_mute_item);
            textViewTitle = v.findViewById(R.id.textview_chat_info_mute_item_title);
            textViewSubtitle = v.findViewById(R.id.textview_chat_info_mute_item_subtitle);
            switchMute = v.findViewById(R.id.switch_chat_info_mute_item);
        }
    }
}
