/*
 * Renders the create-conference row. createViewHolder inflates its layout and finds the inner
 * LinearLayout. bindItem makes taps on that layout report the item and its position to the click
 * listener. parent is dereferenced directly here, so it must not be null. View type 9 matches
 * CreateConfItem.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public class CreateConfAdapter extends ChatItemRenderer<CreateConfItem, CreateConfAdapter.CreateConfHolder> {

	public class CreateConfHolder extends RecyclerView.ViewHolder {
		/**
		 * Clicks are attached to this inner layout, not to the whole item view.
		 */
		LinearLayout layout;

		public CreateConfHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layout_chat_info_conf);
		}
	}

	@Override
	public CreateConfHolder createViewHolder(ViewGroup parent) {
		// create a new view.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflate the layout view you have created for the list rows in conference list.
		View view = inflater.inflate(R.layout.list_item_chat_info_create_conf, parent, false);

		CreateConfHolder holder = new CreateConfHolder(view);
		return holder;
	}

	@Override
	public void bindItem(final ChatItem item, CreateConfHolder holder, final int position, final ChatInfoAdapter.OnItemClickListener listener) {
		// With a null listener the layout gets no click handler.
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
		return 9;
	}
}
