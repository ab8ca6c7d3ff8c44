/*
 * Holds one context menu entry: a title, an optional subtitle, a click listener and a selected
 * flag, plus kind and priority numbers. Only priority takes part in ordering, through compareTo.
 */
package app.chat.contextmenu;

import android.view.View;

public class ContextMenuItem implements Comparable {
    private ItemClickListener listener;
    private String subtitle;
    private String title;
    /**
     * Stays 0 unless the three-argument constructor sets it.
     */
    private int kind = 0;
    /**
     * Stays 1 unless the three-argument constructor sets it, so items built by the other
     * constructors all sort as equals.
     */
    private int priority = 1;
    private int position = -1;
    private boolean selected = false;

    public interface ItemClickListener {
        void onClick(View view);
    }

    public ContextMenuItem(String title) {
        this.title = title;
    }

    public ContextMenuItem(String title, ItemClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public ContextMenuItem(int kind, int priority, String title) {
        this.kind = kind;
        this.priority = priority;
        this.title = title;
    }

    public ContextMenuItem(String title, String subtitle, ItemClickListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof ContextMenuItem) {
            ContextMenuItem other = (ContextMenuItem) o;
            return Integer.compare(getPriority(), other.getPriority());
        }
        return 0;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getKind() {
        return this.kind;
    }

    public int getPosition() {
        return this.position;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Does nothing when no listener was set, as with the title-only constructor. The dialog still
     * dismisses after this call.
     */
    public void performClick(View view) {
        ItemClickListener itemClickListener = this.listener;
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
