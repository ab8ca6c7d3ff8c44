/*
 * Room DAO over the extensions table. It offers lookups by extension number, user id, name or
 * number lists, a live presence-view row by user id, and replaceAll, which swaps the whole table
 * in one transaction and then posts an event on the EventBus. insertAll replaces rows that clash
 * on user_id, so a later list overwrites an earlier one.
 */
package app.chat;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import app.model.ExtensionItem;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Dao
public abstract class ExtensionDao {

    @Query("SELECT * FROM extensions ORDER BY name")
    public abstract List<Extension> getAll();

    @Query("SELECT * FROM extension_with_presence_view WHERE user_id = :userId")
    public abstract LiveData<ExtensionItem> observeByUserId(String userId);

    /**
     * The extension number is not the key, so several rows can match. LIMIT 1 returns one of them,
     * and without ORDER BY which one is unspecified.
     */
    @Query("SELECT * FROM extensions WHERE extension = :extension LIMIT 1")
    public abstract Extension getByExtension(String extension);

    /**
     * user_id is the primary key, so there is at most one row; null when there is none.
     */
    @Query("SELECT * FROM extensions WHERE user_id = :userId")
    public abstract Extension getByUserId(String userId);

    /**
     * The extensions reached at this number: their extension number or their SMS number.
     */
    @Query("SELECT * FROM extensions WHERE extension = :number OR sms_did = :number")
    public abstract List<Extension> findByNumber(String number);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Extension> extensions);

    /**
     * Sets the presence message of the extension of userId.
     */
    @Query("UPDATE extension_presence SET status_message = :presence" +
            " WHERE extension = (SELECT extension FROM extensions WHERE user_id = :userId)")
    public abstract void updatePresence(String userId, String presence);

    @Query("DELETE FROM extensions")
    public abstract void deleteAll();

    /**
     * deleteAll runs first, so any user id missing from both lists disappears. The presence list
     * is inserted second, so for a user id in both lists its row wins under REPLACE. Null lists
     * are skipped, which means replaceAll(null, null) empties the table. ExtensionsLoaded is
     * posted even when nothing was inserted.
     */
    @Transaction
    public void replaceAll(List<Extension> extensions, List<Extension> presence) {
        deleteAll();
        if (extensions != null) {
            insertAll(extensions);
        }
        if (presence != null) {
            insertAll(presence);
        }
        EventBus.getDefault().post(new PwEvents.ExtensionsLoaded());
    }

    @Query("SELECT user_id FROM extensions")
    public abstract List<String> getAllIds();

    /**
     * The extensions with these numbers that are not deleted and are shown in the app.
     */
    @Query("SELECT * FROM extensions WHERE extension IN (:keyword) AND archived = 0" +
            " AND (show_in_app = 1 OR show_in_app = -1) ORDER BY name")
    public abstract List<Extension> getVisibleByKeywords(ArrayList<String> keyword);

    /**
     * Same as getVisibleByKeywords but without the archived and show_in_app filters, so hidden and
     * archived extensions are included.
     */
    @Query("SELECT * FROM extensions WHERE extension IN (:keyword) ORDER BY name")
    public abstract List<Extension> getByKeywords(ArrayList<String> keyword);

    @Query("SELECT * FROM extensions WHERE user_id IN (:userIds) ORDER BY name")
    public abstract List<Extension> getByUserIds(List<String> userIds);

    /**
     * Names are not unique; LIMIT 1 returns a single match with no defined order among duplicates.
     */
    @Query("SELECT * FROM extensions WHERE name = :username LIMIT 1")
    public abstract Extension getByUsername(String username);
}
