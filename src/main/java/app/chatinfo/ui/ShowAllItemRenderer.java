/*
 * Renders the show-all-participants row (view type 6) as a TextView built in code rather than
 * inflated from a layout. createViewHolder sets all visual properties once: full width with
 * margins, one ellipsized line, 15sp bold accent-colored text, the show-all string and the theme's
 * selectable background for touch feedback. bindItem only attaches the click handler, because the
 * text is the same for every item.
 */
package app.chatinfo.ui;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;
import com.zenvavan.glocomgo.utils.Utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

public class ShowAllItemRenderer extends ChatItemRenderer<ShowAllItem, ShowAllItemRenderer.ShowAllViewHolder> {

    @Override
    public ShowAllViewHolder createViewHolder(ViewGroup parent) {

        TextView textView = new TextView(parent.getContext());
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both side margins come from the activity_horizontal_margin dimension; the top margin is
        // 5dp and the bottom margin 15dp, converted to pixels by Utils.dpToPx.
        params.setMargins((int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin),
                Utils.dpToPx(5),
                (int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin),
                Utils.dpToPx(15));
        textView.setLayoutParams(params);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(App.getInstance().boldTypeface);
        textView.setTextColor(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.accentColor));
        textView.setText(parent.getContext().getString(R.string.show_all_participants));

        TypedValue outValue = new TypedValue();
        // Resolving the attribute through the parent's theme gives the drawable resource id of its
        // selectable item background, which setBackgroundResource then applies.
        parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        return new ShowAllViewHolder(textView);
    }

    @Override
    public void bindItem(final ChatItem item, ShowAllViewHolder viewHolder, final int position, final OnItemClickListener listener) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so the handler is attached even when there is
                // no listener, and a tap then does nothing.
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    public class ShowAllViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ShowAllViewHolder(View view) {
            super(view);

            textView = (TextView) view;
        }
    }
}
