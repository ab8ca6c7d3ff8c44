/*
 * Stores one voicemail as a Room row, passes it between Android components as a Parcelable, and is
 * filled from JSON by Gson. The sender extension and name are worked out on demand from the raw
 * caller id: a getter that finds its value empty while a caller id is present calls init(), which
 * fills both fields at once. Parcel reading and writing walk the same nine fields in the same
 * order. save() pushes this copy's state onto the stored row that has the same sender and time.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.utils.FormattingUtils;
import com.google.gson.annotations.SerializedName;

@Entity(
        tableName = Voicemail.TABLE
)
public class Voicemail implements Parcelable {

    public final static String TAG = Voicemail.class.getSimpleName();

    /**
     * Column names shared with the query strings in VoicemailDao, which spell fromExtension,
     * from_name, folder and seen literally; renaming a value here also needs those queries
     * changed.
     */
    public final static String TABLE = "voicemail";
    public final static String COL_ID = "id";
    public final static String COL_FROM_EXTENSION= "fromExtension";
    public final static String COL_FROM_NAME = "from_name";
    public final static String COL_DURATION = "duration";
    public final static String COL_FILE_NAME = "file_name";
    public final static String COL_TIMESTAMP = "timestamp";
    public final static String COL_FOLDER = "folder";
    public final static String COL_SEEN = "seen";
    public final static String COL_LAST_SYNCED = "last_synced";

    /**
     * Codes kept in the folder column. VoicemailDao's unseen lists and counts write folder = 0
     * literally, so FOLDER_NEW has to stay 0.
     */
    public final static int FOLDER_NEW = 0;
    public final static int FOLDER_OLD = 1;

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = COL_ID)
    private long id;

    /**
     * Both sender fields start as empty strings rather than null because their getters call
     * isEmpty() on them.
     */
    @ColumnInfo(name = COL_FROM_EXTENSION)
    private String fromExtension = "";

    @ColumnInfo(name = COL_FROM_NAME)
    private String fromName = "";

    /**
     * duration, file_name and timestamp are the JSON keys Gson fills these three fields from.
     */
    @SerializedName("duration")
    @ColumnInfo(name = COL_DURATION)
    private int duration;

    @SerializedName("file_name")
    @ColumnInfo(name = COL_FILE_NAME)
    private String fileName;

    @SerializedName("timestamp")
    @ColumnInfo(name = COL_TIMESTAMP)
    private long timestamp;

    @ColumnInfo(name = COL_FOLDER)
    private int folder;

    @ColumnInfo(name = COL_SEEN)
    private boolean seen = false;

    /**
     * -1 marks a voicemail never synced. writeToParcel leaves this field out, so a copy rebuilt
     * through CREATOR always holds -1.
     */
    @ColumnInfo(name = COL_LAST_SYNCED)
    private long lastSynced = -1;

    /**
     * Source of the derived sender fields; in this class only Gson and the Parcel constructor set
     * it.
     */
    @SerializedName("callerid")
    private String callerId;

    public Voicemail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go at the same position in the other, or every later value is read from the wrong slot.
     */
    protected Voicemail(Parcel in) {
        id = in.readLong();
        fromExtension = in.readString();
        fromName = in.readString();
        duration = in.readInt();
        fileName = in.readString();
        timestamp = in.readLong();
        folder = in.readInt();
        // seen travels as one byte: 1 for true, 0 for false.
        seen = in.readByte() != 0;
        callerId = in.readString();
    }

    public static final Creator<Voicemail> CREATOR = new Creator<Voicemail>() {
        @Override
        public Voicemail createFromParcel(Parcel in) {
            return new Voicemail(in);
        }

        @Override
        public Voicemail[] newArray(int size) {
            return new Voicemail[size];
        }
    };

    /**
     * Overwrites both sender fields from callerId; a null callerId turns both into empty strings.
     */
    public void init() {
        this.fromExtension = extractFromExtension();
        this.fromName = extractFromName();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** A voicemail read from the server's answer has only callerid: the sender is worked out from it. */
    public String getFromExtension() {
        // Example: callerid "Front Desk<201>" with an empty fromExtension returns "201" here and
        // fills fromName as a side effect. Once the value is non-empty, callerId is not read
        // again.
        if (fromExtension.isEmpty() && callerId != null) init();
        return fromExtension;
    }

    public void setFromExtension(String fromExtension) {
        this.fromExtension = fromExtension;
    }

    public String getFromName() {
        if (fromName.isEmpty() && callerId != null) init();
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFolder() {
        return folder;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public long getLastSynced() {
        return lastSynced;
    }

    public void setLastSynced(long lastSynced) {
        this.lastSynced = lastSynced;
    }

    /**
     * Two voicemails are equal when they share timestamp and sender extension, whatever their ids,
     * folders or seen flags. Calling getFromExtension on both objects may run init() on either
     * one.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Voicemail) {
            Voicemail temp = (Voicemail) obj;
            return (this.timestamp == temp.timestamp && this.getFromExtension().equals(temp.getFromExtension()));
        }

        return false;
    }

    @Override
    public String toString() {
        return "Voicemail{" +
                "id=" + id +
                ", fromExtension='" + fromExtension + '\'' +
                ", fromName='" + fromName + '\'' +
                ", duration=" + duration +
                ", fileName='" + fileName + '\'' +
                ", timestamp=" + timestamp +
                ", folder=" + folder +
                ", seen=" + seen +
                ", callerId='" + callerId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Multiplies duration by 1000 before formatting, so 75 becomes 75000. The product is an int,
     * so it is exact only while duration is at most 2147483.
     */
    public String getDurationString() {
        return FormattingUtils.getTimeString(this.duration * 1000);
    }

    // Caller id comes as "Name<extension>" or as a bare value
    private String extractFromExtension() {
        if(callerId == null) {
            return "";
        }

        if(callerId.contains("<")) {
            return callerId.split("<")[1].split(">")[0];
        } else {
            return callerId;
        }
    }

    private String extractFromName() {
        if(callerId == null) {
            return "";
        }

        if(callerId.contains("<")) {
            // Keeps everything before the first "<" untrimmed, so "Front Desk <201>" yields "Front
            // Desk " with its trailing space.
            return callerId.split("<")[0];
        } else {
            return callerId;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order has to mirror the Parcel constructor field for field.
        dest.writeLong(id);
        dest.writeString(fromExtension);
        dest.writeString(fromName);
        dest.writeInt(duration);
        dest.writeString(fileName);
        dest.writeLong(timestamp);
        dest.writeInt(folder);
        dest.writeByte((byte) (seen ? 1 : 0));
        dest.writeString(callerId);
    }

    /**
     * Updates the stored voicemail (same sender and time): it takes this folder, file, sync time
     * and name, and is marked seen when this copy is. One not stored yet is left to the sync
     * (PwService.saveVoicemails), which inserts it as new or read by its folder. A database
     * write: not on the main thread.
     */
    public void save() {
        VoicemailDao dao = com.zenvavan.glocomgo.App.roomDb.getVoicemailDao();
        // The row is matched by its content, not by this object's id; a negative result means no
        // stored row matches.
        long storedId = dao.findId(this);
        if (storedId < 0) {
            return;
        } else {
            // Adopts the stored row's id so this object refers to that row after the update.
            id = storedId;
            if (seen) {
                dao.updateSeen(fromExtension, timestamp, folder, fileName, lastSynced, fromName);
            } else {
                dao.update(fromExtension, timestamp, folder, fileName, lastSynced, fromName);
            }
        }
    }
}
