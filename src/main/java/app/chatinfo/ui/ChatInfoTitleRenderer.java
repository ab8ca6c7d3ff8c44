/*
 * Renders the chat title row (view type 3) from an EditItem: the name in bold, an optional
 * subtitle line and an admin icon. createViewHolder looks up the three views once and records the
 * subtitle view's original colors. bindItem can then restore those colors when a recycled holder
 * is reused. Each branch in bindItem sets visibility and color explicitly, so no visual state
 * carries over from a previously bound item.
 */
package app.chatinfo.ui;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

public class ChatInfoTitleRenderer extends ChatItemRenderer<EditItem, ChatInfoTitleRenderer.TitleViewHolder> {
    @Override
    public ChatInfoTitleRenderer.TitleViewHolder createViewHolder(ViewGroup parent) {
        // When no parent is given, the application instance serves as the Context for the
        // inflater.
        View v = LayoutInflater.from(parent != null ? parent.getContext() : App.getInstance())
                .inflate(R.layout.list_item_chat_info_title, parent, false);

        return new ChatInfoTitleRenderer.TitleViewHolder(v);
    }

    @Override
    public void bindItem(ChatItem item, ChatInfoTitleRenderer.TitleViewHolder viewHolder, int position, OnItemClickListener listener) {
        EditItem editItem = (EditItem) item;
        viewHolder.titleView.setText(editItem.getName());
        viewHolder.titleView.setTypeface(App.getInstance().boldTypeface);

        // Any selection other than -1 shows the admin icon and paints the subtitle in the
        // destructive color. A value of -1 hides the icon and brings back the recorded default
        // colors.
        if (editItem.getSelection() != -1) {
            viewHolder.adminIcon.setVisibility(View.VISIBLE);
            viewHolder.adminIcon.setImageResource(R.drawable.ic_admin);

            viewHolder.infoView.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.destructiveColor));
        }
        else {
            viewHolder.adminIcon.setVisibility(View.GONE);
            viewHolder.infoView.setTextColor(viewHolder.defaultInfoColors);
        }

        // TextUtils.isEmpty also covers null, so both a null and an empty subtitle hide the info
        // line instead of showing blank text.
        if (!TextUtils.isEmpty(editItem.getSubtitle())) {
            viewHolder.infoView.setText(editItem.getSubtitle());
            viewHolder.infoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType() {
        return 3;
    }


    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        ImageView adminIcon;
        TextView titleView;
        TextView infoView;
        ColorStateList defaultInfoColors;

        public TitleViewHolder(View view) {
            super(view);

            adminIcon = view.findViewById(R.id.chatInfoFragmentIconImageView);
            titleView = view.findViewById(R.id.chatInfoFragmentTitleTextView);
            infoView = view.findViewById(R.id.chatInfoFragmentInfoTextView);
            // Read before any bind has changed the color, so it holds the layout's own colors for
            // later restoring.
            defaultInfoColors = infoView.getTextColors();
        }
    }
}
