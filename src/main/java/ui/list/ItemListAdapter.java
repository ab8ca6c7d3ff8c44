/*
 * Base for CallOptionAdapter, ContextMenuAdapter, DeviceSwitchAdapter and ExtensionNumberAdapter,
 * holding the ContextMenuItem list they index by position.
 */
package ui.list;

import android.widget.BaseAdapter;

import app.chat.contextmenu.ContextMenuItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ItemListAdapter extends BaseAdapter {

    private List<? extends ContextMenuItem> items;

    public ItemListAdapter(final List<? extends ContextMenuItem> list) {
        this.items = list;
    }

    public final void setItems(final List<? extends ContextMenuItem> items) {
        // Only swaps the reference and does not call notifyDataSetChanged, so callers must refresh
        // the view themselves.
        this.items = items;
    }

    public final List<ContextMenuItem> getItems() {
        return (List<ContextMenuItem>)this.items;
    }

    // Empty list
    public ItemListAdapter() {
        this(CollectionsKt.emptyList());
    }
}
