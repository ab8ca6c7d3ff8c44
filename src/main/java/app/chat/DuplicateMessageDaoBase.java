package app.chat;

/**
 * Groups of chat message ids that are copies of one message (the same file sent to several
 * chats). Every message of a group shares one duplicate key.
 */
public abstract class DuplicateMessageDaoBase {
    public abstract void clear();

    public abstract long[] getDuplicateIds(long messageId);

    public abstract long[] getDuplicateIdsByUid(String messageUid);

    public abstract void insert(DuplicateMessage duplicateMessage);

    public abstract void deleteDuplicates(long messageId);
}
