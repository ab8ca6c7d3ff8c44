package app.chatinfo.ui;

/**
 * Interface implemented by any item that can be handled as a RecyclerView element in the Chat Info screen.
 * Unique for each RecyclerView Item is an int viewType returned by {@link #getViewType()}. This viewType
 * binds the item with ViewHolder (created in {@link androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)})
 * and data binding (done in {@link androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(ViewHolder, int)}).
 */
public interface ChatItem {

    /**
     * Unique per each ChatItem, to be used to differentiate items inside RecyclerView
     * and to construct the appropriate ViewHolder.
     * @return viewType
     */
    int getViewType();
}
