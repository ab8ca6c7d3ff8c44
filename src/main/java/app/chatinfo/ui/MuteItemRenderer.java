/*
 * Renders the mute row (view type 2) from a MuteItem as a title plus a switch. When the item's
 * switch is enabled, the switch shows the item's checked state. Otherwise the switch is forced off
 * and disabled. Taps on the row container go to the adapter's listener with the item and its bound
 * position.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chatinfo.ui.ChatInfoAdapter.OnItemClickListener;

import com.zenvavan.communicatorgo6play.R;

public class MuteItemRenderer extends ChatItemRenderer<MuteItem, MuteItemRenderer.MuteViewHolder> {
    @Override
    public MuteViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_info_mute, parent, false);

        return new MuteItemRenderer.MuteViewHolder(view);
    }

    @Override
    public void bindItem(final ChatItem item, MuteViewHolder viewHolder, final int position, final OnItemClickListener listener) {
        viewHolder.titleView.setText(((MuteItem)item).getTitle());
        if (((MuteItem)item).isSwitchEnabled()) {
            viewHolder.muteSwitch.setChecked(((MuteItem) item).isChecked());
            viewHolder.muteSwitch.setEnabled(true);
        } else {
            // A disabled switch always shows unchecked whatever isChecked returns, so a recycled
            // holder cannot keep a stale on state.
            viewHolder.muteSwitch.setChecked(false);
            viewHolder.muteSwitch.setEnabled(false);
        }

        if (listener != null) {
            // Each bind replaces the handler, so the position reported is the one this holder was
            // last bound to.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    public class MuteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleView;
        Switch muteSwitch;

        public MuteViewHolder(View view) {
            super(view);

            container = (LinearLayout) view.findViewById(R.id.layout_chat_info_mute_item);
            titleView = (TextView) view.findViewById(R.id.textview_chat_info_mute_item_title);
            muteSwitch = (Switch) view.findViewById(R.id.switch_chat_info_mute_item);
        }
    }
}
