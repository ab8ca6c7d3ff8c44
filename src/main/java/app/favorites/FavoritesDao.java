package app.favorites;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The user's favorites; a reference can be a favorite only once.
 */
@Dao
public interface FavoritesDao {

    @Query("SELECT * FROM favorites ORDER BY id")
    Flow<List<Favorite>> observeAll();

    @Query("SELECT * FROM favorites WHERE reference_id = :referenceId LIMIT 1")
    Favorite findByReferenceId(String referenceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Favorite favorite);

    @Query("DELETE FROM favorites WHERE reference_id = :referenceId")
    void deleteByReferenceId(String referenceId);
}
