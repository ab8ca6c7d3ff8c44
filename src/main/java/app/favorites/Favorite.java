package app.favorites;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Something the user marked as a favorite, found by referenceId (an extension number, a contact
 * id ...); type tells which kind it is.
 */
@Entity(tableName = "favorites",
        indices = {@Index(value = {"type"}), @Index(value = {"reference_id"}, unique = true)})
public class Favorite {
    public static final int TYPE_EXTENSION = 1;
    public static final int TYPE_CONTACT = 2;

    /** The kinds of favorites, each stored as its code in the type column. */
    public enum Type {
        EXTENSION(TYPE_EXTENSION),
        CONTACT(TYPE_CONTACT);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @NonNull
    @ColumnInfo(name = "reference_id")
    public String referenceId;

    @ColumnInfo(name = "type")
    public int type;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    public Favorite(@NonNull String referenceId, int type) {
        this.referenceId = referenceId;
        this.type = type;
    }

    @Ignore
    public Favorite(@NonNull String referenceId, Type type) {
        this(referenceId, type.getCode());
    }

    @NonNull
    public String getReferenceId() {
        return referenceId;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Favorite favorite = (Favorite) o;
        return type == favorite.type && referenceId.equals(favorite.referenceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(referenceId, type);
    }
}
