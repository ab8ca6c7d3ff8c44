/*
 * Builds the chat name row as a plain TextView in code and binds into it the name from a
 * ChatInfoItemChatName item. Taps on the row go to the click listener.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.utils.Utils;

public class ChatInfoItemChatNameRenderer extends ViewRenderer<ChatInfoItemChatName, ChatInfoItemChatNameRenderer.ChatInfoItemChatNameViewHolder> {

    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemChatNameViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        // item must be a ChatInfoItemChatName; any other type makes this cast throw
        // ClassCastException.
        ChatInfoItemChatName chatNameItem = (ChatInfoItemChatName) item;
        holder.textViewChatName.setText(chatNameItem.getName());
        // The handler is set even when there is no listener, and it checks for null at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public ChatInfoItemChatNameViewHolder createViewHolder(ViewGroup parent) {
        TextView textViewChatName = new TextView(parent.getContext());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves 20 dp above and below the name, converted to pixels by Utils.dpToPx.
        textViewParams.setMargins(0, Utils.dpToPx(20), 0, Utils.dpToPx(20));
        textViewChatName.setLayoutParams(textViewParams);
        // Long names stop at three lines and end in an ellipsis.
        textViewChatName.setMaxLines(3);
        textViewChatName.setEllipsize(TextUtils.TruncateAt.END);
        textViewChatName.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewChatName.setTypeface(App.getInstance().boldTypeface);
        int color = ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.primary);
        textViewChatName.setTextColor(color);
        // setTextAppearance(int) exists only from API 23, so older devices keep only the typeface
        // and color set above. On newer devices, any attribute the headline style defines replaces
        // those values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textViewChatName.setTextAppearance(R.style.TextAppearance_AppCompat_Headline);
        }
        return new ChatInfoItemChatNameViewHolder(textViewChatName);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_CHAT_NAME;
    }

    public class ChatInfoItemChatNameViewHolder extends RecyclerView.ViewHolder {
        TextView textViewChatName;

        public ChatInfoItemChatNameViewHolder(View itemView) {
            super(itemView);
            // The row view is the TextView itself, so it is cast back rather than looked up by id.
            this.textViewChatName = (TextView) itemView;
        }
    }
}
