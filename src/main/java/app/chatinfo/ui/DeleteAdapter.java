/*
 * Renders the delete row. The holder finds its clickable layout and title view once. bindItem sets
 * the title from the DeleteItem text and, when a listener is given, sends layout taps with the
 * item and position to it. createViewHolder requires a non-null parent. View type 8 matches
 * DeleteItem.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public class DeleteAdapter extends ChatItemRenderer<DeleteItem, DeleteAdapter.DeleteHolder> {

	public class DeleteHolder extends RecyclerView.ViewHolder {
		LinearLayout layout;
		TextView titleView;

		public DeleteHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layout_chat_info_delete_item);
			titleView = itemView.findViewById(R.id.textview_chat_info_delete_item_title);
		}
	}

	@Override
	public DeleteHolder createViewHolder(ViewGroup parent) {
		// create a new view.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflate the layout view you have created for the list rows in delete view.
		View view = inflater.inflate(R.layout.list_item_chat_info_delete, parent, false);

		DeleteHolder holder = new DeleteHolder(view);
		return holder;
	}

	@Override
	public void bindItem(final ChatItem item, DeleteHolder holder, final int position, final ChatInfoAdapter.OnItemClickListener listener) {
		// The cast requires a DeleteItem. The text is set on every bind, so a recycled row always
		// shows the current item's label.
		holder.titleView.setText(((DeleteItem) item).getText());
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
		return 8;
	}
}
