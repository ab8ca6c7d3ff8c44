package app.chatinfo.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches each item to the renderer registered under the item's view type. Every ChatItem type
 * shown must have a renderer with an equal getItemViewType, or binding throws.
 */
public class ChatInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SparseArray<ChatItemRenderer> renderers = new SparseArray<>();

    private CopyOnWriteArrayList<ChatItem> items;     // list of Chat Info items to be displayed
    private final OnItemClickListener listener;       // click listener for the items in list


    /**
     * Public constructor for ChatInfoAdapter
     * @param items List of ChatItems to be displayed in RecyclerView
     * @param listener ChatInfoAdapter.OnItemClickListener implementation for handling clicks on RecyclerView items
     */
    public ChatInfoAdapter(CopyOnWriteArrayList<ChatItem> items, OnItemClickListener listener) {
        // Each renderer must report a distinct view type. A duplicate makes this constructor
        // throw.
        registerRenderer(new TitleAdapter());
        registerRenderer(new MuteItemRenderer());
        registerRenderer(new ChatInfoTitleRenderer());
        registerRenderer(new ContactItemRenderer());
        registerRenderer(new AddParticipantRenderer());
        registerRenderer(new ShowAllItemRenderer());
        registerRenderer(new DeleteAdapter());
        registerRenderer(new LeaveAdapter());
        registerRenderer(new CreateConfAdapter());
        registerRenderer(new AssignAdminAdapter());
        registerRenderer(new FullHistoryRenderer());
        registerRenderer(new ActionItemRenderer());
        registerRenderer(new SecondaryActionItemRenderer());
        registerRenderer(new AddMembersAdapter());
        registerRenderer(new ChatImageAdapter());

        this.items = items;
        this.listener = listener;
    }

    /**
     * Keyed by the renderer's view type. Registering a second renderer for the same type throws
     * instead of replacing the first.
     */
    public void registerRenderer(ChatItemRenderer renderer) {
        int viewType = renderer.getItemViewType();
        if (renderers.get(viewType) != null)
            throw new RuntimeException("ViewRenderer already exist with this type: " + viewType);
        renderers.put(viewType, renderer);
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = getItem(position);
        // 0 is returned only for null items. When items is null the count is 0, so this is not
        // reached in normal use.
        return item != null ? item.getViewType() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatItem item = getItem(position);

        // Looked up by the item's type, not by the holder's. Both come from the same item, so they
        // agree.
        ChatItemRenderer r = renderers.get(item.getViewType());
        if (r == null)
            throw new RuntimeException("Not supported View Holder: " + holder);

        r.bindItem(item, holder, position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemRenderer r = renderers.get(viewType);
        if (r == null)
            throw new RuntimeException("Not supported Item View Type: " + viewType);

        return r.createViewHolder(parent);
    }

    /**
     * Return the ChatItem at the given position in RecyclerView
     * @param position position of ChatItem
     * @return ChatItem for given position or null if items list is not set
     */
    private ChatItem getItem(int position) {
        // Position must be within the list's current size. A list shrunk without notifying the
        // adapter can make get throw.
        return items == null ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(ChatItem chatItem, int position);
    }
}
