/*
 * Renders the show-all row without a layout file. It builds a single-line bold TextView in code,
 * styled with the primary color and the show_all_participants text, and uses that view as the
 * holder's item view. Binding only sets a click handler, which forwards to the listener when one
 * exists.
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

public class ChatInfoItemShowAllRenderer extends ViewRenderer<ChatInfoItemShowAll, ChatInfoItemShowAllRenderer.ChatInfoItemShowAllViewHolder> {

    @Override
    public int getType() {
        // Matches ChatInfoItemShowAll's item type 6.
        return 6;
    }

    @Override
    public ChatInfoItemShowAllViewHolder createViewHolder(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins come from the activity margin dimension, and vertical ones are 5 dp
        // converted to pixels. getDimension returns pixels as a float, which the cast truncates.
        layoutParams.setMargins((int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), Utils.dpToPx(5), (int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), Utils.dpToPx(5));
        textView.setLayoutParams(layoutParams);
        // One line with an end ellipsis stops long translations from wrapping.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(App.getInstance().boldTypeface);
        textView.setTextColor(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.primary));
        // The text is fixed when the view is created, so bindView never has to set it.
        textView.setText(parent.getContext().getString(R.string.show_all_participants));
        return new ChatInfoItemShowAllViewHolder(textView);
    }

    @Override
    public void bindView(final ChatInfoItem item, ChatInfoItemShowAllRenderer.ChatInfoItemShowAllViewHolder holder, final int position, final ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener listener) {
        // The handler is always attached and checks for a null listener only when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    public class ChatInfoItemShowAllViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle;

        public ChatInfoItemShowAllViewHolder(View v) {
            super(v);
            // The item view is the TextView built in createViewHolder, so this cast holds for
            // holders made there.
            textViewTitle = (TextView) v;
        }
    }
}
