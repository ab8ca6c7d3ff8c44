package app.favorites;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favorite of the directory: an extension (by its user id) or a device contact (by its contact
 * id), held in the Room table "favorites".
 */
@Entity(tableName = "favorites")
public class Favorite {

    public enum Type {
        EXTENSION(1),
        CONTACT(2);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        /** The value stored in the "type" column. */
        public int getCode() {
            return code;
        }

        public static Type fromCode(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown favorite type " + code);
        }
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "reference_id")
    private final String referenceId;

    @ColumnInfo(name = "type")
    private final Type type;

    public Favorite(String referenceId, Type type) {
        this.referenceId = referenceId;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Type getType() {
        return type;
    }
}
