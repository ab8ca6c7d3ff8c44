/*
 * Declares the chat_last_seen operations and builds saveLastSeen from them. saveLastSeen only ever
 * moves a session's seen timestamp forward.
 */
package app.chat;

public abstract class ChatLastSeenDaoBase {

    public abstract ChatLastSeen getBySession(String sessionId);

    public abstract long insert(ChatLastSeen chatLastSeen);

    public abstract int update(ChatLastSeen chatLastSeen);

    public abstract ChatLastSeen getNewerThan(String sessionId, long seenUpTo);

    public abstract void deleteBySession(String sessionId);

    public long saveLastSeen(String sessionId, long seenTimestamp) {
        long updated = 0;
        ChatLastSeen existing = getBySession(sessionId);
        if (existing == null) {
            updated = insert(new ChatLastSeen(sessionId, seenTimestamp));
        } else {
            // Only a later timestamp is written. With a stored 100, seenTimestamp 150 updates the
            // row and returns the update count, while 90 leaves it as is and returns 0. A new
            // session returns insert's row id instead.
            if (existing.getTimestamp() < seenTimestamp) {
                existing.setTimestamp(seenTimestamp);
                updated = update(existing);
            }
        }
        return updated;
    }

    public abstract void deleteAll();
}
