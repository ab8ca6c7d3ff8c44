/*
 * Backs an editable list whose rows are either navigation items or divider rows, all held in one
 * list that the activity builds and passes in. Item rows start a drag through the supplied
 * ItemTouchHelper as soon as they are touched, and moveItem reorders that same list in place. The
 * activity reads the result back through getVisibleItems and getHiddenItems, which split the list
 * at the divider. Entries before the first divider are the bottom items, and entries after the
 * last divider are the side items.
 */
package com.zenvavan.glocomgo.ui.settings.editablenav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navigation.NavItem;

class BottomNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller and mutated in place by moveItem. Where the divider entry (type 1)
     * sits in this list decides which items count as visible and which as hidden.
     */
    private List<NavEntry> items;
    private LayoutInflater inflater;
    /**
     * Used only to start a drag by hand when an item row is touched.
     */
    private ItemTouchHelper touchHelper;

    public BottomNavAdapter(Context context, ItemTouchHelper touchHelper, List<NavEntry> items) {
        this.context = context;
        this.items = items;
        this.touchHelper = touchHelper;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Walks backwards from the end and stops at the first divider it meets, then reverses the
     * result. This yields the entries after the last divider, in list order. With the divider last
     * the result is empty; with no divider every entry is returned.
     */
    public List<NavItem> getHiddenItems() {

        List<NavItem> list = new ArrayList<>();

        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getType() == 1)
                break;

            list.add(items.get(i).getItem());
        }

        Collections.reverse(list);
        return list;
    }

    /**
     * Collects entries from the start up to, but not including, the first divider. With the
     * divider at position 0 the result is empty.
     */
    public List<NavItem> getVisibleItems() {
        List<NavItem> list = new ArrayList<>();

        for (NavEntry e : items) {
            if (e.getType() == 1)
                break;

            list.add(e.getItem());
        }

        return list;
    }

    /**
     * Moves the entry by swapping adjacent pairs, so the entries in between slide one step toward
     * the vacated slot. For example, moving 1 to 3 swaps (1,2) and then (2,3), leaving the old
     * entries 2 and 3 at positions 1 and 2. Calling it again with the positions exchanged restores
     * the previous order, which the activity relies on to undo a move.
     */
    public void moveItem(int fromPosition, int toPosition) {

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        // Reports only this one move to RecyclerView instead of a full data change.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder iholder = (ItemViewHolder) holder;
            iholder.nameView.setText(items.get(position).getItem().getTitle());

            Drawable drawable = context.getResources().getDrawable(items.get(position).getItem().getIconRes(context));
            drawable.setTint(context.getResources().getColor(R.color.accentColor));
            iholder.iconView.setImageDrawable(drawable);

            ((ItemViewHolder) holder).container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starts dragging on the first touch down. This is the only way a drag begins,
                    // because the activity's callback turns long-press drag off. Returning false
                    // leaves the event unconsumed.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }

        // Divider rows only show the entry's label and get no touch listener, so they cannot be
        // picked up. Items can still be dragged past them.
        if (holder instanceof DividerViewHolder) {
            DividerViewHolder dholder = (DividerViewHolder) holder;
            dholder.title.setText(items.get(position).label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These view type values match NavEntry's type field, as returned by getItemViewType.
        switch (viewType) {
            case 1: { // divider
                return new DividerViewHolder(inflater.inflate(R.layout.list_item_bottom_nav_edit_divider, parent, false));
            } case 2: { // item
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_bottom_nav_edit, parent, false));
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * One row of the list. The label constructor makes a divider (type 1) with no NavItem; the
     * NavItem constructor makes an item (type 2) with no label.
     */
    public static class NavEntry {

        /** 1 - Divider, 2 - item */
        private int type;
        private String label;
        private NavItem item;

        public NavEntry(String label) {
            this.label = label;
            type = 1;
        }

        public NavEntry(NavItem item) {
            type = 2;
            this.item = item;
        }

        public NavItem getItem() {
            return item;
        }
        public int getType() {
            return type;
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public DividerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.list_item_bottom_nav_edit_divider_name);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public TextView nameView;
        public ImageView handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The whole inflated row is cast to LinearLayout and receives the drag-start touch
            // listener, so the layout's root must be a LinearLayout.
            this.container = (LinearLayout) itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.list_item_botton_nav_edit_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.list_item_botton_nav_edit_name);
            this.handleView = (ImageView) itemView.findViewById(R.id.list_item_botton_nav_edit_handle);
        }

    }


}
