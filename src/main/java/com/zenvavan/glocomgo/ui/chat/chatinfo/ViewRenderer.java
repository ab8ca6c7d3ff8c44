/*
 * Contract for one kind of row. Its type number keys it in the adapter, createViewHolder builds
 * its views, and bindView fills them and wires clicks.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewRenderer<Item extends ChatInfoItem, VH extends RecyclerView.ViewHolder> {

    public abstract int getType();

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindView(ChatInfoItem item, VH holder, int position, ChatInfoRecyclerViewAdapter.OnChatInfoItemClickListener listener);
}
