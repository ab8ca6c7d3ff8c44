package com.zenvavan.glocomgo.ui.phone;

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

    @Override
    public String toString() {
        return "GroupedRecent{id=" + id + ", number='" + number + "', direction=" + direction
                + ", itemsGrouped=" + itemsGrouped + '}';
    }
}
