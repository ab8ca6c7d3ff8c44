package app.chat;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of MessageFileRepo, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class MessageFileRepoImpl implements MessageFileRepo {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatPinnedMessage> __insertionAdapterOfChatPinnedMessage;

  private final EntityDeletionOrUpdateAdapter<ChatPinnedMessage> __updateAdapterOfChatPinnedMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageBySessionId;

  public MessageFileRepoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatPinnedMessage = new EntityInsertionAdapter<ChatPinnedMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pinned_message` (`_id`,`event_uid`,`session_id`,`msg_uid`,`msg_type`,`pin_content`,`deleted`,`event_timestamp`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ChatPinnedMessage entity) {
        statement.bindLong(1, entity.id);
        if (entity.eventUid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.eventUid);
        }
        if (entity.sessionId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sessionId);
        }
        if (entity.msgUid == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.msgUid);
        }
        if (entity.msgType == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.msgType);
        }
        if (entity.pinContent == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.pinContent);
        }
        final int _tmp = entity.deleted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.eventTimestamp);
        if (entity.userId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.userId);
        }
      }
    };
    this.__updateAdapterOfChatPinnedMessage = new EntityDeletionOrUpdateAdapter<ChatPinnedMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `pinned_message` SET `_id` = ?,`event_uid` = ?,`session_id` = ?,`msg_uid` = ?,`msg_type` = ?,`pin_content` = ?,`deleted` = ?,`event_timestamp` = ?,`user_id` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ChatPinnedMessage entity) {
        statement.bindLong(1, entity.id);
        if (entity.eventUid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.eventUid);
        }
        if (entity.sessionId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sessionId);
        }
        if (entity.msgUid == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.msgUid);
        }
        if (entity.msgType == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.msgType);
        }
        if (entity.pinContent == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.pinContent);
        }
        final int _tmp = entity.deleted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.eventTimestamp);
        if (entity.userId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.userId);
        }
        statement.bindLong(10, entity.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pinned_message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pinned_message WHERE session_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChatPinnedMessage pinnedMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChatPinnedMessage.insertAndReturnId(pinnedMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatPinnedMessage pinnedMessage) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfChatPinnedMessage.handle(pinnedMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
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
  public void deleteMessageBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageBySessionId.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteMessageBySessionId.release(_stmt);
    }
  }

  @Override
  public ChatPinnedMessage findBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ? ORDER BY event_timestamp DESC LIMIT 1";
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
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if (_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
  public ChatPinnedMessage findByEventUid(final String eventUid) {
    final String _sql = "SELECT * FROM pinned_message WHERE event_uid = ? ORDER BY event_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if (_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
  public ChatPinnedMessage findBySessionIdAndEventId(final String sessionId,
      final String eventUid) {
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ? AND event_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (eventUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if (_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
