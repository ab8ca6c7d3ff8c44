package app.chat;

import java.util.Objects;

/**
 * A row of modified_fetch_job: messages of a session (or of one thread in it) that changed since
 * fromTimestamp still have to be fetched.
 */
public class FetchJob {
    private final String sessionId;
    private final String threadId;
    private final long fromTimestamp;
    private long id;

    public FetchJob(String sessionId, String threadId, long fromTimestamp) {
        this.sessionId = sessionId;
        this.threadId = threadId;
        this.fromTimestamp = fromTimestamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getFromTimestamp() {
        return fromTimestamp;
    }

    /**
     * The thread the job fetches, or the session when the job covers a whole session.
     */
    public String getKey() {
        return threadId != null ? threadId : sessionId;
    }

    public long getModifiedSince() {
        return fromTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FetchJob that = (FetchJob) o;
        return id == that.id && fromTimestamp == that.fromTimestamp
                && Objects.equals(sessionId, that.sessionId) && Objects.equals(threadId, that.threadId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, threadId, fromTimestamp, id);
    }
}
