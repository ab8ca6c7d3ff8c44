/*
 * Renders the add-members row of the chat info list. createViewHolder inflates the row binding and
 * gives its text view the app's bold typeface. bindItem sends taps on the whole row to the item
 * click listener, passing the item and its position. The view type it reports, 14, is the same
 * value AddMembersItem returns.
 */
package app.chatinfo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemAddMembersBinding;

import com.zenvavan.glocomgo.App;

public final class AddMembersAdapter extends ChatItemRenderer<AddMembersItem, AddMembersAdapter.AddMembersHolder> {

	/**
	 * The tapped view is ignored; only the bound item and the position captured at bind time reach
	 * the listener.
	 */
	private static final void dispatchClick(ChatInfoAdapter.OnItemClickListener listener, ChatItem variable, int position, View view) {
		listener.onItemClick(variable, position);
	}

	@Override
	public void bindItem(ChatItem variable, AddMembersHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
		// If the listener is null, no click handler is set on the row.
		if (listener != null) {
			holder.itemView.setOnClickListener((view) -> dispatchClick(listener, variable, position, view));
		}

	}

	@Override
	public AddMembersHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
		ItemAddMembersBinding binding = ItemAddMembersBinding.inflate(inflater, parent, false);
		// The typeface is read from the App singleton, so App.getInstance() must already be set up
		// before any row is created.
		binding.text.setTypeface(App.getInstance().boldTypeface);
		return new AddMembersHolder(binding);
	}

	@Override
	public int getItemViewType() {
		return 14;
	}

	/**
	 * The holder keeps no fields of its own; the binding is used only to supply the root view.
	 */
	public final class AddMembersHolder extends RecyclerView.ViewHolder {
		public AddMembersHolder(ItemAddMembersBinding binding) {
			super(binding.getRoot());
		}
	}
}
