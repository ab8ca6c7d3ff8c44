/*
 * Contract for one kind of chat info row: create a holder for a parent, bind an item with its
 * position and click listener, and report the view type it handles.
 */
package app.chatinfo.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChatItemRenderer<Item extends ChatItem, VH extends RecyclerView.ViewHolder> {

	/**
	 * The item arrives typed as ChatItem rather than Item, so each implementation casts or checks
	 * it itself.
	 */
	public abstract void bindItem(ChatItem item, VH holder, int position, ChatInfoAdapter.OnItemClickListener listener);

	public abstract VH createViewHolder(ViewGroup parent);

	public abstract int getItemViewType();
}
