/*
 * Inflates the add-participant row layout and, when a click listener is supplied, reports taps
 * anywhere on the row to it with the bound position. View type 5 pairs this renderer with
 * AddParticipantItem in ChatInfoAdapter.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;

import com.zenvavan.communicatorgo6play.R;

public class AddParticipantRenderer extends ChatItemRenderer<AddParticipantItem, AddParticipantRenderer.AddParticipantViewHolder> {

    @Override
    public AddParticipantViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_info_add_participant, parent, false);
        return new AddParticipantRenderer.AddParticipantViewHolder(view);
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public void bindItem(final ChatItem item, AddParticipantViewHolder viewHolder, final int position, final OnItemClickListener listener) {
        // With a null listener no handler is set, so the row keeps any handler that an earlier
        // bind attached.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                listener.onItemClick(item, position);
                }
            });
        }
    }

    public class AddParticipantViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public AddParticipantViewHolder(View view) {
            super(view);

            // The cast needs the layout's root view to be a LinearLayout; any other root makes
            // holder creation throw ClassCastException.
            container = (LinearLayout) view;
        }

    }
}
