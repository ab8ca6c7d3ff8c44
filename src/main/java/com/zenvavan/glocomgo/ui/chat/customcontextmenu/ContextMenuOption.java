package com.zenvavan.glocomgo.ui.chat.customcontextmenu;

import android.view.View;

/**
 * One entry of the legacy context menu: its text, optional icon (-1 for none), id and priority
 * (lower sorts first), and the action run when it is tapped.
 */
public class ContextMenuOption implements Comparable<ContextMenuOption> {
    private final int id;
    private final int priority;
    private final String text;
    private int imageResource = -1;
    private View.OnClickListener onClickListener;

    public ContextMenuOption(String text) {
        this(0, 1, text);
    }

    public ContextMenuOption(int id, int priority, String text) {
        this.id = id;
        this.priority = priority;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getText() {
        return text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Runs the option's action; an option without one does nothing. */
    public void performClick(View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    @Override
    public int compareTo(ContextMenuOption other) {
        return Integer.compare(priority, other.priority);
    }
}
