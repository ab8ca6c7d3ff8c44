package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;
import sms.SmsMessage;
import sms.MessageDao;
import app.sms2.SmsMessageWithSlide;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of MessageDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SmsMessage> __insertionAdapterOfSmsMessage;

  private final EntityInsertionAdapter<SmsMessage> __insertionAdapterOfSmsMessage_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfFailOutdated;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeen;

  public MessageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmsMessage = new EntityInsertionAdapter<SmsMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `sms_message` (`uid`,`session_id`,`status`,`message`,`sent_timestamp`,`type`,`sender_user_id`,`direction`,`is_dirty`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SmsMessage entity) {
        if (entity.getUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUid());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionId());
        }
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getSentTimestamp());
        statement.bindLong(6, entity.getType());
        if (entity.getSenderUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSenderUserId());
        }
        statement.bindLong(8, entity.getDirection());
        final int _tmp = entity.isDirty() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getId());
      }
    };
    this.__insertionAdapterOfSmsMessage_1 = new EntityInsertionAdapter<SmsMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `sms_message` (`uid`,`session_id`,`status`,`message`,`sent_timestamp`,`type`,`sender_user_id`,`direction`,`is_dirty`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SmsMessage entity) {
        if (entity.getUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUid());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionId());
        }
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getSentTimestamp());
        statement.bindLong(6, entity.getType());
        if (entity.getSenderUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSenderUserId());
        }
        statement.bindLong(8, entity.getDirection());
        final int _tmp = entity.isDirty() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sms_message WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sms_message";
        return _query;
      }
    };
    this.__preparedStmtOfFailOutdated = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sms_message SET status = -1 WHERE status = 0 AND direction = 1 AND sent_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sms_message SET status = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeen = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sms_message SET is_dirty = 0 WHERE session_id = ? AND direction = 0 AND sent_timestamp <= ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SmsMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSmsMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertNew(final SmsMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSmsMessage_1.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMessage(final SmsMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmsMessage_1.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<SmsMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmsMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSession(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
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
      __preparedStmtOfDeleteSession.release(_stmt);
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
  public int failOutdated(final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfFailOutdated.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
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
      __preparedStmtOfFailOutdated.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final String uid, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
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
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void markSeen(final long timestamp, final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSeen.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkSeen.release(_stmt);
    }
  }

  @Override
  public SmsMessage findByUid(final String uid) {
    final String _sql = "SELECT * FROM sms_message WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_user_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SmsMessage _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpSenderUserId;
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _tmpSenderUserId = null;
        } else {
          _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        final boolean _tmpIsDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp != 0;
        _result = new SmsMessage(_tmpUid,_tmpSessionId,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpType,_tmpSenderUserId,_tmpDirection,_tmpIsDirty);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<SmsMessage> findOutdated(final long time) {
    final String _sql = "SELECT * FROM sms_message WHERE status = 0 AND direction = 1 AND sent_timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_user_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final List<SmsMessage> _result = new ArrayList<SmsMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SmsMessage _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpSenderUserId;
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _tmpSenderUserId = null;
        } else {
          _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        final boolean _tmpIsDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp != 0;
        _item = new SmsMessage(_tmpUid,_tmpSessionId,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpType,_tmpSenderUserId,_tmpDirection,_tmpIsDirty);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmsMessage> getScheduledMessages() {
    final String _sql = "SELECT * FROM sms_message WHERE status = 0 AND direction = 1 ORDER BY sent_timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_user_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final List<SmsMessage> _result = new ArrayList<SmsMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SmsMessage _item;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpSenderUserId;
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _tmpSenderUserId = null;
        } else {
          _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        final boolean _tmpIsDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp != 0;
        _item = new SmsMessage(_tmpUid,_tmpSessionId,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpType,_tmpSenderUserId,_tmpDirection,_tmpIsDirty);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countDuplicates(final String uid, final int direction) {
    final String _sql = "SELECT COUNT(*) FROM sms_message WHERE uid = ? AND direction = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, direction);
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
  public int countUnseen(final String sessionId) {
    final String _sql = "SELECT COUNT(*) FROM sms_message WHERE session_id = ? AND direction = 0 AND is_dirty = 1";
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
  public String findLatestMessageUid(final String sessionId) {
    final String _sql = "SELECT uid FROM sms_message WHERE session_id = ? ORDER BY sent_timestamp DESC, _id DESC LIMIT 1";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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
  public void deleteMessages(final List<String> uids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sms_message WHERE uid IN (");
    final int _inputSize = uids == null ? 1 : uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (uids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUids(final List<String> uids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sms_message WHERE uid IN (");
    final int _inputSize = uids == null ? 1 : uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (uids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markDelivered(final String sessionId, final List<String> uids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE sms_message SET status = 3 WHERE session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND uid IN (");
    final int _inputSize = uids == null ? 1 : uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (uids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, SmsMessageWithSlide> pagedMessages(final String sessionId) {
    final String _sql = "SELECT * FROM sms_mms_slide_view WHERE session_id = ? ORDER BY sent_timestamp ASC, _id ASC, s_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    __bindText(_statement, 1, sessionId);
    return new DataSource.Factory<Integer, SmsMessageWithSlide>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<SmsMessageWithSlide> create() {
        return new LimitOffsetDataSource<SmsMessageWithSlide>(__db, _statement, false, true, "sms_message", "extensions", "mms_slide") {
          @Override
          @NonNull
          protected List<SmsMessageWithSlide> convertRows(@NonNull final Cursor cursor) {
            return __readMessagesWithSlide(cursor);
          }
        };
      }
    };
  }

  @Override
  public int getStartPosition(final String sessionId) {
    return __countForSession("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = ? AND sent_timestamp < (SELECT MIN(sent_timestamp) FROM sms_message WHERE session_id = ? AND direction = 0 AND is_dirty = 1)", 2, sessionId);
  }

  @Override
  public int getEndPosition(final String sessionId) {
    return __countForSession("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = ? AND sent_timestamp < (SELECT MAX(sent_timestamp) FROM sms_message WHERE session_id = ? AND direction = 0 AND is_dirty = 1)", 2, sessionId);
  }

  @Override
  public int getInitialLoadKey(final String sessionId) {
    return __countForSession("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = ?", 1, sessionId);
  }

  @Override
  public List<Long> searchMessages(final String query) {
    final String _sql = "SELECT sms_message._id FROM sms_message JOIN sms_message_fts ON sms_message._id = sms_message_fts.rowid WHERE sms_message_fts MATCH ? ORDER BY sms_message.sent_timestamp ASC, sms_message._id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    __bindText(_statement, 1, query);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmsMessageWithSlide> getMessagesBefore(final long time) {
    final String _sql = "SELECT * FROM sms_mms_slide_view WHERE direction = 1 AND status = 2 AND sent_timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readMessagesWithSlide(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateStatus(final int id, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE sms_message SET status = ? WHERE _id = ?");
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // COUNT(*) of a query whose argCount parameters all take the session id.
  @Override
  public SmsMessage findMessageById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uid FROM sms_message WHERE _id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final String _uid;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      _uid = _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _uid == null ? null : findByUid(_uid);
  }

  @Override
  public int countMessagesBefore(final String sessionId, final long sentTimestamp) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = ? AND sent_timestamp < ?", 2);
    __bindText(_statement, 1, sessionId);
    _statement.bindLong(2, sentTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private int __countForSession(final String _sql, final int argCount, final String sessionId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, argCount);
    for (int _argIndex = 1; _argIndex <= argCount; _argIndex++) {
      __bindText(_statement, _argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static void __bindText(final RoomSQLiteQuery statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Every remaining row of a SELECT * FROM sms_mms_slide_view cursor; a message without a slide
  // has slide id 0 and null slide fields.
  private static List<SmsMessageWithSlide> __readMessagesWithSlide(final Cursor _cursor) {
    final int _cId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
    final int _cStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
    final int _cSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
    final int _cType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
    final int _cSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_user_id");
    final int _cName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
    final int _cSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
    final int _cSType = CursorUtil.getColumnIndexOrThrow(_cursor, "s_type");
    final int _cSContent = CursorUtil.getColumnIndexOrThrow(_cursor, "s_content");
    final int _cSFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_transfer_status");
    final int _cSIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "s_is_deleted");
    final int _cSLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_local_file_path");
    final int _cSContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "s_content_type");
    final int _cSFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_name");
    final int _cSFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_size");
    final List<SmsMessageWithSlide> _result = new ArrayList<SmsMessageWithSlide>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new SmsMessageWithSlide(
          _cursor.getInt(_cId),
          _cursor.getString(_cUid),
          _cursor.getString(_cSessionId),
          _cursor.getInt(_cStatus),
          _cursor.getString(_cMessage),
          _cursor.getLong(_cSentTimestamp),
          _cursor.getInt(_cType),
          _cursor.getInt(_cDirection),
          _cursor.getString(_cSenderUserId),
          _cursor.isNull(_cName) ? null : _cursor.getString(_cName),
          _cursor.isNull(_cAvatar) ? null : _cursor.getString(_cAvatar),
          _cursor.isNull(_cSId) ? 0 : _cursor.getInt(_cSId),
          _cursor.isNull(_cSType) ? null : _cursor.getInt(_cSType),
          _cursor.isNull(_cSContent) ? null : _cursor.getString(_cSContent),
          _cursor.isNull(_cSFileTransferStatus) ? null : _cursor.getInt(_cSFileTransferStatus),
          _cursor.isNull(_cSIsDeleted) ? null : _cursor.getInt(_cSIsDeleted),
          _cursor.isNull(_cSLocalFilePath) ? null : _cursor.getString(_cSLocalFilePath),
          _cursor.isNull(_cSContentType) ? null : _cursor.getString(_cSContentType),
          _cursor.isNull(_cSFileName) ? null : _cursor.getString(_cSFileName),
          _cursor.isNull(_cSFileSize) ? null : _cursor.getLong(_cSFileSize)));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
