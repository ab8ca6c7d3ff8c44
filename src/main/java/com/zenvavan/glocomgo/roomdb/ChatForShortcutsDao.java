package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * The chats offered as launcher shortcuts.
 */
@Dao
public interface ChatForShortcutsDao {

    /**
     * The chats with the newest last messages, at most maxCount of them.
     */
    @Query("SELECT * FROM chat_for_shortcuts LIMIT :maxCount")
    List<ChatForShortcuts> getRecentChats(int maxCount);
}
