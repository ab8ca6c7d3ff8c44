package sms;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One part (slide) of an SMS/MMS message in mms_slide: type 1 is the text, type 2 an attachment
 * whose data is the JSON of its uploaded file. Parts are removed with their message.
 */
@Entity(tableName = "mms_slide",
        foreignKeys = {@ForeignKey(entity = SmsMessage.class, parentColumns = {"uid"},
                childColumns = {"msg_uid"}, onDelete = ForeignKey.CASCADE)})
public class MmsPart {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FILE = 2;

    @NonNull
    @ColumnInfo(name = "msg_uid")
    public String msgUid;

    @ColumnInfo(name = "type")
    public int type;

    @NonNull
    @ColumnInfo(name = "content")
    public String data;

    @ColumnInfo(name = "file_transfer_status")
    public int status;

    @ColumnInfo(name = "is_deleted")
    public int isDeleted;

    @NonNull
    @ColumnInfo(name = "local_file_path")
    public String localFilePath;

    @NonNull
    @ColumnInfo(name = "file_name")
    public String fileName;

    @NonNull
    @ColumnInfo(name = "content_type")
    public String mimeType;

    @ColumnInfo(name = "file_size")
    public long fileSize;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    public MmsPart(@NonNull String msgUid, int type, @NonNull String data, int status, int isDeleted,
                   @NonNull String localFilePath, @NonNull String fileName, @NonNull String mimeType, long fileSize) {
        this.msgUid = msgUid;
        this.type = type;
        this.data = data;
        this.status = status;
        this.isDeleted = isDeleted;
        this.localFilePath = localFilePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.fileSize = fileSize;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MmsPart mmsPart = (MmsPart) o;
        return type == mmsPart.type && id == mmsPart.id && msgUid.equals(mmsPart.msgUid) && data.equals(mmsPart.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(msgUid, type, data, id);
    }

    @NonNull
    @Override
    public String toString() {
        return "MmsPart(id=" + id + ", msgUid=" + msgUid + ", type=" + type + ", status=" + status + ", fileName=" + fileName + ')';
    }
}
