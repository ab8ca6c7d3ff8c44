/*
 * Renders the leave row. The holder finds its clickable layout and title view once. bindItem sets
 * the title from the LeaveItem text and, when a listener is given, sends layout taps with the item
 * and position to it. createViewHolder requires a non-null parent. View type 7 matches LeaveItem.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public class LeaveAdapter extends ChatItemRenderer<LeaveItem, LeaveAdapter.LeaveHolder> {

	public class LeaveHolder extends RecyclerView.ViewHolder {
		LinearLayout layout;
		TextView titleView;

		public LeaveHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layout_chat_info_leave_item);
			titleView = itemView.findViewById(R.id.textview_chat_info_leave_item_title);
		}
	}

	@Override
	public LeaveHolder createViewHolder(ViewGroup parent) {
		// create a new view.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflate the layout view you have created for the list rows in leave view.
		View view = inflater.inflate(R.layout.list_item_chat_info_leave, parent, false);

		LeaveHolder holder = new LeaveHolder(view);
		return holder;
	}

	@Override
	public void bindItem(final ChatItem item, LeaveHolder holder, final int position, final ChatInfoAdapter.OnItemClickListener listener) {
		// The cast requires a LeaveItem. The text is set on every bind, so a recycled row shows
		// the current label.
		holder.titleView.setText(((LeaveItem) item).getText());
		// With a null listener no click handler is set on the layout.
		if (listener != null) {
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(item, position);
				}
			});
		}
	}

	@Override
	public int getItemViewType() {
		return 7;
	}
}
