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
}
