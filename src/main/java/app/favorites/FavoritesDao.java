package app.favorites;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the "favorites" table. The type column holds {@link Favorite.Type#getCode()}.
 */
@Dao
public abstract class FavoritesDao {

    @Query("SELECT * FROM favorites ORDER BY id")
    public abstract Flow<List<Favorite>> observeAll();

    @Query("SELECT * FROM favorites ORDER BY id")
    public abstract List<Favorite> getAll();

    @Query("SELECT * FROM favorites WHERE reference_id = :referenceId LIMIT 1")
    public abstract Favorite findByReferenceId(String referenceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(Favorite favorite);

    @Query("DELETE FROM favorites WHERE reference_id = :referenceId")
    public abstract void deleteByReferenceId(String referenceId);
}
