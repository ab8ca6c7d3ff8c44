package app.chat;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

/**
 * Voicemails of the voicemail table; folder 0 is the inbox (new) and 1 the old folder.
 */
public interface VoicemailDao {
    long insert(Voicemail voicemail);

    void update(String from_extension, long timestamp, int folder, String file_name, long last_synced, String from_name);

    void updateSeen(String from_extension, long timestamp, int folder, String file_name, long last_synced, String from_name);

    void markSeen(long id);

    void deleteSyncedBefore(long lastSyncedIsBefore);

    void deleteAll();

    void setFolderAndSeen(List<Long> ids);

    void deleteByIds(List<Long> ids);

    void markUnseenByIds(List<Long> ids);

    DataSource.Factory<Integer, Voicemail> getByFolder(int folder);

    LiveData<List<Voicemail>> getInboxLive(int limit);

    LiveData<Integer> getInboxCount();

    List<Voicemail> getByIds(List<Long> ids);

    LiveData<Voicemail> getLiveById(long id);

    /** Id of the stored voicemail with this sender and time, or null (SELECT id ... WHERE fromExtension = ? AND timestamp = ?). */
    Long findIdByKey(String fromExtension, long timestamp);

    /** Id of the stored copy of the voicemail (same sender and time), or -1 when none is stored. */
    default long findId(Voicemail voicemail) {
        Long id = findIdByKey(voicemail.getFromExtension(), voicemail.getTimestamp());
        return id != null ? id : -1;
    }
    /**
     * Stores a voicemail that was not stored before, as not yet heard. It is stamped as synced now,
     * so the deleteSyncedBefore that ends the same sync keeps it.
     */
    default long insertNewVoicemail(String fromExtension, int duration, int folder, long timestamp, String fileName, String fromName) {
        return insert(newVoicemail(fromExtension, duration, folder, timestamp, fileName, fromName, false));
    }

    /**
     * Stores a voicemail that was not stored before; one outside the inbox (folder 0) counts as
     * heard. Stamped as synced now, as insertNewVoicemail.
     */
    default long insertVoicemail(String fromExtension, int duration, int folder, long timestamp, String fileName, String fromName) {
        return insert(newVoicemail(fromExtension, duration, folder, timestamp, fileName, fromName, folder != 0));
    }

    static Voicemail newVoicemail(String fromExtension, int duration, int folder, long timestamp, String fileName, String fromName, boolean seen) {
        Voicemail voicemail = new Voicemail();
        voicemail.setFromExtension(fromExtension);
        voicemail.setDuration(duration);
        voicemail.setFolder(folder);
        voicemail.setTimestamp(timestamp);
        voicemail.setFileName(fileName);
        voicemail.setFromName(fromName);
        voicemail.setSeen(seen);
        voicemail.setLastSynced(System.currentTimeMillis());
        return voicemail;
    }
}
