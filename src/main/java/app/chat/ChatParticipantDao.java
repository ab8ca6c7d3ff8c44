package app.chat;

import com.zenvavan.glocomgo.roomdb.ChatParticipantAndExtension;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract public class ChatParticipantDao {

    /**
     * Returns -1 when the session, chat and user combination already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract public long insert(ChatParticipant chatParticipant);

    @Update
    abstract public int update(ChatParticipant chatParticipant);

    @Query("SELECT _id FROM participant WHERE session_id = :sessionId AND user_id = :userId")
    abstract public long participantExistsInSession(String sessionId, String userId);

    @Query("DELETE FROM participant WHERE session_id = :sessionId")
    abstract public void deleteParticipantsBySessionId(String sessionId);

    @Query("DELETE FROM participant WHERE session_id = :sessionId AND user_id = :participantUId")
    abstract public void deleteSessionParticipant(String sessionId, String participantUId);


    @Query("SELECT _id FROM participant WHERE session_id = :sessionId")
    abstract public long getSingleParticipantId(String sessionId);

    public boolean chatHasSavedParticipants(String sessionId) {
        long sessionExists = getSingleParticipantId(sessionId);
        return sessionExists > 0;
    }

    /**
     * REPLACE on the unique session, chat and user index swaps a duplicate row for the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(ArrayList<ChatParticipant> chatParticipants);

    /**
     * This joins on user_id = extension.uid, while the Relation in ChatParticipantAndExtension
     * uses session_id. The INNER JOIN drops participants that have no extension row.
     */
    @Transaction
    @Query("SELECT participant.*, extension.* FROM participant" +
            " INNER JOIN extension ON participant.user_id=extension.uid" +
            " WHERE participant.chat_id = :chatId")
    abstract public List<ChatParticipantAndExtension> getSessionParticipantsById(long chatId);

    @Transaction
    @Query("SELECT participant.*, extension.* FROM participant" +
            " INNER JOIN extension ON participant.user_id=extension.uid" +
            " WHERE participant.chat_id = :chatId")
    abstract public LiveData<List<ChatParticipantAndExtension>> getLiveSessionParticipantsById(long chatId);

    /**
     * Returns uids only for participants that have a matching extension row.
     */
    @Query("SELECT extension.uid FROM participant" +
            " INNER JOIN extension ON participant.user_id=extension.uid" +
            " WHERE participant.chat_id = :chatId")
    abstract public List<String> getSessionParticipantsExtById(long chatId);

    @Transaction
    @Query("DELETE FROM participant")
    public abstract void deleteAll();

    /**
     * The participants of the chat with their extensions, each as a holder of the extension
     * (config) and the participant row (store).
     */
    public List<RecentHolder> getByChatId(long chatId) {
        List<RecentHolder> holders = new ArrayList<>();
        for (ChatParticipantAndExtension participant : getSessionParticipantsById(chatId)) {
            RecentHolder holder = new RecentHolder();
            holder.config = participant.ext;
            holder.store = participant.p;
            holders.add(holder);
        }
        return holders;
    }

    /**
     * The participants of the chat who can be mentioned: all but the user (myUserId), as mention
     * candidates. A LIKE pattern ("%ann%") keeps those whose name contains its text, any case;
     * null keeps all.
     */
    public List<mentions.MentionCandidate> getMentionCandidates(long chatId, String myUserId, String pattern) {
        return toMentionCandidates(getSessionParticipantsById(chatId), myUserId, pattern);
    }

    private static List<mentions.MentionCandidate> toMentionCandidates(List<ChatParticipantAndExtension> participants, String myUserId, String pattern) {
        String text = pattern == null ? null : pattern.replace("%", "").toLowerCase();
        List<mentions.MentionCandidate> candidates = new ArrayList<>();
        for (ChatParticipantAndExtension participant : participants) {
            Extension ext = participant.ext;
            if (ext == null || java.util.Objects.equals(ext.getUserId(), myUserId)) {
                continue;
            }
            String name = ext.getName() == null ? "" : ext.getName();
            if (text == null || name.toLowerCase().contains(text)) {
                candidates.add(new mentions.MentionCandidate(ext.getUserId(), name, ext.getAvatar()));
            }
        }
        return candidates;
    }

    /** Pages of getMentionCandidates for the mention list. */
    public androidx.paging.DataSource.Factory<Integer, mentions.MentionCandidate> participantsFactory(long chatId, String myUserId, String pattern) {
        return new ListDataSourceFactory<>(() -> getMentionCandidates(chatId, myUserId, pattern));
    }

    /** Pages of every participant but the user, unfiltered. */
    public androidx.paging.DataSource.Factory<Integer, mentions.MentionCandidate> allParticipantsFactory(long chatId, String myUserId) {
        return participantsFactory(chatId, myUserId, null);
    }

    /**
     * The participants but the user whose name contains the query, updated as the participants
     * change; none while no mention is typed (null query), or a lone match would be inserted.
     */
    public LiveData<List<mentions.MentionCandidate>> searchParticipants(long chatId, String myUserId, String query) {
        return androidx.lifecycle.Transformations.map(getLiveSessionParticipantsById(chatId),
                participants -> query == null ? new ArrayList<>() : toMentionCandidates(participants, myUserId, query));
    }

    /**
     * The chat's participants with their extensions, live, as RecentHolder rows (the extension in
     * config, the participant in store); participants without an extension row are left out, as
     * in getLiveSessionParticipantsById.
     */
    public LiveData<List<RecentHolder>> observeByChatId(long chatId) {
        MediatorLiveData<List<RecentHolder>> holders = new MediatorLiveData<>();
        holders.addSource(getLiveSessionParticipantsById(chatId), rows -> {
            List<RecentHolder> list = new ArrayList<>();
            if (rows != null) {
                for (ChatParticipantAndExtension row : rows) {
                    RecentHolder holder = new RecentHolder();
                    holder.config = row.ext;
                    holder.store = row.p;
                    list.add(holder);
                }
            }
            holders.setValue(list);
        });
        return holders;
    }
}
