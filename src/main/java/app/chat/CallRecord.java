package app.chat;

import android.text.TextUtils;

/**
 * One row of the grouped call history: the newest call of a group of calls (same direction,
 * number and day, one group_criteria) with the number of calls in the group.
 */
public class CallRecord extends RecentCall {
    private int itemsGrouped;

    public CallRecord() {
    }

    public void setItemsGrouped(int itemsGrouped) {
        this.itemsGrouped = itemsGrouped;
    }

    /**
     * The number of calls in the group.
     */
    public int getCount() {
        return itemsGrouped;
    }

    public void setId(long id) {
        setRowId(id);
    }

    public long getId() {
        return getRowId();
    }

    public long getItemId() {
        return getRowId();
    }

    public void setName(String name) {
        setRemoteName(name);
    }

    public void setNumber(String number) {
        setRemoteNumber(number);
    }

    public String getNumber() {
        return getRemoteNumber();
    }

    /**
     * The name of the other side, or "" when none is known.
     */
    public String getContactName() {
        String name = getRemoteName();
        return name != null ? name : "";
    }

    public String getPhotoUri() {
        return getAvatar();
    }

    /**
     * The name of the other side, or the number when no name is known.
     */
    public String getDisplayName() {
        String name = getRemoteName();
        return TextUtils.isEmpty(name) ? getRemoteNumber() : name;
    }

    public boolean hasNumber() {
        return !TextUtils.isEmpty(getRemoteNumber());
    }

    /**
     * The number can be called back from the list.
     */
    public boolean isCallable() {
        return isDialable();
    }

    public int getCallType() {
        return getType();
    }
}
