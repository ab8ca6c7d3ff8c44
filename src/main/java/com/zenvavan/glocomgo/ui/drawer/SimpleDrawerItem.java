package com.zenvavan.glocomgo.ui.drawer;

import androidx.annotation.DrawableRes;

/**
 * One entry of the side drawer menu: the navigation id it opens, its title, its icon and the
 * number of unread items shown beside it (0 shows none).
 */
public class SimpleDrawerItem {

    private final int id;
    private final String name;
    @DrawableRes
    private final int iconResId;
    private int notifCount;

    public SimpleDrawerItem(int id, String name, @DrawableRes int iconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public int getNotifCount() {
        return notifCount;
    }

    public void setNotifCount(int notifCount) {
        this.notifCount = notifCount;
    }
}
