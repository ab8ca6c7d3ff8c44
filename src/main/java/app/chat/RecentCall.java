/*
 * Holds one entry of the call history, built either by Gson from server JSON or by the constructor
 * from local values. After parsing, resolveDisplayFields must run once to convert the timestamp to
 * milliseconds, map server direction and type codes to local ones, and fill name, avatar and
 * emails from extensions, contacts or profile numbers. The local direction then drives the label
 * and icon getters, the timestamp drives the day checks, and isSameCall combines direction, number
 * and day to decide grouping. The emails field is a JSON array string that loadEmailList parses
 * into emailList.
 */
package app.chat;

import contacts.Contact;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.text.TextUtils;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One call-log entry. The fields tagged SerializedName are read from the server, and
 * resolveDisplayFields turns them into the local direction, type, name, avatar and emails.
 */
public class RecentCall {

    /**
     * transient keeps Gson from reading or writing it; it holds the local row id only.
     */
    private transient long rowId;

    @SerializedName("id")
    private String uuid;

    @SerializedName("remoteNumber")
    private String remoteNumber;

    @SerializedName("remoteName")
    private String remoteName;

    @SerializedName("duration")
    private long duration;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Starts at -1 so a JSON object without this key is left untouched by resolveDisplayFields;
     * Gson keeps field defaults because a no-arg constructor exists.
     */
    @SerializedName("direction")
    private int serverDirection = -1;

    @SerializedName("type")
    private int serverType = -1;

    /**
     * Local type code, set by resolveDisplayFields or the full constructor: 0 extension, 1 other
     * number, 2 for server type 1, 3 conference.
     */
    private transient int type;
    private String avatar;

    private transient int direction;

    private String groupCriteria;

    /**
     * A JSON array of strings rather than a list; loadEmailList turns it into emailList.
     */
    private String emails;

    private List<String> emailList = new ArrayList<>();

    /**
     * Not idempotent: the timestamp is multiplied on every call, so a server value of 90 becomes
     * 90000 and a second call would make it 90000000. Unknown or -1 codes leave direction and type
     * at their current values, which are 0 on a freshly parsed object.
     */
    public static void resolveDisplayFields(RecentCall cp) {
        // seconds to milliseconds
        cp.timestamp = cp.timestamp * 1000;

        // Server 0 stays 0 (incoming), server 1 becomes 2 (missed) and server 2 becomes 1
        // (outgoing), matching the local codes used by getDirectionLabel and getIconResource.
        switch (cp.serverDirection) {
            case -1:
                break;
            case 0:
                cp.direction = 0;
                break;
            case 1:
                cp.direction = 2;
                break;
            case 2:
                cp.direction = 1;
                break;
        }

        switch (cp.serverType) {
            case -1:
                break;
            case 0:
                // Extensions are looked up by remote number; a hit stores the extension's single
                // email as a one-element JSON array.
                Extension e = App.getInstance().extensionsById.get(cp.remoteNumber);
                if (e != null) {
                    cp.type = 0;
                    cp.avatar = e.getAvatar();
                    List<String> emailList = new ArrayList<>();
                    emailList.add(e.getEmail());
                    cp.emails = App.getInstance().gson.toJson(emailList);
                } else {
                    cp.type = 1;
                    Contact cc = Utils.findContactByNumber(cp.remoteNumber);
                    if (cc != null) {
                        // The contact's name is merged with the server name rather than replacing
                        // it.
                        mergeRemoteName(cp, cc.getName());
                        cp.avatar = cc.getAvatar();
                        List<String> emails = Utils.getEmailsByNumber(cp.remoteNumber);
                        cp.emails = App.getInstance().gson.toJson(emails);
                    } else {
                        // With no extension or contact, only star codes are renamed, and only when
                        // they equal the profile's music-on-hold or voicemail number; any other
                        // number keeps its server name.
                        if (cp.remoteNumber != null && cp.remoteNumber.startsWith("*")) {
                            if (cp.remoteNumber.equals(App.getInstance().profile.getMusicOnHoldNumber())) {
                                cp.remoteName = App.getInstance().getBaseContext().getString(R.string.music_on_hold);
                            } else if (cp.remoteNumber.equals(App.getInstance().profile.getVoicemailNumber())) {
                                cp.remoteName = App.getInstance().getBaseContext().getString(R.string.voicemail);
                            }
                        }
                    }
                }
                break;
            case 1:
                cp.type = 2;
                break;
            case 2:
                cp.type = 3;
                // Conferences always show the localized dynamic conference label in place of the
                // server name.
                cp.remoteName = App.getInstance().getBaseContext().getString(R.string.dynamic_conference);
                break;
        }
    }

    /**
     * Leaves the name alone when the contact name is empty or identical; fills an empty name;
     * otherwise prefixes it, so server name Desk and contact name Sales give Sales (Desk).
     */
    private static void mergeRemoteName(RecentCall cp, String partialName) {
        if (!Objects.equals(cp.remoteName, partialName) && !TextUtils.isEmpty(partialName)) {
            if (TextUtils.isEmpty(cp.remoteName)) {
                cp.remoteName = partialName;
            } else {
                cp.remoteName = partialName + " (" + cp.remoteName + ")";
            }
        }
    }

    /**
     * Used to group consecutive entries: a null argument is never the same call, numbers compare
     * with null equal to null, and the day check uses the device's default time zone.
     */
    public boolean isSameCall(RecentCall recent) {
        return recent != null
                && getDirection() == recent.getDirection()
                && Objects.equals(getRemoteNumber(), recent.getRemoteNumber())
                && isSameDayAs(recent);
    }


    /**
     * An empty emails string, or JSON that fails to parse, leaves emailList as it was.
     */
    public void loadEmailList(Gson gson) {
        String emails = getEmails();

        if (!TextUtils.isEmpty(emails)) {
            try {
                emailList = gson.fromJson(emails, new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    public RecentCall() {

    }

    /**
     * serverDirection and serverType stay -1 here, so resolveDisplayFields would change only the
     * timestamp of an object built this way.
     */
    public RecentCall(String remoteName, String remoteNumber, int type, String avatar, long timestamp,
                      int direction, long duration, String emails) {
        this.remoteName = remoteName;
        this.remoteNumber = remoteNumber;
        this.type = type;
        this.avatar = avatar;
        this.timestamp = timestamp;
        this.direction = direction;
        this.duration = duration;
        this.emails = emails;
    }

    public void setGroupCriteria(String groupCriteria) {
        this.groupCriteria = groupCriteria;
    }

    public String getGroupCriteria() {
        return groupCriteria;
    }


    public String getDateLabel(Context context) {
        final long now = System.currentTimeMillis();
        // Yesterday is taken as exactly 24 hours before now, then both checks compare calendar
        // days through isSameDay.
        final long yesterday = now - 24 * 60 * 60 * 1000;
        if (isSameDay(now)) {
            return context.getString(R.string.today);
        } else if (isSameDay(yesterday)) {
            return context.getString(R.string.yesterday);
        } else {

            Date date = new Date(timestamp);
            // Older entries use a fixed English month-name format regardless of device locale.
            DateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            return outputFormat.format(date);
        }

    }

    public String getDirectionLabel(Context context) {
        if (context == null) return "";
        // "Incoming", "Outgoing", "Missed" values come here
        String label = "";
        // Directions other than 0, 1 or 2 give an empty label.
        if (direction == 0) {
            label = context.getString(R.string.incoming_call_recent_info);
        } else if (direction == 1) {
            label = context.getString(R.string.outgoing_call_recent_info);
        } else if (direction == 2) {
            label = context.getString(R.string.missed_call_recent_info);
        }
        return label;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    /**
     * @return 0 for extension and 1 for mobile contacts
     */
    public int getType() {
        // resolveDisplayFields also produces 2 for server type 1 and 3 for conferences, which
        // isConference tests.
        return type;
    }

    public boolean isConference() {
        return type == 3;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDirection() {
        return direction;
    }

    public int getIconResource() {
        if (this.direction == 0) {
            return R.drawable.ic_incoming_call;
        } else if (this.direction == 1) {
            return R.drawable.ic_outgoing_call;
        } else if (this.direction == 2) {
            return R.drawable.ic_missed_call;
        } else {
            // -1 is returned for any direction outside 0 to 2 and is not a drawable id.
            return -1;
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getEmails() {
        return emails;
    }

    public boolean isDialable() {
        if (TextUtils.isEmpty(remoteNumber)) return false;

        // Allows only digits, #, + and *, so *97 is dialable but 100-200 or a number with spaces
        // is not.
        return !(TextUtils.isEmpty(remoteNumber)) && remoteNumber.matches("^[0-9#\\+\\*]+$");
    }

    public boolean isSameDay(long utcTimeMills) {
        // Both instants are formatted as day/month/year in the default time zone and the strings
        // compared, so two times an hour apart across midnight count as different days.
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date this_date = new Date(timestamp);
        Date that_date = new Date(utcTimeMills);
        String this_date_formatted = outputFormat.format(this_date);
        String that_date_formatted = outputFormat.format(that_date);
        return Objects.equals(this_date_formatted, that_date_formatted);
    }

    public boolean isSameDayAs(RecentCall that) {
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date this_date = new Date(timestamp);
        Date that_date = new Date(that.getTimestamp());
        String this_date_formatted = outputFormat.format(this_date);
        String that_date_formatted = outputFormat.format(that_date);
        // that must be non-null; isSameCall checks for null before reaching here.
        return this_date_formatted.equals(that_date_formatted);
    }


    @Override
    public String toString() {
        return "Recent{" +
                "id=" + rowId +
                ", uuid='" + uuid + '\'' +
                ", number='" + remoteNumber + '\'' +
                ", name='" + remoteName + '\'' +
                ", duration=" + duration +
                ", date=" + timestamp +
                ", serverDirection=" + serverDirection +
                ", serverType=" + serverType +
                ", direction=" + direction +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", groupCriteria=" + groupCriteria +
                ", emails=" + emails +
                '}';
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public List<String> getEmailList() {
        return emailList;
    }
}
