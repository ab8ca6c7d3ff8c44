/*
 * Renders the assign-admin button row. createViewHolder inflates the button layout, and the holder
 * looks up its TextView once. bindItem shows the button and routes its clicks to the item click
 * listener only when the AssignAdminItem is visible; otherwise it collapses the button. The view
 * type 10 matches AssignAdminItem.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public final class AssignAdminAdapter extends ChatItemRenderer<AssignAdminItem, AssignAdminAdapter.AssignAdminHolder> {

	/**
	 * The listener is checked at click time, so binding with a null listener still installs a
	 * handler that does nothing.
	 */
	private static final void dispatchClick(ChatInfoAdapter.OnItemClickListener listener, ChatItem item, int position, View view) {
		if (listener != null) {
			listener.onItemClick(item, position);
		}
	}

	@Override
	public void bindItem(ChatItem item, AssignAdminHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
		// The cast requires that only AssignAdminItem instances are bound here; any other ChatItem
		// raises ClassCastException.
		if (((AssignAdminItem) item).getVisible()) {
			holder.getButton().setVisibility(View.VISIBLE);
			holder.getButton().setOnClickListener((view) -> dispatchClick(listener, item, position, view));
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
			holder.getButton().setVisibility(View.GONE);
		}

	}

	@Override
	public AssignAdminHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
		View view = inflater.inflate(R.layout.list_item_chat_info_assign_button, parent, false);
		return new AssignAdminHolder(view);
	}

	@Override
	public int getItemViewType() {
		return 10;
	}

	public static final class AssignAdminHolder extends RecyclerView.ViewHolder {
		private final TextView button;

		public AssignAdminHolder(View itemView) {
			super(itemView);

			View view = itemView.findViewById(R.id.chatInfoFragmentAssignAdminTextView);

			// The cast requires the layout to have a TextView, or a subclass of it, under this id;
			// otherwise creating the holder fails.
			this.button = (TextView) view;
		}

		public final TextView getButton() {
			return this.button;
		}
	}
}
