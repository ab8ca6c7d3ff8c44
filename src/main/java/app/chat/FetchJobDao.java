package app.chat;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Pending jobs that fetch the messages of a chat session or thread modified since a timestamp.
 */
public interface FetchJobDao {
    void insert(FetchJob job);

    void delete(FetchJob task);

    void update(FetchJob task);

    void deleteById(long fetchJobId);

    void deleteBySession(String session);

    void deleteByThread(String thread);

    void deleteAll();

    LiveData<List<FetchJob>> watchBySession(String session);

    LiveData<List<FetchJob>> watchByThread(String threadId);

    FetchJob getFirst();
}
