package chat;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.chat.Chat;
import app.groupicon.SmsCreateViewModel;

import java.util.List;

/**
 * The group chat icons and the participants drawn in them.
 */
@Dao
public abstract class GroupChatIconDao {

    /**
     * Returns how many icons were marked (0 when the session has no icon yet).
     */
    @Query("UPDATE group_chat_icon SET is_dirty = :dirty, reload_participants = :reloadParticipants" +
            " WHERE session_id = :sessionId")
    public abstract int markIconsDirty(boolean dirty, String sessionId, boolean reloadParticipants);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract long insertIconRow(GroupChatIcon icon);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertParticipants(List<GroupChatParticipant> participants);

    @Query("DELETE FROM group_chat_icon_participant WHERE session_id = :sessionId")
    protected abstract void deleteParticipantsOf(String sessionId);

    /**
     * Stores a new icon with its participants, together or not at all.
     */
    @Transaction
    public void insertIcon(GroupChatIcon icon, List<GroupChatParticipant> participants) {
        insertIconRow(icon);
        insertParticipants(participants);
    }

    /**
     * The participants of the session's icon become the given ones.
     */
    @Transaction
    public void replaceParticipants(String sessionId, List<GroupChatParticipant> participants) {
        deleteParticipantsOf(sessionId);
        insertParticipants(participants);
    }

    /**
     * Removes the icon of the session; its participants go with it.
     */
    @Query("DELETE FROM group_chat_icon WHERE session_id = :sessionId")
    public abstract void deleteSession(String sessionId);

    @Query("SELECT * FROM group_chat_icon WHERE is_dirty = 1")
    public abstract List<GroupChatIcon> getDirtySessions();

    @Query("SELECT * FROM group_chat_icon WHERE session_id = :sessionId")
    public abstract GroupChatIcon getIcon(String sessionId);

    @Update
    public abstract int updateIcon(GroupChatIcon icon);

    /**
     * The extensions of these users with their avatar file names ("" for none).
     */
    @Query("SELECT user_id AS userId, COALESCE(avatar, '') AS avatarFileName FROM extensions" +
            " WHERE user_id IN (:userIds)")
    public abstract List<SmsCreateViewModel> getParticipantsByIds(List<String> userIds);

    /**
     * The participants stored for the session's icon, in the order they were stored, with their
     * avatar file names ("" for none).
     */
    @Query("SELECT p.user_id AS userId, COALESCE(e.avatar, '') AS avatarFileName" +
            " FROM group_chat_icon_participant p LEFT JOIN extensions e ON e.user_id = p.user_id" +
            " WHERE p.session_id = :sessionId ORDER BY p._id")
    public abstract List<SmsCreateViewModel> getParticipants(String sessionId);

    /**
     * Removes the user from every icon.
     */
    @Query("DELETE FROM group_chat_icon_participant WHERE user_id = :userId")
    public abstract void deleteParticipant(String userId);

    @Query("SELECT * FROM chat WHERE _id = :id")
    public abstract Chat getChatById(long id);
}
