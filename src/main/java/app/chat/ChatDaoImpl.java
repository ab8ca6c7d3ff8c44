package app.chat;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.settings.CallerIdEntry;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import com.zenvavan.glocomgo.roomdb.Converters;
import java.io.IOException;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of ChatDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class ChatDaoImpl extends ChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

  private final EntityInsertionAdapter<Chat> __insertionAdapterOfChat_1;

  private final EntityDeletionOrUpdateAdapter<Chat> __updateAdapterOfChat;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTypingTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupNameBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinnedMsgEventUidBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnread;

  private final SharedSQLiteStatement __preparedStmtOfMuteChat;

  private final SharedSQLiteStatement __preparedStmtOfPinChat;
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdmin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIcon;


  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraftMessageBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWidgetSelected;

  public ChatDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `chat` (`_id`,`session_id`,`remote`,`type`,`admin`,`group_name`,`is_muted`,`unread`,`last_msg_id`,`group_active`,`participant_count`,`typing_timestamp`,`pinned_timestamp`,`pinned_msg_event_uid`,`last_delivered_msg_id`,`draft_message`,`draft_message_type`,`reply_draft_message_uid`,`marked_unread`,`group_type`,`widget_selected`,`chat_icon`,`participants_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Chat entity) {
        statement.bindLong(1, entity.id);
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.remote == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.remote);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.admin == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.admin);
        }
        if (entity.groupName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.groupName);
        }
        final int _tmp = entity.isMuted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.unreadCount);
        if (entity.lastMsgId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.lastMsgId);
        }
        final int _tmp_1 = entity.groupActive ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.participantCount);
        statement.bindLong(12, entity.typingTimestamp);
        statement.bindLong(13, entity.pinnedTimestamp);
        if (entity.pinnedMsgEventUid == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.pinnedMsgEventUid);
        }
        if (entity.lastDeliveredMsgId == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.lastDeliveredMsgId);
        }
        if (entity.draftMessage == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.draftMessage);
        }
        if (entity.draftMessageType == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.draftMessageType);
        }
        if (entity.replyDraftMessageUid == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.replyDraftMessageUid);
        }
        final int _tmp_2 = entity.markedUnread ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.groupType == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.groupType);
        }
        final int _tmp_3 = entity.widgetSelected ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.chatIcon == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.chatIcon);
        }
        if (entity.participantsHash == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.participantsHash);
        }
      }
    };
    this.__insertionAdapterOfChat_1 = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `chat` (`_id`,`session_id`,`remote`,`type`,`admin`,`group_name`,`is_muted`,`unread`,`last_msg_id`,`group_active`,`participant_count`,`typing_timestamp`,`pinned_timestamp`,`pinned_msg_event_uid`,`last_delivered_msg_id`,`draft_message`,`draft_message_type`,`reply_draft_message_uid`,`marked_unread`,`group_type`,`widget_selected`,`chat_icon`,`participants_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Chat entity) {
        statement.bindLong(1, entity.id);
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.remote == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.remote);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.admin == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.admin);
        }
        if (entity.groupName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.groupName);
        }
        final int _tmp = entity.isMuted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.unreadCount);
        if (entity.lastMsgId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.lastMsgId);
        }
        final int _tmp_1 = entity.groupActive ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.participantCount);
        statement.bindLong(12, entity.typingTimestamp);
        statement.bindLong(13, entity.pinnedTimestamp);
        if (entity.pinnedMsgEventUid == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.pinnedMsgEventUid);
        }
        if (entity.lastDeliveredMsgId == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.lastDeliveredMsgId);
        }
        if (entity.draftMessage == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.draftMessage);
        }
        if (entity.draftMessageType == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.draftMessageType);
        }
        if (entity.replyDraftMessageUid == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.replyDraftMessageUid);
        }
        final int _tmp_2 = entity.markedUnread ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.groupType == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.groupType);
        }
        final int _tmp_3 = entity.widgetSelected ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.chatIcon == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.chatIcon);
        }
        if (entity.participantsHash == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.participantsHash);
        }
      }
    };
    this.__updateAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `chat` SET `_id` = ?,`session_id` = ?,`remote` = ?,`type` = ?,`admin` = ?,`group_name` = ?,`is_muted` = ?,`unread` = ?,`last_msg_id` = ?,`group_active` = ?,`participant_count` = ?,`typing_timestamp` = ?,`pinned_timestamp` = ?,`pinned_msg_event_uid` = ?,`last_delivered_msg_id` = ?,`draft_message` = ?,`draft_message_type` = ?,`reply_draft_message_uid` = ?,`marked_unread` = ?,`group_type` = ?,`widget_selected` = ?,`chat_icon` = ?,`participants_hash` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Chat entity) {
        statement.bindLong(1, entity.id);
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.remote == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.remote);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.admin == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.admin);
        }
        if (entity.groupName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.groupName);
        }
        final int _tmp = entity.isMuted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.unreadCount);
        if (entity.lastMsgId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.lastMsgId);
        }
        final int _tmp_1 = entity.groupActive ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.participantCount);
        statement.bindLong(12, entity.typingTimestamp);
        statement.bindLong(13, entity.pinnedTimestamp);
        if (entity.pinnedMsgEventUid == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.pinnedMsgEventUid);
        }
        if (entity.lastDeliveredMsgId == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.lastDeliveredMsgId);
        }
        if (entity.draftMessage == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.draftMessage);
        }
        if (entity.draftMessageType == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.draftMessageType);
        }
        if (entity.replyDraftMessageUid == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.replyDraftMessageUid);
        }
        final int _tmp_2 = entity.markedUnread ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.groupType == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.groupType);
        }
        final int _tmp_3 = entity.widgetSelected ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.chatIcon == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.chatIcon);
        }
        if (entity.participantsHash == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.participantsHash);
        }
        statement.bindLong(24, entity.id);
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET unread=0 WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTypingTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET typing_timestamp= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET last_msg_id= ? WHERE _id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupNameBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET group_name= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinnedMsgEventUidBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET pinned_msg_event_uid= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnread = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET unread = unread + 1 WHERE _id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMuteChat = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET is_muted= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfPinChat = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET pinned_timestamp= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat WHERE _id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDraftMessageBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET draft_message= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWidgetSelected = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET widget_selected= ? WHERE _id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAdmin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET admin= ? WHERE session_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIcon = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat SET chat_icon= ? WHERE session_id= ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertAll(final ArrayList<Chat> chats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChat.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Chat chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChat_1.insertAndReturnId(chat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Chat chat) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int resetUnreadCount(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  @Override
  public void updateTypingTimestamp(final String sessionId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTypingTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTypingTimestamp.release(_stmt);
    }
  }

  @Override
  public int updateLastMessageId(final long chatId, final String lastMsgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageId.acquire();
    int _argIndex = 1;
    if (lastMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMsgId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chatId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastMessageId.release(_stmt);
    }
  }

  @Override
  public int updateGroupNameBySessionId(final String sessionId, final String groupName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupNameBySessionId.acquire();
    int _argIndex = 1;
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateGroupNameBySessionId.release(_stmt);
    }
  }

  @Override
  public int updatePinnedMsgEventUidBySessionId(final String sessionId,
      final String pinnedMsgEventUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinnedMsgEventUidBySessionId.acquire();
    int _argIndex = 1;
    if (pinnedMsgEventUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pinnedMsgEventUid);
    }
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePinnedMsgEventUidBySessionId.release(_stmt);
    }
  }

  @Override
  public int incrementUnread(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnread.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfIncrementUnread.release(_stmt);
    }
  }

  @Override
  public void updateAdmin(final String sessionId, final String admin) {
    executeSessionUpdate(__preparedStmtOfUpdateAdmin, admin, sessionId);
  }

  @Override
  public void updateIcon(final String sessionId, final String icon) {
    executeSessionUpdate(__preparedStmtOfUpdateIcon, icon, sessionId);
  }

  // Binds the new value (1) and the session id (2) of a "SET x= ? WHERE session_id= ?" statement
  // and runs it in its own transaction; the statement goes back to its pool even when it throws.
  private void executeSessionUpdate(final SharedSQLiteStatement statement, final String value,
      final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, value);
    }
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
  }

  @Override
  public void muteChat(final String sessionId, final boolean mute) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMuteChat.acquire();
    int _argIndex = 1;
    final int _tmp = mute ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMuteChat.release(_stmt);
    }
  }

  @Override
  public void pinChat(final String sessionId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPinChat.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfPinChat.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateDraftMessageBySessionId(final String sessionId, final String draftMsg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraftMessageBySessionId.acquire();
    int _argIndex = 1;
    if (draftMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, draftMsg);
    }
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDraftMessageBySessionId.release(_stmt);
    }
  }

  @Override
  public int updateWidgetSelected(final long chatId, final boolean selected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetSelected.acquire();
    int _argIndex = 1;
    final int _tmp = selected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chatId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateWidgetSelected.release(_stmt);
    }
  }

  @Override
  public LiveData<ChatAndExtension> findLiveById(final long id) {
    final String _sql = "SELECT * FROM chat WHERE _id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"extensions",
        "chat"}, true, new Callable<ChatAndExtension>() {
      @Override
      @Nullable
      public ChatAndExtension call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
            final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
            final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
            final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
            final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
            final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
            final ArrayMap<String, Extension> _collectionRemoteExtension = new ArrayMap<String, Extension>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfRemote)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfRemote);
              }
              if (_tmpKey != null) {
                _collectionRemoteExtension.put(_tmpKey, null);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipextensionsAsappChatExtension(_collectionRemoteExtension);
            final ChatAndExtension _result;
            if (_cursor.moveToFirst()) {
              final Chat _tmpChat;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfRemote) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfAdmin) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfIsMuted) && _cursor.isNull(_cursorIndexOfUnreadCount) && _cursor.isNull(_cursorIndexOfLastMsgId) && _cursor.isNull(_cursorIndexOfGroupActive) && _cursor.isNull(_cursorIndexOfParticipantCount) && _cursor.isNull(_cursorIndexOfTypingTimestamp) && _cursor.isNull(_cursorIndexOfPinnedTimestamp) && _cursor.isNull(_cursorIndexOfPinnedMsgEventUid) && _cursor.isNull(_cursorIndexOfLastDeliveredMsgId) && _cursor.isNull(_cursorIndexOfDraftMessage) && _cursor.isNull(_cursorIndexOfDraftMessageType) && _cursor.isNull(_cursorIndexOfReplyDraftMessageUid) && _cursor.isNull(_cursorIndexOfMarkedUnread) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfWidgetSelected) && _cursor.isNull(_cursorIndexOfChatIcon) && _cursor.isNull(_cursorIndexOfParticipantsHash))) {
                _tmpChat = new Chat();
                _tmpChat.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpChat.sessionId = null;
                } else {
                  _tmpChat.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfRemote)) {
                  _tmpChat.remote = null;
                } else {
                  _tmpChat.remote = _cursor.getString(_cursorIndexOfRemote);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmpChat.type = null;
                } else {
                  _tmpChat.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                  _tmpChat.admin = null;
                } else {
                  _tmpChat.admin = _cursor.getString(_cursorIndexOfAdmin);
                }
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                  _tmpChat.groupName = null;
                } else {
                  _tmpChat.groupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
                _tmpChat.isMuted = _tmp != 0;
                _tmpChat.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                  _tmpChat.lastMsgId = null;
                } else {
                  _tmpChat.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
                _tmpChat.groupActive = _tmp_1 != 0;
                _tmpChat.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
                _tmpChat.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
                _tmpChat.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
                if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
                  _tmpChat.pinnedMsgEventUid = null;
                } else {
                  _tmpChat.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
                }
                if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                  _tmpChat.lastDeliveredMsgId = null;
                } else {
                  _tmpChat.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
                if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _tmpChat.draftMessage = null;
                } else {
                  _tmpChat.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
                }
                if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
                  _tmpChat.draftMessageType = null;
                } else {
                  _tmpChat.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
                  _tmpChat.replyDraftMessageUid = null;
                } else {
                  _tmpChat.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
                _tmpChat.markedUnread = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfGroupType)) {
                  _tmpChat.groupType = null;
                } else {
                  _tmpChat.groupType = _cursor.getString(_cursorIndexOfGroupType);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
                _tmpChat.widgetSelected = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfChatIcon)) {
                  _tmpChat.chatIcon = null;
                } else {
                  _tmpChat.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
                }
                if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
                  _tmpChat.participantsHash = null;
                } else {
                  _tmpChat.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
                }
              } else {
                _tmpChat = null;
              }
              final Extension _tmpRemoteExtension;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfRemote)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfRemote);
              }
              if (_tmpKey_1 != null) {
                _tmpRemoteExtension = _collectionRemoteExtension.get(_tmpKey_1);
              } else {
                _tmpRemoteExtension = null;
              }
              _result = new ChatAndExtension();
              _result.chat = _tmpChat;
              _result.remoteExtension = _tmpRemoteExtension;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Chat> findLiveByRemote(final String remote) {
    final String _sql = "SELECT * FROM chat WHERE remote= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remote);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"chat"}, true, new Callable<Chat>() {
      @Override
      @Nullable
      public Chat call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
            final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
            final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
            final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
            final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
            final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
            final Chat _result;
            if (_cursor.moveToFirst()) {
              _result = new Chat();
              _result.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _result.sessionId = null;
              } else {
                _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
              }
              if (_cursor.isNull(_cursorIndexOfRemote)) {
                _result.remote = null;
              } else {
                _result.remote = _cursor.getString(_cursorIndexOfRemote);
              }
              if (_cursor.isNull(_cursorIndexOfType)) {
                _result.type = null;
              } else {
                _result.type = _cursor.getString(_cursorIndexOfType);
              }
              if (_cursor.isNull(_cursorIndexOfAdmin)) {
                _result.admin = null;
              } else {
                _result.admin = _cursor.getString(_cursorIndexOfAdmin);
              }
              if (_cursor.isNull(_cursorIndexOfGroupName)) {
                _result.groupName = null;
              } else {
                _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
              _result.isMuted = _tmp != 0;
              _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
              if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                _result.lastMsgId = null;
              } else {
                _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
              _result.groupActive = _tmp_1 != 0;
              _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
              _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
              _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
              if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
                _result.pinnedMsgEventUid = null;
              } else {
                _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
              }
              if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _result.lastDeliveredMsgId = null;
              } else {
                _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
                _result.draftMessage = null;
              } else {
                _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
              }
              if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
                _result.draftMessageType = null;
              } else {
                _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
              }
              if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
                _result.replyDraftMessageUid = null;
              } else {
                _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
              }
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
              _result.markedUnread = _tmp_2 != 0;
              if (_cursor.isNull(_cursorIndexOfGroupType)) {
                _result.groupType = null;
              } else {
                _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
              }
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
              _result.widgetSelected = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfChatIcon)) {
                _result.chatIcon = null;
              } else {
                _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
              }
              if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
                _result.participantsHash = null;
              } else {
                _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
              }
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Chat findAny() {
    final String _sql = "SELECT * FROM chat LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _result.remote = null;
        } else {
          _result.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _result.admin = null;
        } else {
          _result.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _result.isMuted = _tmp != 0;
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _result.groupActive = _tmp_1 != 0;
        _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _result.pinnedMsgEventUid = null;
        } else {
          _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _result.draftMessage = null;
        } else {
          _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _result.draftMessageType = null;
        } else {
          _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _result.replyDraftMessageUid = null;
        } else {
          _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _result.markedUnread = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _result.groupType = null;
        } else {
          _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _result.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _result.chatIcon = null;
        } else {
          _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _result.participantsHash = null;
        } else {
          _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat findBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM chat WHERE session_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _result.remote = null;
        } else {
          _result.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _result.admin = null;
        } else {
          _result.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _result.isMuted = _tmp != 0;
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _result.groupActive = _tmp_1 != 0;
        _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _result.pinnedMsgEventUid = null;
        } else {
          _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _result.draftMessage = null;
        } else {
          _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _result.draftMessageType = null;
        } else {
          _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _result.replyDraftMessageUid = null;
        } else {
          _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _result.markedUnread = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _result.groupType = null;
        } else {
          _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _result.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _result.chatIcon = null;
        } else {
          _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _result.participantsHash = null;
        } else {
          _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat findByRemote(final String remote) {
    final String _sql = "SELECT * FROM chat WHERE remote= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remote);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _result.remote = null;
        } else {
          _result.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _result.admin = null;
        } else {
          _result.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _result.isMuted = _tmp != 0;
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _result.groupActive = _tmp_1 != 0;
        _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _result.pinnedMsgEventUid = null;
        } else {
          _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _result.draftMessage = null;
        } else {
          _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _result.draftMessageType = null;
        } else {
          _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _result.replyDraftMessageUid = null;
        } else {
          _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _result.markedUnread = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _result.groupType = null;
        } else {
          _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _result.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _result.chatIcon = null;
        } else {
          _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _result.participantsHash = null;
        } else {
          _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat findBySessionOrUserId(final String sessionId, final String userId) {
    final String _sql = "SELECT * FROM chat WHERE session_id= ? OR remote= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _result.remote = null;
        } else {
          _result.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _result.admin = null;
        } else {
          _result.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _result.isMuted = _tmp != 0;
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _result.groupActive = _tmp_1 != 0;
        _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _result.pinnedMsgEventUid = null;
        } else {
          _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _result.draftMessage = null;
        } else {
          _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _result.draftMessageType = null;
        } else {
          _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _result.replyDraftMessageUid = null;
        } else {
          _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _result.markedUnread = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _result.groupType = null;
        } else {
          _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _result.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _result.chatIcon = null;
        } else {
          _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _result.participantsHash = null;
        } else {
          _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAll() {
    final String _sql = "SELECT chat.* FROM chat INNER JOIN last_message ON last_message.uid = chat.last_msg_id WHERE last_message.type!= -2 ORDER BY pinned_timestamp DESC, last_message.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, true, true, "chat", "last_message") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndex(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndex(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndex(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndex(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndex(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndex(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndex(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndex(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndex(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndex(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndex(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndex(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndex(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndex(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndex(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndex(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndex(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndex(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndex(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndex(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndex(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndex(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndex(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndex(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndex(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndex(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndex(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              if (_cursorIndexOfId != -1) {
                _item.id = cursor.getLong(_cursorIndexOfId);
              }
              if (_cursorIndexOfSessionId != -1) {
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _item.sessionId = null;
                } else {
                  _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
              }
              if (_cursorIndexOfRemoteId != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteId)) {
                  _item.remoteId = null;
                } else {
                  _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
                }
              }
              if (_cursorIndexOfType != -1) {
                if (cursor.isNull(_cursorIndexOfType)) {
                  _item.type = null;
                } else {
                  _item.type = cursor.getString(_cursorIndexOfType);
                }
              }
              if (_cursorIndexOfAdmin != -1) {
                if (cursor.isNull(_cursorIndexOfAdmin)) {
                  _item.admin = null;
                } else {
                  _item.admin = cursor.getString(_cursorIndexOfAdmin);
                }
              }
              if (_cursorIndexOfGroupName != -1) {
                if (cursor.isNull(_cursorIndexOfGroupName)) {
                  _item.groupName = null;
                } else {
                  _item.groupName = cursor.getString(_cursorIndexOfGroupName);
                }
              }
              if (_cursorIndexOfMuted != -1) {
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfMuted);
                _item.muted = _tmp != 0;
              }
              if (_cursorIndexOfUnreadCount != -1) {
                _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              }
              if (_cursorIndexOfLastMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                  _item.lastMsgId = null;
                } else {
                  _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                }
              }
              if (_cursorIndexOfLastDeliveredMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                  _item.lastDeliveredMsgId = null;
                } else {
                  _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
              }
              if (_cursorIndexOfGroupActive != -1) {
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
                _item.groupActive = _tmp_1 != 0;
              }
              if (_cursorIndexOfParticipantCount != -1) {
                _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              }
              if (_cursorIndexOfTypingTimestamp != -1) {
                _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              }
              if (_cursorIndexOfPinnedTimestamp != -1) {
                _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              }
              if (_cursorIndexOfDraftMessage != -1) {
                if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _item.draftMessage = null;
                } else {
                  _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
                }
              }
              if (_cursorIndexOfMarkedUnread != -1) {
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
                _item.markedUnread = _tmp_2 != 0;
              }
              if (_cursorIndexOfWidgetSelected != -1) {
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
                _item.widgetSelected = _tmp_3 != 0;
              }
              if (_cursorIndexOfChatIcon != -1) {
                if (cursor.isNull(_cursorIndexOfChatIcon)) {
                  _item.chatIcon = null;
                } else {
                  _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
                }
              }
              if (_cursorIndexOfRemoteExtensionName != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                  _item.remoteExtensionName = null;
                } else {
                  _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
                }
              }
              if (_cursorIndexOfRemoteExtensionNumber != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                  _item.remoteExtensionNumber = null;
                } else {
                  _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
                }
              }
              if (_cursorIndexOfAvatarUrl != -1) {
                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                  _item.avatarUrl = null;
                } else {
                  _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                }
              }
              if (_cursorIndexOfExtensionDeleted != -1) {
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
                _item.extensionDeleted = _tmp_4 != 0;
              }
              if (_cursorIndexOfExtensionSuspended != -1) {
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
                _item.extensionSuspended = _tmp_5 != 0;
              }
              if (_cursorIndexOfLastMessageUid != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                  _item.lastMessageUid = null;
                } else {
                  _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
                }
              }
              if (_cursorIndexOfLastMessageBody != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                  _item.lastMessageBody = null;
                } else {
                  _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
                }
              }
              if (_cursorIndexOfLastMessageOutgoing != -1) {
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
                _item.lastMessageOutgoing = _tmp_6 != 0;
              }
              if (_cursorIndexOfLastMessageStatus != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                  _item.lastMessageStatus = null;
                } else {
                  _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
                }
              }
              if (_cursorIndexOfLastMessageTime != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                  _item.lastMessageTime = null;
                } else {
                  _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                }
              }
              if (_cursorIndexOfLastMessageFrom != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                  _item.lastMessageFrom = null;
                } else {
                  _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
                }
              }
              if (_cursorIndexOfLastMessageInfo != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                  _item.lastMessageInfo = null;
                } else {
                  _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
                }
              }
              if (_cursorIndexOfLastMessageType != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _item.lastMessageType = null;
                } else {
                  _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
                }
              }
              if (_cursorIndexOfLastMessageDeleted != -1) {
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
                _item.lastMessageDeleted = _tmp_7 != 0;
              }
              if (_cursorIndexOfLastMessageSender != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                  _item.lastMessageSender = null;
                } else {
                  _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
                }
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllByName(final String query) {
    final String _sql = "SELECT chat.* FROM chat INNER JOIN last_message ON last_message.uid = chat.last_msg_id INNER JOIN (SELECT name, user_id FROM extensions WHERE name LIKE '%' || ? || '%' OR user_id LIKE '%' || ? || '%') ON chat.remote = user_id OR chat.group_name LIKE '%' || ? || '%' WHERE last_message.type!= -2 ORDER BY pinned_timestamp DESC, last_message.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, true, true, "chat", "last_message", "extensions") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndex(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndex(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndex(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndex(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndex(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndex(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndex(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndex(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndex(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndex(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndex(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndex(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndex(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndex(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndex(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndex(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndex(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndex(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndex(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndex(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndex(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndex(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndex(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndex(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndex(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndex(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndex(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              if (_cursorIndexOfId != -1) {
                _item.id = cursor.getLong(_cursorIndexOfId);
              }
              if (_cursorIndexOfSessionId != -1) {
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _item.sessionId = null;
                } else {
                  _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
              }
              if (_cursorIndexOfRemoteId != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteId)) {
                  _item.remoteId = null;
                } else {
                  _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
                }
              }
              if (_cursorIndexOfType != -1) {
                if (cursor.isNull(_cursorIndexOfType)) {
                  _item.type = null;
                } else {
                  _item.type = cursor.getString(_cursorIndexOfType);
                }
              }
              if (_cursorIndexOfAdmin != -1) {
                if (cursor.isNull(_cursorIndexOfAdmin)) {
                  _item.admin = null;
                } else {
                  _item.admin = cursor.getString(_cursorIndexOfAdmin);
                }
              }
              if (_cursorIndexOfGroupName != -1) {
                if (cursor.isNull(_cursorIndexOfGroupName)) {
                  _item.groupName = null;
                } else {
                  _item.groupName = cursor.getString(_cursorIndexOfGroupName);
                }
              }
              if (_cursorIndexOfMuted != -1) {
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfMuted);
                _item.muted = _tmp != 0;
              }
              if (_cursorIndexOfUnreadCount != -1) {
                _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              }
              if (_cursorIndexOfLastMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                  _item.lastMsgId = null;
                } else {
                  _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                }
              }
              if (_cursorIndexOfLastDeliveredMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                  _item.lastDeliveredMsgId = null;
                } else {
                  _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
              }
              if (_cursorIndexOfGroupActive != -1) {
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
                _item.groupActive = _tmp_1 != 0;
              }
              if (_cursorIndexOfParticipantCount != -1) {
                _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              }
              if (_cursorIndexOfTypingTimestamp != -1) {
                _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              }
              if (_cursorIndexOfPinnedTimestamp != -1) {
                _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              }
              if (_cursorIndexOfDraftMessage != -1) {
                if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _item.draftMessage = null;
                } else {
                  _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
                }
              }
              if (_cursorIndexOfMarkedUnread != -1) {
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
                _item.markedUnread = _tmp_2 != 0;
              }
              if (_cursorIndexOfWidgetSelected != -1) {
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
                _item.widgetSelected = _tmp_3 != 0;
              }
              if (_cursorIndexOfChatIcon != -1) {
                if (cursor.isNull(_cursorIndexOfChatIcon)) {
                  _item.chatIcon = null;
                } else {
                  _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
                }
              }
              if (_cursorIndexOfRemoteExtensionName != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                  _item.remoteExtensionName = null;
                } else {
                  _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
                }
              }
              if (_cursorIndexOfRemoteExtensionNumber != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                  _item.remoteExtensionNumber = null;
                } else {
                  _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
                }
              }
              if (_cursorIndexOfAvatarUrl != -1) {
                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                  _item.avatarUrl = null;
                } else {
                  _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                }
              }
              if (_cursorIndexOfExtensionDeleted != -1) {
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
                _item.extensionDeleted = _tmp_4 != 0;
              }
              if (_cursorIndexOfExtensionSuspended != -1) {
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
                _item.extensionSuspended = _tmp_5 != 0;
              }
              if (_cursorIndexOfLastMessageUid != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                  _item.lastMessageUid = null;
                } else {
                  _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
                }
              }
              if (_cursorIndexOfLastMessageBody != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                  _item.lastMessageBody = null;
                } else {
                  _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
                }
              }
              if (_cursorIndexOfLastMessageOutgoing != -1) {
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
                _item.lastMessageOutgoing = _tmp_6 != 0;
              }
              if (_cursorIndexOfLastMessageStatus != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                  _item.lastMessageStatus = null;
                } else {
                  _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
                }
              }
              if (_cursorIndexOfLastMessageTime != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                  _item.lastMessageTime = null;
                } else {
                  _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                }
              }
              if (_cursorIndexOfLastMessageFrom != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                  _item.lastMessageFrom = null;
                } else {
                  _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
                }
              }
              if (_cursorIndexOfLastMessageInfo != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                  _item.lastMessageInfo = null;
                } else {
                  _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
                }
              }
              if (_cursorIndexOfLastMessageType != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _item.lastMessageType = null;
                } else {
                  _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
                }
              }
              if (_cursorIndexOfLastMessageDeleted != -1) {
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
                _item.lastMessageDeleted = _tmp_7 != 0;
              }
              if (_cursorIndexOfLastMessageSender != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                  _item.lastMessageSender = null;
                } else {
                  _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
                }
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllForShare() {
    final String _sql = "SELECT chat.* FROM chat INNER JOIN last_message ON last_message.uid = chat.last_msg_id WHERE last_message.type>=0 ORDER BY pinned_timestamp DESC, last_message.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, true, true, "chat", "last_message", "extensions") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndex(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndex(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndex(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndex(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndex(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndex(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndex(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndex(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndex(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndex(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndex(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndex(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndex(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndex(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndex(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndex(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndex(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndex(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndex(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndex(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndex(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndex(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndex(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndex(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndex(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndex(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndex(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              if (_cursorIndexOfId != -1) {
                _item.id = cursor.getLong(_cursorIndexOfId);
              }
              if (_cursorIndexOfSessionId != -1) {
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _item.sessionId = null;
                } else {
                  _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
              }
              if (_cursorIndexOfRemoteId != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteId)) {
                  _item.remoteId = null;
                } else {
                  _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
                }
              }
              if (_cursorIndexOfType != -1) {
                if (cursor.isNull(_cursorIndexOfType)) {
                  _item.type = null;
                } else {
                  _item.type = cursor.getString(_cursorIndexOfType);
                }
              }
              if (_cursorIndexOfAdmin != -1) {
                if (cursor.isNull(_cursorIndexOfAdmin)) {
                  _item.admin = null;
                } else {
                  _item.admin = cursor.getString(_cursorIndexOfAdmin);
                }
              }
              if (_cursorIndexOfGroupName != -1) {
                if (cursor.isNull(_cursorIndexOfGroupName)) {
                  _item.groupName = null;
                } else {
                  _item.groupName = cursor.getString(_cursorIndexOfGroupName);
                }
              }
              if (_cursorIndexOfMuted != -1) {
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfMuted);
                _item.muted = _tmp != 0;
              }
              if (_cursorIndexOfUnreadCount != -1) {
                _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              }
              if (_cursorIndexOfLastMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                  _item.lastMsgId = null;
                } else {
                  _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                }
              }
              if (_cursorIndexOfLastDeliveredMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                  _item.lastDeliveredMsgId = null;
                } else {
                  _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
              }
              if (_cursorIndexOfGroupActive != -1) {
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
                _item.groupActive = _tmp_1 != 0;
              }
              if (_cursorIndexOfParticipantCount != -1) {
                _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              }
              if (_cursorIndexOfTypingTimestamp != -1) {
                _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              }
              if (_cursorIndexOfPinnedTimestamp != -1) {
                _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              }
              if (_cursorIndexOfDraftMessage != -1) {
                if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _item.draftMessage = null;
                } else {
                  _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
                }
              }
              if (_cursorIndexOfMarkedUnread != -1) {
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
                _item.markedUnread = _tmp_2 != 0;
              }
              if (_cursorIndexOfWidgetSelected != -1) {
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
                _item.widgetSelected = _tmp_3 != 0;
              }
              if (_cursorIndexOfChatIcon != -1) {
                if (cursor.isNull(_cursorIndexOfChatIcon)) {
                  _item.chatIcon = null;
                } else {
                  _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
                }
              }
              if (_cursorIndexOfRemoteExtensionName != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                  _item.remoteExtensionName = null;
                } else {
                  _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
                }
              }
              if (_cursorIndexOfRemoteExtensionNumber != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                  _item.remoteExtensionNumber = null;
                } else {
                  _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
                }
              }
              if (_cursorIndexOfAvatarUrl != -1) {
                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                  _item.avatarUrl = null;
                } else {
                  _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                }
              }
              if (_cursorIndexOfExtensionDeleted != -1) {
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
                _item.extensionDeleted = _tmp_4 != 0;
              }
              if (_cursorIndexOfExtensionSuspended != -1) {
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
                _item.extensionSuspended = _tmp_5 != 0;
              }
              if (_cursorIndexOfLastMessageUid != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                  _item.lastMessageUid = null;
                } else {
                  _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
                }
              }
              if (_cursorIndexOfLastMessageBody != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                  _item.lastMessageBody = null;
                } else {
                  _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
                }
              }
              if (_cursorIndexOfLastMessageOutgoing != -1) {
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
                _item.lastMessageOutgoing = _tmp_6 != 0;
              }
              if (_cursorIndexOfLastMessageStatus != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                  _item.lastMessageStatus = null;
                } else {
                  _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
                }
              }
              if (_cursorIndexOfLastMessageTime != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                  _item.lastMessageTime = null;
                } else {
                  _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                }
              }
              if (_cursorIndexOfLastMessageFrom != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                  _item.lastMessageFrom = null;
                } else {
                  _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
                }
              }
              if (_cursorIndexOfLastMessageInfo != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                  _item.lastMessageInfo = null;
                } else {
                  _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
                }
              }
              if (_cursorIndexOfLastMessageType != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _item.lastMessageType = null;
                } else {
                  _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
                }
              }
              if (_cursorIndexOfLastMessageDeleted != -1) {
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
                _item.lastMessageDeleted = _tmp_7 != 0;
              }
              if (_cursorIndexOfLastMessageSender != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                  _item.lastMessageSender = null;
                } else {
                  _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
                }
              }
              // Its relations, the extension and last message, as the chat list reads them.
              final ChatSession _related = findChatById(_item.id);
              _res.add(_related != null ? _related : _item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllForShareByName(final String query) {
    final String _sql = "SELECT chat.* FROM chat INNER JOIN last_message ON last_message.uid = chat.last_msg_id INNER JOIN (SELECT name, user_id FROM extensions WHERE name LIKE '%' || ? || '%' OR user_id LIKE '%' || ? || '%') ON chat.remote = user_id OR chat.group_name LIKE '%' || ? || '%' WHERE last_message.type>=0 ORDER BY pinned_timestamp DESC, last_message.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, true, true, "chat", "last_message", "extensions") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndex(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndex(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndex(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndex(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndex(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndex(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndex(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndex(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndex(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndex(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndex(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndex(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndex(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndex(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndex(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndex(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndex(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndex(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndex(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndex(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndex(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndex(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndex(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndex(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndex(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndex(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndex(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              if (_cursorIndexOfId != -1) {
                _item.id = cursor.getLong(_cursorIndexOfId);
              }
              if (_cursorIndexOfSessionId != -1) {
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _item.sessionId = null;
                } else {
                  _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
              }
              if (_cursorIndexOfRemoteId != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteId)) {
                  _item.remoteId = null;
                } else {
                  _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
                }
              }
              if (_cursorIndexOfType != -1) {
                if (cursor.isNull(_cursorIndexOfType)) {
                  _item.type = null;
                } else {
                  _item.type = cursor.getString(_cursorIndexOfType);
                }
              }
              if (_cursorIndexOfAdmin != -1) {
                if (cursor.isNull(_cursorIndexOfAdmin)) {
                  _item.admin = null;
                } else {
                  _item.admin = cursor.getString(_cursorIndexOfAdmin);
                }
              }
              if (_cursorIndexOfGroupName != -1) {
                if (cursor.isNull(_cursorIndexOfGroupName)) {
                  _item.groupName = null;
                } else {
                  _item.groupName = cursor.getString(_cursorIndexOfGroupName);
                }
              }
              if (_cursorIndexOfMuted != -1) {
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfMuted);
                _item.muted = _tmp != 0;
              }
              if (_cursorIndexOfUnreadCount != -1) {
                _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              }
              if (_cursorIndexOfLastMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                  _item.lastMsgId = null;
                } else {
                  _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                }
              }
              if (_cursorIndexOfLastDeliveredMsgId != -1) {
                if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                  _item.lastDeliveredMsgId = null;
                } else {
                  _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
              }
              if (_cursorIndexOfGroupActive != -1) {
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
                _item.groupActive = _tmp_1 != 0;
              }
              if (_cursorIndexOfParticipantCount != -1) {
                _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              }
              if (_cursorIndexOfTypingTimestamp != -1) {
                _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              }
              if (_cursorIndexOfPinnedTimestamp != -1) {
                _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              }
              if (_cursorIndexOfDraftMessage != -1) {
                if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _item.draftMessage = null;
                } else {
                  _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
                }
              }
              if (_cursorIndexOfMarkedUnread != -1) {
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
                _item.markedUnread = _tmp_2 != 0;
              }
              if (_cursorIndexOfWidgetSelected != -1) {
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
                _item.widgetSelected = _tmp_3 != 0;
              }
              if (_cursorIndexOfChatIcon != -1) {
                if (cursor.isNull(_cursorIndexOfChatIcon)) {
                  _item.chatIcon = null;
                } else {
                  _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
                }
              }
              if (_cursorIndexOfRemoteExtensionName != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                  _item.remoteExtensionName = null;
                } else {
                  _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
                }
              }
              if (_cursorIndexOfRemoteExtensionNumber != -1) {
                if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                  _item.remoteExtensionNumber = null;
                } else {
                  _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
                }
              }
              if (_cursorIndexOfAvatarUrl != -1) {
                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                  _item.avatarUrl = null;
                } else {
                  _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                }
              }
              if (_cursorIndexOfExtensionDeleted != -1) {
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
                _item.extensionDeleted = _tmp_4 != 0;
              }
              if (_cursorIndexOfExtensionSuspended != -1) {
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
                _item.extensionSuspended = _tmp_5 != 0;
              }
              if (_cursorIndexOfLastMessageUid != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                  _item.lastMessageUid = null;
                } else {
                  _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
                }
              }
              if (_cursorIndexOfLastMessageBody != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                  _item.lastMessageBody = null;
                } else {
                  _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
                }
              }
              if (_cursorIndexOfLastMessageOutgoing != -1) {
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
                _item.lastMessageOutgoing = _tmp_6 != 0;
              }
              if (_cursorIndexOfLastMessageStatus != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                  _item.lastMessageStatus = null;
                } else {
                  _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
                }
              }
              if (_cursorIndexOfLastMessageTime != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                  _item.lastMessageTime = null;
                } else {
                  _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                }
              }
              if (_cursorIndexOfLastMessageFrom != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                  _item.lastMessageFrom = null;
                } else {
                  _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
                }
              }
              if (_cursorIndexOfLastMessageInfo != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                  _item.lastMessageInfo = null;
                } else {
                  _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
                }
              }
              if (_cursorIndexOfLastMessageType != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                  _item.lastMessageType = null;
                } else {
                  _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
                }
              }
              if (_cursorIndexOfLastMessageDeleted != -1) {
                final int _tmp_7;
                _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
                _item.lastMessageDeleted = _tmp_7 != 0;
              }
              if (_cursorIndexOfLastMessageSender != -1) {
                if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                  _item.lastMessageSender = null;
                } else {
                  _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
                }
              }
              // Its relations, the extension and last message, as the chat list reads them.
              final ChatSession _related = findChatById(_item.id);
              _res.add(_related != null ? _related : _item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public int getUnseenChatCount() {
    final String _sql = "SELECT SUM(unread) FROM chat WHERE is_muted= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getUnseenChatCountLive() {
    final String _sql = "SELECT SUM(unread) FROM chat WHERE is_muted= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"chat"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllPinned() {
    final String _sql = "SELECT * FROM chat_sessions_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, false, true, "chat_sessions_view") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfRemoteId)) {
                _item.remoteId = null;
              } else {
                _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfAdmin)) {
                _item.admin = null;
              } else {
                _item.admin = cursor.getString(_cursorIndexOfAdmin);
              }
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _item.groupName = null;
              } else {
                _item.groupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _item.muted = _tmp != 0;
              _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _item.lastMsgId = null;
              } else {
                _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _item.lastDeliveredMsgId = null;
              } else {
                _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
              _item.groupActive = _tmp_1 != 0;
              _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _item.draftMessage = null;
              } else {
                _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
              _item.markedUnread = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
              _item.widgetSelected = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.chatIcon = null;
              } else {
                _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _item.remoteExtensionName = null;
              } else {
                _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _item.remoteExtensionNumber = null;
              } else {
                _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _item.avatarUrl = null;
              } else {
                _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
              _item.extensionDeleted = _tmp_4 != 0;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
              _item.extensionSuspended = _tmp_5 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _item.lastMessageUid = null;
              } else {
                _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _item.lastMessageBody = null;
              } else {
                _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
              _item.lastMessageOutgoing = _tmp_6 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _item.lastMessageStatus = null;
              } else {
                _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                _item.lastMessageTime = null;
              } else {
                _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                _item.lastMessageFrom = null;
              } else {
                _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                _item.lastMessageInfo = null;
              } else {
                _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                _item.lastMessageType = null;
              } else {
                _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
              }
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
              _item.lastMessageDeleted = _tmp_7 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                _item.lastMessageSender = null;
              } else {
                _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllByTimestamp() {
    final String _sql = "SELECT * FROM chat_with_relations_view_sent_timestamp_ordering";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, false, true, "chat_with_relations_view_sent_timestamp_ordering") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinned_timestamp");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfRemoteId)) {
                _item.remoteId = null;
              } else {
                _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfAdmin)) {
                _item.admin = null;
              } else {
                _item.admin = cursor.getString(_cursorIndexOfAdmin);
              }
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _item.groupName = null;
              } else {
                _item.groupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _item.muted = _tmp != 0;
              _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _item.lastMsgId = null;
              } else {
                _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _item.lastDeliveredMsgId = null;
              } else {
                _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
              _item.groupActive = _tmp_1 != 0;
              _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _item.draftMessage = null;
              } else {
                _item.draftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
              _item.markedUnread = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
              _item.widgetSelected = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _item.remoteExtensionName = null;
              } else {
                _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _item.remoteExtensionNumber = null;
              } else {
                _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _item.avatarUrl = null;
              } else {
                _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
              _item.extensionDeleted = _tmp_4 != 0;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
              _item.extensionSuspended = _tmp_5 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _item.lastMessageUid = null;
              } else {
                _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _item.lastMessageBody = null;
              } else {
                _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
              _item.lastMessageOutgoing = _tmp_6 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _item.lastMessageStatus = null;
              } else {
                _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                _item.lastMessageTime = null;
              } else {
                _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                _item.lastMessageFrom = null;
              } else {
                _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                _item.lastMessageInfo = null;
              } else {
                _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                _item.lastMessageType = null;
              } else {
                _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
              }
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
              _item.lastMessageDeleted = _tmp_7 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                _item.lastMessageSender = null;
              } else {
                _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> searchPinned(final String query) {
    final String _sql = "SELECT * FROM chat_sessions_search_view WHERE e_name LIKE ? OR e_extension LIKE ? OR group_name LIKE ? ORDER BY pinned_timestamp DESC, lm_timestamp DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, false, true, "chat_sessions_search_view") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinned_timestamp");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfRemoteId)) {
                _item.remoteId = null;
              } else {
                _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfAdmin)) {
                _item.admin = null;
              } else {
                _item.admin = cursor.getString(_cursorIndexOfAdmin);
              }
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _item.groupName = null;
              } else {
                _item.groupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _item.muted = _tmp != 0;
              _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _item.lastMsgId = null;
              } else {
                _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _item.lastDeliveredMsgId = null;
              } else {
                _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
              _item.groupActive = _tmp_1 != 0;
              _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
              _item.markedUnread = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
              _item.widgetSelected = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.chatIcon = null;
              } else {
                _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _item.remoteExtensionName = null;
              } else {
                _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _item.remoteExtensionNumber = null;
              } else {
                _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _item.avatarUrl = null;
              } else {
                _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
              _item.extensionDeleted = _tmp_4 != 0;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
              _item.extensionSuspended = _tmp_5 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _item.lastMessageUid = null;
              } else {
                _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _item.lastMessageBody = null;
              } else {
                _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
              _item.lastMessageOutgoing = _tmp_6 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _item.lastMessageStatus = null;
              } else {
                _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                _item.lastMessageTime = null;
              } else {
                _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                _item.lastMessageFrom = null;
              } else {
                _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                _item.lastMessageInfo = null;
              } else {
                _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                _item.lastMessageType = null;
              } else {
                _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
              }
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
              _item.lastMessageDeleted = _tmp_7 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                _item.lastMessageSender = null;
              } else {
                _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> searchByTimestamp(final String query) {
    final String _sql = "SELECT * FROM chat_sessions_search_view WHERE e_name LIKE ? OR e_extension LIKE ? OR group_name LIKE ? ORDER BY lm_timestamp DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, false, true, "chat_sessions_search_view") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinned_timestamp");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfRemoteId)) {
                _item.remoteId = null;
              } else {
                _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfAdmin)) {
                _item.admin = null;
              } else {
                _item.admin = cursor.getString(_cursorIndexOfAdmin);
              }
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _item.groupName = null;
              } else {
                _item.groupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _item.muted = _tmp != 0;
              _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _item.lastMsgId = null;
              } else {
                _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _item.lastDeliveredMsgId = null;
              } else {
                _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
              _item.groupActive = _tmp_1 != 0;
              _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
              _item.markedUnread = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
              _item.widgetSelected = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.chatIcon = null;
              } else {
                _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _item.remoteExtensionName = null;
              } else {
                _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _item.remoteExtensionNumber = null;
              } else {
                _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _item.avatarUrl = null;
              } else {
                _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
              _item.extensionDeleted = _tmp_4 != 0;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
              _item.extensionSuspended = _tmp_5 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _item.lastMessageUid = null;
              } else {
                _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _item.lastMessageBody = null;
              } else {
                _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
              _item.lastMessageOutgoing = _tmp_6 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _item.lastMessageStatus = null;
              } else {
                _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                _item.lastMessageTime = null;
              } else {
                _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                _item.lastMessageFrom = null;
              } else {
                _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                _item.lastMessageInfo = null;
              } else {
                _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                _item.lastMessageType = null;
              } else {
                _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
              }
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
              _item.lastMessageDeleted = _tmp_7 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                _item.lastMessageSender = null;
              } else {
                _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatSession> findAllWithSessionIdByName(final String name) {
    final String _sql = "SELECT * FROM chat_sessions_search_view WHERE session_id IS NOT NULL AND (e_name LIKE ? OR group_name LIKE ?) ORDER BY pinned_timestamp DESC, lm_timestamp DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return new DataSource.Factory<Integer, ChatSession>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatSession> create() {
        return new LimitOffsetDataSource<ChatSession>(__db, _statement, false, true, "chat_sessions_search_view") {
          @Override
          @NonNull
          protected List<ChatSession> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "is_muted");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_delivered_msg_id");
            final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(cursor, "group_active");
            final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(cursor, "participant_count");
            final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "typing_timestamp");
            final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "pinned_timestamp");
            final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(cursor, "marked_unread");
            final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(cursor, "e_suspend");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ChatSession> _res = new ArrayList<ChatSession>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatSession _item;
              _item = new ChatSession();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfRemoteId)) {
                _item.remoteId = null;
              } else {
                _item.remoteId = cursor.getString(_cursorIndexOfRemoteId);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfAdmin)) {
                _item.admin = null;
              } else {
                _item.admin = cursor.getString(_cursorIndexOfAdmin);
              }
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _item.groupName = null;
              } else {
                _item.groupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _item.muted = _tmp != 0;
              _item.unreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _item.lastMsgId = null;
              } else {
                _item.lastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              if (cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                _item.lastDeliveredMsgId = null;
              } else {
                _item.lastDeliveredMsgId = cursor.getString(_cursorIndexOfLastDeliveredMsgId);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfGroupActive);
              _item.groupActive = _tmp_1 != 0;
              _item.participantCount = cursor.getInt(_cursorIndexOfParticipantCount);
              _item.typingTimestamp = cursor.getLong(_cursorIndexOfTypingTimestamp);
              _item.pinnedTimestamp = cursor.getLong(_cursorIndexOfPinnedTimestamp);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfMarkedUnread);
              _item.markedUnread = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfWidgetSelected);
              _item.widgetSelected = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.chatIcon = null;
              } else {
                _item.chatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _item.remoteExtensionName = null;
              } else {
                _item.remoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _item.remoteExtensionNumber = null;
              } else {
                _item.remoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                _item.avatarUrl = null;
              } else {
                _item.avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfExtensionDeleted);
              _item.extensionDeleted = _tmp_4 != 0;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfExtensionSuspended);
              _item.extensionSuspended = _tmp_5 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _item.lastMessageUid = null;
              } else {
                _item.lastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _item.lastMessageBody = null;
              } else {
                _item.lastMessageBody = cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfLastMessageOutgoing);
              _item.lastMessageOutgoing = _tmp_6 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _item.lastMessageStatus = null;
              } else {
                _item.lastMessageStatus = cursor.getString(_cursorIndexOfLastMessageStatus);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                _item.lastMessageTime = null;
              } else {
                _item.lastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageFrom)) {
                _item.lastMessageFrom = null;
              } else {
                _item.lastMessageFrom = cursor.getString(_cursorIndexOfLastMessageFrom);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageInfo)) {
                _item.lastMessageInfo = null;
              } else {
                _item.lastMessageInfo = cursor.getString(_cursorIndexOfLastMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLastMessageType)) {
                _item.lastMessageType = null;
              } else {
                _item.lastMessageType = cursor.getString(_cursorIndexOfLastMessageType);
              }
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfLastMessageDeleted);
              _item.lastMessageDeleted = _tmp_7 != 0;
              if (cursor.isNull(_cursorIndexOfLastMessageSender)) {
                _item.lastMessageSender = null;
              } else {
                _item.lastMessageSender = cursor.getString(_cursorIndexOfLastMessageSender);
              }
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public List<ChatSession> findAllWidgetSelectedChats() {
    final String _sql = "SELECT * FROM chat_sessions_view WHERE widget_selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
      final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
      final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
      final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "e_suspend");
      final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
      final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_body");
      final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_is_outgoing");
      final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_timestamp");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_from_user");
      final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message_info");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
      final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_deleted");
      final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "lme_name");
      final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatSession _item;
        _item = new ChatSession();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _item.remoteId = null;
        } else {
          _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _item.admin = null;
        } else {
          _item.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _item.muted = _tmp != 0;
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _item.lastMsgId = null;
        } else {
          _item.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _item.lastDeliveredMsgId = null;
        } else {
          _item.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _item.groupActive = _tmp_1 != 0;
        _item.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _item.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _item.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _item.draftMessage = null;
        } else {
          _item.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _item.markedUnread = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _item.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _item.chatIcon = null;
        } else {
          _item.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
          _item.remoteExtensionName = null;
        } else {
          _item.remoteExtensionName = _cursor.getString(_cursorIndexOfRemoteExtensionName);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
          _item.remoteExtensionNumber = null;
        } else {
          _item.remoteExtensionNumber = _cursor.getString(_cursorIndexOfRemoteExtensionNumber);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _item.avatarUrl = null;
        } else {
          _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfExtensionDeleted);
        _item.extensionDeleted = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExtensionSuspended);
        _item.extensionSuspended = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
          _item.lastMessageUid = null;
        } else {
          _item.lastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
          _item.lastMessageBody = null;
        } else {
          _item.lastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLastMessageOutgoing);
        _item.lastMessageOutgoing = _tmp_6 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageStatus)) {
          _item.lastMessageStatus = null;
        } else {
          _item.lastMessageStatus = _cursor.getString(_cursorIndexOfLastMessageStatus);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
          _item.lastMessageTime = null;
        } else {
          _item.lastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageFrom)) {
          _item.lastMessageFrom = null;
        } else {
          _item.lastMessageFrom = _cursor.getString(_cursorIndexOfLastMessageFrom);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageInfo)) {
          _item.lastMessageInfo = null;
        } else {
          _item.lastMessageInfo = _cursor.getString(_cursorIndexOfLastMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
          _item.lastMessageType = null;
        } else {
          _item.lastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        }
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageDeleted);
        _item.lastMessageDeleted = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
          _item.lastMessageSender = null;
        } else {
          _item.lastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<ChatSession>> findAllWidgetSelectedChatsFlow() {
    final String _sql = "SELECT * FROM chat_sessions_view WHERE widget_selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_sessions_view"}, new Callable<List<ChatSession>>() {
      @Override
      public List<ChatSession> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
          final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
          final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
          final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
          final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
          final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
          final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
          final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
          final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
          final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
          final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "e_suspend");
          final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
          final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_body");
          final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_is_outgoing");
          final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
          final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_timestamp");
          final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_from_user");
          final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message_info");
          final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
          final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_deleted");
          final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "lme_name");
          final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatSession _item;
            _item = new ChatSession();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _item.sessionId = null;
            } else {
              _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _item.remoteId = null;
            } else {
              _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.type = null;
            } else {
              _item.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfAdmin)) {
              _item.admin = null;
            } else {
              _item.admin = _cursor.getString(_cursorIndexOfAdmin);
            }
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _item.groupName = null;
            } else {
              _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMuted);
            _item.muted = _tmp != 0;
            _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _item.lastMsgId = null;
            } else {
              _item.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
            }
            if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
              _item.lastDeliveredMsgId = null;
            } else {
              _item.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
            _item.groupActive = _tmp_1 != 0;
            _item.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
            _item.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
            _item.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _item.draftMessage = null;
            } else {
              _item.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
            _item.markedUnread = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _item.widgetSelected = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfChatIcon)) {
              _item.chatIcon = null;
            } else {
              _item.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
              _item.remoteExtensionName = null;
            } else {
              _item.remoteExtensionName = _cursor.getString(_cursorIndexOfRemoteExtensionName);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
              _item.remoteExtensionNumber = null;
            } else {
              _item.remoteExtensionNumber = _cursor.getString(_cursorIndexOfRemoteExtensionNumber);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _item.avatarUrl = null;
            } else {
              _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfExtensionDeleted);
            _item.extensionDeleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfExtensionSuspended);
            _item.extensionSuspended = _tmp_5 != 0;
            if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
              _item.lastMessageUid = null;
            } else {
              _item.lastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
            }
            if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
              _item.lastMessageBody = null;
            } else {
              _item.lastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
            }
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfLastMessageOutgoing);
            _item.lastMessageOutgoing = _tmp_6 != 0;
            if (_cursor.isNull(_cursorIndexOfLastMessageStatus)) {
              _item.lastMessageStatus = null;
            } else {
              _item.lastMessageStatus = _cursor.getString(_cursorIndexOfLastMessageStatus);
            }
            if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
              _item.lastMessageTime = null;
            } else {
              _item.lastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
            }
            if (_cursor.isNull(_cursorIndexOfLastMessageFrom)) {
              _item.lastMessageFrom = null;
            } else {
              _item.lastMessageFrom = _cursor.getString(_cursorIndexOfLastMessageFrom);
            }
            if (_cursor.isNull(_cursorIndexOfLastMessageInfo)) {
              _item.lastMessageInfo = null;
            } else {
              _item.lastMessageInfo = _cursor.getString(_cursorIndexOfLastMessageInfo);
            }
            if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
              _item.lastMessageType = null;
            } else {
              _item.lastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
            }
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageDeleted);
            _item.lastMessageDeleted = _tmp_7 != 0;
            if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
              _item.lastMessageSender = null;
            } else {
              _item.lastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipextensionsAsappChatExtension(
      @NonNull final ArrayMap<String, Extension> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipextensionsAsappChatExtension(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`sms_did`,`show_in_app`,`archived`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfExtension = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfEmail = 3;
      final int _cursorIndexOfProtocol = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfVoicemail = 6;
      final int _cursorIndexOfAvatar = 7;
      final int _cursorIndexOfDnd = 8;
      final int _cursorIndexOfDepartments = 9;
      final int _cursorIndexOfPhoneNumbers = 10;
      final int _cursorIndexOfSmsDid = 11;
      final int _cursorIndexOfShowInApp = 12;
      final int _cursorIndexOfArchived = 13;
      final int _cursorIndexOfWidgetSelected = 14;
      final int _cursorIndexOfSuspend = 15;
      final int _cursorIndexOfInMyDepartments = 16;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Extension _item_1;
            _item_1 = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item_1.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item_1.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item_1.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item_1.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item_1.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item_1.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item_1.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item_1.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item_1.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item_1.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item_1.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item_1.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item_1.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item_1.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item_1.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item_1.setInMyDepartments(_tmpInMyDepartments);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  public ChatSession findChatById(final long id) {
    final String _sql = "SELECT * FROM chat_sessions_view WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
      final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
      final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
      final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "e_suspend");
      final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
      final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_body");
      final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_is_outgoing");
      final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_timestamp");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_from_user");
      final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message_info");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
      final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_deleted");
      final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "lme_name");
      final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatSession _item;
        _item = new ChatSession();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _item.remoteId = null;
        } else {
          _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _item.admin = null;
        } else {
          _item.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _item.muted = _tmp != 0;
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _item.lastMsgId = null;
        } else {
          _item.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _item.lastDeliveredMsgId = null;
        } else {
          _item.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _item.groupActive = _tmp_1 != 0;
        _item.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _item.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _item.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _item.draftMessage = null;
        } else {
          _item.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _item.markedUnread = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _item.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _item.chatIcon = null;
        } else {
          _item.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
          _item.remoteExtensionName = null;
        } else {
          _item.remoteExtensionName = _cursor.getString(_cursorIndexOfRemoteExtensionName);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
          _item.remoteExtensionNumber = null;
        } else {
          _item.remoteExtensionNumber = _cursor.getString(_cursorIndexOfRemoteExtensionNumber);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _item.avatarUrl = null;
        } else {
          _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfExtensionDeleted);
        _item.extensionDeleted = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExtensionSuspended);
        _item.extensionSuspended = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
          _item.lastMessageUid = null;
        } else {
          _item.lastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
          _item.lastMessageBody = null;
        } else {
          _item.lastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLastMessageOutgoing);
        _item.lastMessageOutgoing = _tmp_6 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageStatus)) {
          _item.lastMessageStatus = null;
        } else {
          _item.lastMessageStatus = _cursor.getString(_cursorIndexOfLastMessageStatus);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
          _item.lastMessageTime = null;
        } else {
          _item.lastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageFrom)) {
          _item.lastMessageFrom = null;
        } else {
          _item.lastMessageFrom = _cursor.getString(_cursorIndexOfLastMessageFrom);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageInfo)) {
          _item.lastMessageInfo = null;
        } else {
          _item.lastMessageInfo = _cursor.getString(_cursorIndexOfLastMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
          _item.lastMessageType = null;
        } else {
          _item.lastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        }
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageDeleted);
        _item.lastMessageDeleted = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
          _item.lastMessageSender = null;
        } else {
          _item.lastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
        }
        _result.add(_item);
      }
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the first row of a SELECT * FROM chat query as Chat, or null; releases the query.
  private Chat __querySingleChat(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _result.remote = null;
        } else {
          _result.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _result.admin = null;
        } else {
          _result.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _result.isMuted = _tmp != 0;
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _result.groupActive = _tmp_1 != 0;
        _result.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _result.pinnedMsgEventUid = null;
        } else {
          _result.pinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _result.draftMessage = null;
        } else {
          _result.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _result.draftMessageType = null;
        } else {
          _result.draftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _result.replyDraftMessageUid = null;
        } else {
          _result.replyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _result.markedUnread = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _result.groupType = null;
        } else {
          _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _result.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _result.chatIcon = null;
        } else {
          _result.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _result.participantsHash = null;
        } else {
          _result.participantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat getById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat WHERE _id= ?", 1);
    _statement.bindLong(1, id);
    return __querySingleChat(_statement);
  }

  @Override
  public Chat findByHash(final String hash) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat WHERE participants_hash= ?", 1);
    if (hash == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, hash);
    }
    return __querySingleChat(_statement);
  }

  // Reads every row of a SELECT * FROM chat_sessions_view query as ChatSession; releases the
  // query.
  private List<ChatSession> __queryChatSessions(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfGroupActive = CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfMarkedUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
      final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
      final int _cursorIndexOfExtensionDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
      final int _cursorIndexOfExtensionSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "e_suspend");
      final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
      final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_body");
      final int _cursorIndexOfLastMessageOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_is_outgoing");
      final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_timestamp");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_from_user");
      final int _cursorIndexOfLastMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message_info");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
      final int _cursorIndexOfLastMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_deleted");
      final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "lme_name");
      final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatSession _item;
        _item = new ChatSession();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _item.remoteId = null;
        } else {
          _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _item.admin = null;
        } else {
          _item.admin = _cursor.getString(_cursorIndexOfAdmin);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _item.muted = _tmp != 0;
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _item.lastMsgId = null;
        } else {
          _item.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _item.lastDeliveredMsgId = null;
        } else {
          _item.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _item.groupActive = _tmp_1 != 0;
        _item.participantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _item.typingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _item.pinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _item.draftMessage = null;
        } else {
          _item.draftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _item.markedUnread = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _item.widgetSelected = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _item.chatIcon = null;
        } else {
          _item.chatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
          _item.remoteExtensionName = null;
        } else {
          _item.remoteExtensionName = _cursor.getString(_cursorIndexOfRemoteExtensionName);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
          _item.remoteExtensionNumber = null;
        } else {
          _item.remoteExtensionNumber = _cursor.getString(_cursorIndexOfRemoteExtensionNumber);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _item.avatarUrl = null;
        } else {
          _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfExtensionDeleted);
        _item.extensionDeleted = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExtensionSuspended);
        _item.extensionSuspended = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
          _item.lastMessageUid = null;
        } else {
          _item.lastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
          _item.lastMessageBody = null;
        } else {
          _item.lastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLastMessageOutgoing);
        _item.lastMessageOutgoing = _tmp_6 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageStatus)) {
          _item.lastMessageStatus = null;
        } else {
          _item.lastMessageStatus = _cursor.getString(_cursorIndexOfLastMessageStatus);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
          _item.lastMessageTime = null;
        } else {
          _item.lastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageFrom)) {
          _item.lastMessageFrom = null;
        } else {
          _item.lastMessageFrom = _cursor.getString(_cursorIndexOfLastMessageFrom);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageInfo)) {
          _item.lastMessageInfo = null;
        } else {
          _item.lastMessageInfo = _cursor.getString(_cursorIndexOfLastMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
          _item.lastMessageType = null;
        } else {
          _item.lastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        }
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLastMessageDeleted);
        _item.lastMessageDeleted = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
          _item.lastMessageSender = null;
        } else {
          _item.lastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatSession>> getPinnedChatSessions() {
    return __db.getInvalidationTracker().createLiveData(new String[] {"chat_sessions_view"}, false, new Callable<List<ChatSession>>() {
      @Override
      public List<ChatSession> call() throws Exception {
        return __queryChatSessions(RoomSQLiteQuery.acquire("SELECT * FROM chat_sessions_view WHERE pinned_timestamp > 0", 0));
      }
    });
  }
  @Override
  public int transformGroup(final String sessionId) {
    return __executeUpdate("UPDATE chat SET group_type= 'shared' WHERE session_id= ?", sessionId);
  }

  // One UPDATE with its text arguments bound in order (null binds NULL), in a transaction.
  private int __executeUpdate(final String sql, final String... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    try {
      for (int i = 0; i < args.length; i++) {
        if (args[i] == null) {
          _stmt.bindNull(i + 1);
        } else {
          _stmt.bindString(i + 1, args[i]);
        }
      }
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
