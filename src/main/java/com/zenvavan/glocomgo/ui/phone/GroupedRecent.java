package com.zenvavan.glocomgo.ui.phone;

import android.text.TextUtils;

import com.zenvavan.communicatorgo6play.R;

/**
 * One row of the grouped call history: the latest call of a run of calls with the same number
 * and direction (the group criteria), and how many calls the run holds. RecentDao fills it from
 * its grouping query.
 */
public class GroupedRecent {

    private long id;

    private String name;

    private String number;

    private String avatar;

    /** Time of the latest call of the group, in milliseconds. */
    private long date;

    /** Duration of the latest call, in seconds. */
    private long duration;

    private int direction;

    private int type;

    private long groupCriteria;

    private int itemsGrouped;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupCriteria() {
        return groupCriteria;
    }

    public void setGroupCriteria(long groupCriteria) {
        this.groupCriteria = groupCriteria;
    }

    public int getItemsGrouped() {
        return itemsGrouped;
    }

    public void setItemsGrouped(int itemsGrouped) {
        this.itemsGrouped = itemsGrouped;
    }

    /** Type 3 is an instant (dynamic) conference, as in the call history's rows. */
    public boolean isInstantConference() {
        return type == 3;
    }

    /**
     * Only digits, '#', '+' and '*' can be dialed back. For example, "*97" passes and "+1 555"
     * fails on the space.
     */
    public boolean isCallableNumber() {
        return !TextUtils.isEmpty(number) && number.matches("^[0-9#\\+\\*]+$");
    }

    /**
     * The icon of the direction (0 incoming, 1 outgoing, 2 missed); -1 for an unknown direction,
     * which is no resource.
     */
    public int getDirectionImageResource() {
        if (direction == 0) {
            return R.drawable.ic_incoming_call;
        } else if (direction == 1) {
            return R.drawable.ic_outgoing_call;
        } else if (direction == 2) {
            return R.drawable.ic_missed_call;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "GroupedRecent{id=" + id + ", number='" + number + "', direction=" + direction
                + ", itemsGrouped=" + itemsGrouped + '}';
    }
}
