package com.zenvavan.glocomgo.roomdb;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenvavan.communicatorgo6play.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * One row of the `recent` table (the older call history): RecentDao writes and reads it, and
 * RecentDao.insertRecent puts a call into the group of the call before it when shouldGroup says
 * so. Directions: 0 incoming, 1 outgoing, 2 missed; type 3 is an instant (dynamic) conference.
 */
@Entity(tableName = "recent", indices = {@Index("name"), @Index("number"), @Index("timestamp"),
        @Index("group_criteria"), @Index(value = "uuid", unique = true)})
public class Recent {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String uuid;

    private String number;

    private String name;

    /** In seconds. */
    private long duration;

    /** Time of the call, in milliseconds. */
    @ColumnInfo(name = "timestamp")
    private long date;

    private int direction;

    private int type;

    private String avatar;

    /** Id of the first call of the group this call belongs to. */
    @ColumnInfo(name = "group_criteria")
    private long groupCriteria;

    private String emails;

    public Recent() {
    }

    /**
     * A call joins the group of the call stored before it when both have the same number and
     * direction and fall on the same day (default time zone). Nothing stored before: no group.
     */
    public boolean shouldGroup(Recent lastRecent) {
        return lastRecent != null
                && direction == lastRecent.getDirection()
                && Objects.equals(number, lastRecent.getNumber())
                && isOnSameDay(lastRecent.getDate());
    }

    /** Compares calendar days in the default time zone. */
    public boolean isOnSameDay(long otherMillis) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return format.format(new Date(date)).equals(format.format(new Date(otherMillis)));
    }

    /** Whether both calls fall on the same calendar day (default time zone). */
    public boolean isOnSameDay(Recent other) {
        return isOnSameDay(other.getDate());
    }

    /** The direction's icon (incoming, outgoing, missed); -1 for an unknown direction. */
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

    /** "Incoming", "Outgoing" or "Missed"; empty for an unknown direction. */
    public String getDirectionString(Context context) {
        if (direction == 0) {
            return context.getString(R.string.incoming_call_recent_info);
        } else if (direction == 1) {
            return context.getString(R.string.outgoing_call_recent_info);
        } else if (direction == 2) {
            return context.getString(R.string.missed_call_recent_info);
        }
        return "";
    }

    /** "Today", "Yesterday" (24 hours before now) or the date, e.g. "March 05, 2024". */
    public String getRelativeFormatedDate(Context context) {
        long now = System.currentTimeMillis();
        if (isOnSameDay(now)) {
            return context.getString(R.string.today);
        } else if (isOnSameDay(now - 24 * 60 * 60 * 1000)) {
            return context.getString(R.string.yesterday);
        }
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date(date));
    }

    public boolean isInstantConference() {
        return type == 3;
    }

    /** Only digits, '#', '+' and '*' can be dialled back. */
    public boolean isCallableNumber() {
        return !TextUtils.isEmpty(number) && number.matches("^[0-9#\\+\\*]+$");
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getGroupCriteria() {
        return groupCriteria;
    }

    public void setGroupCriteria(long groupCriteria) {
        this.groupCriteria = groupCriteria;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    @Override
    public String toString() {
        return "Recent{id=" + id + ", number='" + number + "', direction=" + direction
                + ", date=" + date + ", groupCriteria=" + groupCriteria + '}';
    }
}
