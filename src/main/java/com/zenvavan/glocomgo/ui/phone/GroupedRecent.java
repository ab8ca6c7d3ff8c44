package com.zenvavan.glocomgo.ui.phone;

import com.zenvavan.glocomgo.roomdb.Recent;

/**
 * One row of the grouped call history: the latest call of a run of calls with the same number
 * and direction (the group criteria), and how many calls the run holds. RecentDao fills it from
 * its grouping query.
 */
public class GroupedRecent extends Recent {
    private int itemsGrouped;

    public int getItemsGrouped() {
        return itemsGrouped;
    }

    public void setItemsGrouped(int itemsGrouped) {
        this.itemsGrouped = itemsGrouped;
    }

    @Override
    public String toString() {
        return "GroupedRecent{id=" + getId() + ", number='" + getNumber() + "', direction=" + getDirection()
                + ", itemsGrouped=" + itemsGrouped + '}';
    }
}
