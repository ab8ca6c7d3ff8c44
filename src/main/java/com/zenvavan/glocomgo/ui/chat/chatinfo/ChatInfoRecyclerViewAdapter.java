/*
 * Feeds the chat info RecyclerView from a list of ChatInfoItem and hands view work to renderers
 * keyed by type number. getItemViewType takes each item's getItemType, and onCreateViewHolder asks
 * the renderer with that key for a holder. onBindViewHolder looks the renderer up again from the
 * item and has it fill the holder and wire clicks to the listener. All renderers are registered in
 * the constructor before any row is shown.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatInfoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps each type number to exactly one renderer.
     */
    private final SparseArray<ViewRenderer> mRenderers = new SparseArray<>();
    /**
     * The caller's list is kept as-is, not copied, so later changes to it show up on the next
     * read.
     */
    private CopyOnWriteArrayList<ChatInfoItem> mItems;
    private final OnChatInfoItemClickListener mListener;

    public ChatInfoRecyclerViewAdapter(CopyOnWriteArrayList<ChatInfoItem> items, OnChatInfoItemClickListener listener) {
        // A duplicate type makes registerRenderer throw. A new row type therefore needs a unique
        // number in both its item and its renderer.
        registerRenderer(new ChatInfoItemChatNameRenderer());
        registerRenderer(new ChatInfoItemMuteChatRenderer());
        registerRenderer(new ChatInfoItemListHeaderRenderer());
        registerRenderer(new ChatInfoItemParticipantRenderer());
        registerRenderer(new ChatInfoItemAddParticipantRenderer());
        registerRenderer(new ChatInfoItemShowAllRenderer());
        registerRenderer(new ChatInfoItemDeleteChatRenderer());
        registerRenderer(new ChatInfoItemLeaveChatRenderer());
        registerRenderer(new ChatInfoItemCreateConferenceRenderer());
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        ChatInfoItem chatInfoItem = getItem(position);
        // A null list yields type 0, but getItemCount is then 0, so RecyclerView does not normally
        // ask.
        return chatInfoItem != null ? chatInfoItem.getItemType() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewRenderer viewRenderer = mRenderers.get(viewType);

        if (viewRenderer == null) {
            // Fails fast when an item reports a type that has no registered renderer.
            throw new RuntimeException("Not supported Item View Type: " + viewType);
        }

        return viewRenderer.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatInfoItem item = getItem(position);
        // The renderer is found from the item, not the holder. This works because the same item
        // type chose the holder's renderer in getItemViewType.
        ViewRenderer viewRenderer = mRenderers.get(item.getItemType());

        if (viewRenderer == null) {
            throw new RuntimeException("Not supported View Holder: " + holder);
        }

        // noinspection unchecked
        viewRenderer.bindView(item, holder, position, mListener);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @SuppressWarnings("unchecked")
    private ChatInfoItem getItem(int position) {
        // There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException
        // from the list.
        return mItems == null ? null : mItems.get(position);
    }

    @SuppressWarnings("unchecked")
    public void registerRenderer(ViewRenderer renderer) {
        int type = renderer.getType();

        if (mRenderers.get(type) != null) {
            throw new RuntimeException("ViewRenderer already exist with this type: " + type);
        }

        //noinspection unchecked
        mRenderers.put(type, renderer);
    }

    /**
     * Callback that renderers pass row clicks to, along with the bound item and its position.
     */
    public interface OnChatInfoItemClickListener {

        void onItemClick(ChatInfoItem item, int position);

        void onItemLongClick(ChatInfoItem item, int position);
    }
}
