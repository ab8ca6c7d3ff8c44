/*
 * Builds section header rows as a TextView made in code and binds into it the title from a
 * ChatInfoItemListHeader. Headers ignore the click listener, so they do nothing on tap.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.utils.Utils;

public class ChatInfoItemListHeaderRenderer extends ViewRenderer<ChatInfoItemListHeader, ChatInfoItemListHeaderRenderer.ChatInfoItemListHeaderViewHolder> {

    @Override
    public void bindView(ChatInfoItem item, ChatInfoItemListHeaderViewHolder holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener clickListener) {
        // item must be a ChatInfoItemListHeader, or this cast throws ClassCastException.
        ChatInfoItemListHeader listHeaderItem = (ChatInfoItemListHeader) item;
        holder.textViewTitle.setText(listHeaderItem.getTitle());
    }

    @Override
    public ChatInfoItemListHeaderViewHolder createViewHolder(ViewGroup parent) {
        TextView textViewTitle = new TextView(parent.getContext());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The side margins use the activity_horizontal_margin dimension, whose float pixel value
        // is cut down to an int. The top margin is 10 dp and the bottom margin is 5 dp.
        textViewParams.setMargins((int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), Utils.dpToPx(10),
                (int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), Utils.dpToPx(5));
        textViewTitle.setLayoutParams(textViewParams);
        // Keeps the title to a single line, cut with an ellipsis at the end.
        textViewTitle.setMaxLines(1);
        textViewTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The size is given in sp, so 15 scales with the user's font size setting.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textViewTitle.setTypeface(App.getInstance().boldTypeface);
        // The color resource is resolved against the parent's context.
        int color = ContextCompat.getColor(parent.getContext(), R.color.grey_black_1000);
        textViewTitle.setTextColor(color);
        return new ChatInfoItemListHeaderViewHolder(textViewTitle);
    }

    @Override
    public int getType() {
        return ChatInfoItem.CHAT_INFO_ITEM_LIST_HEADER;
    }

    public class ChatInfoItemListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        public ChatInfoItemListHeaderViewHolder(View itemView) {
            super(itemView);
            // The row view is the TextView itself, so it is cast back rather than looked up by id.
            this.textViewTitle = (TextView) itemView;
        }
    }
}
