package feedback;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Reads, saves and deletes the advanced feedback draft (the row with AdvanceFeedback.DRAFT_ID).
 */
@Dao
public interface AdvanceFeedbackDao {

    @Query("SELECT * FROM advance_feedback WHERE id = :id")
    AdvanceFeedback getFeedback(int id);

    default AdvanceFeedback getFeedback() {
        return getFeedback(AdvanceFeedback.DRAFT_ID);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(AdvanceFeedback feedback);

    @Query("DELETE FROM advance_feedback WHERE id = :id")
    void deleteFeedback(int id);

    default void deleteFeedback() {
        deleteFeedback(AdvanceFeedback.DRAFT_ID);
    }
}
