package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import sms.SmsMessage;
import sms.SmsConversation;
import sms.SmsConversationWithLastMessage;
import sms.SmsConversationDao;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of SmsConversationDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class SmsConversationDaoImpl extends SmsConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SmsConversation> __insertionAdapterOfSmsConversation;

  private final EntityDeletionOrUpdateAdapter<SmsConversation> __deletionAdapterOfSmsConversation;

  private final EntityDeletionOrUpdateAdapter<SmsConversation> __updateAdapterOfSmsConversation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SmsConversationDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmsConversation = new EntityInsertionAdapter<SmsConversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `sms_conversation` (`_id`,`draft_message`,`contact_id`,`extension_user_id`,`avatar`,`name`,`unread_count`,`last_message_uid`,`session_id`,`number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        statement.bindLong(1, entity.getConversationId());
        if (entity.getDraftMessage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDraftMessage());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getContactId());
        }
        if (entity.getExtensionUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExtensionUserId());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getUnreadCount());
        if (entity.getLastMessageId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastMessageId());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSessionId());
        }
        if (entity.number == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.number);
        }
      }
    };
    this.__deletionAdapterOfSmsConversation = new EntityDeletionOrUpdateAdapter<SmsConversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `sms_conversation` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        statement.bindLong(1, entity.getConversationId());
      }
    };
    this.__updateAdapterOfSmsConversation = new EntityDeletionOrUpdateAdapter<SmsConversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `sms_conversation` SET `_id` = ?,`draft_message` = ?,`contact_id` = ?,`extension_user_id` = ?,`avatar` = ?,`name` = ?,`unread_count` = ?,`last_message_uid` = ?,`session_id` = ?,`number` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        statement.bindLong(1, entity.getConversationId());
        if (entity.getDraftMessage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDraftMessage());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getContactId());
        }
        if (entity.getExtensionUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExtensionUserId());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatar());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getUnreadCount());
        if (entity.getLastMessageId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastMessageId());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSessionId());
        }
        if (entity.number == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.number);
        }
        statement.bindLong(11, entity.getConversationId());
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sms_conversation SET unread_count = ? WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sms_conversation SET last_message_uid = ? WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sms_conversation";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSmsConversation.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveConversations(final List<SmsConversation> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmsConversation.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfSmsConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSmsConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveConversation(final SmsMessage message, final SmsConversation conversation) {
    __db.beginTransaction();
    try {
      SmsConversationDaoImpl.super.saveConversation(message, conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnreadCount(final String sessionId, final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unreadCount);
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
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  @Override
  public int updateLastMessage(final String sessionId, final String messageUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (messageUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageUid);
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
      __preparedStmtOfUpdateLastMessage.release(_stmt);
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
  public SmsConversation findConversation(final String sessionId) {
    final String _sql = "SELECT * FROM sms_conversation WHERE session_id = ?";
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
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final SmsConversation _result;
      if (_cursor.moveToFirst()) {
        _result = new SmsConversation();
        final int _tmpConversationId;
        _tmpConversationId = _cursor.getInt(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpDraftMessage;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmpDraftMessage = null;
        } else {
          _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _result.setDraftMessage(_tmpDraftMessage);
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        _result.setContactId(_tmpContactId);
        final String _tmpExtensionUserId;
        if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
          _tmpExtensionUserId = null;
        } else {
          _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
        }
        _result.setExtensionUserId(_tmpExtensionUserId);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpLastMessageId;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmpLastMessageId = null;
        } else {
          _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        }
        _result.setLastMessageId(_tmpLastMessageId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.number = null;
        } else {
          _result.number = _cursor.getString(_cursorIndexOfNumber);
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
  public SmsConversation fetchConversationByNumber(final String number) {
    final String _sql = "SELECT * FROM sms_conversation WHERE number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final SmsConversation _result;
      if (_cursor.moveToFirst()) {
        _result = new SmsConversation();
        final int _tmpConversationId;
        _tmpConversationId = _cursor.getInt(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpDraftMessage;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmpDraftMessage = null;
        } else {
          _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _result.setDraftMessage(_tmpDraftMessage);
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        _result.setContactId(_tmpContactId);
        final String _tmpExtensionUserId;
        if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
          _tmpExtensionUserId = null;
        } else {
          _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
        }
        _result.setExtensionUserId(_tmpExtensionUserId);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpLastMessageId;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmpLastMessageId = null;
        } else {
          _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        }
        _result.setLastMessageId(_tmpLastMessageId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.number = null;
        } else {
          _result.number = _cursor.getString(_cursorIndexOfNumber);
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
  public String findLastMessageUid(final String sessionId) {
    final String _sql = "SELECT last_message_uid FROM sms_conversation WHERE session_id = ?";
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
  public LiveData<Integer> observeUnreadCount() {
    final String _sql = "SELECT COALESCE(SUM(unread_count), 0) FROM sms_conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"sms_conversation"}, false, new Callable<Integer>() {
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
  public SmsConversationWithLastMessage findWithLastMessage(final String sessionId) {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg WHERE session_id = ?";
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
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
      final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
      final int _cursorIndexOfRemoteExtensionAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
      final int _cursorIndexOfRemoteExtensionArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
      final int _cursorIndexOfLastMessageMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message");
      final int _cursorIndexOfLastMessageSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_sent_timestamp");
      final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_direction");
      final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_sender_user_id");
      final SmsConversationWithLastMessage _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpLastMessageId;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmpLastMessageId = null;
        } else {
          _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        }
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        final String _tmpExtensionUserId;
        if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
          _tmpExtensionUserId = null;
        } else {
          _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
        }
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        final String _tmpDraftMessage;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmpDraftMessage = null;
        } else {
          _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        final String _tmpRemoteExtensionName;
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
          _tmpRemoteExtensionName = null;
        } else {
          _tmpRemoteExtensionName = _cursor.getString(_cursorIndexOfRemoteExtensionName);
        }
        final String _tmpRemoteExtensionNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
          _tmpRemoteExtensionNumber = null;
        } else {
          _tmpRemoteExtensionNumber = _cursor.getString(_cursorIndexOfRemoteExtensionNumber);
        }
        final String _tmpRemoteExtensionAvatar;
        if (_cursor.isNull(_cursorIndexOfRemoteExtensionAvatar)) {
          _tmpRemoteExtensionAvatar = null;
        } else {
          _tmpRemoteExtensionAvatar = _cursor.getString(_cursorIndexOfRemoteExtensionAvatar);
        }
        final boolean _tmpRemoteExtensionArchived;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRemoteExtensionArchived);
        _tmpRemoteExtensionArchived = _tmp != 0;
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        final String _tmpLastMessageMessage;
        if (_cursor.isNull(_cursorIndexOfLastMessageMessage)) {
          _tmpLastMessageMessage = null;
        } else {
          _tmpLastMessageMessage = _cursor.getString(_cursorIndexOfLastMessageMessage);
        }
        final Long _tmpLastMessageSentTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastMessageSentTimestamp)) {
          _tmpLastMessageSentTimestamp = null;
        } else {
          _tmpLastMessageSentTimestamp = _cursor.getLong(_cursorIndexOfLastMessageSentTimestamp);
        }
        final Integer _tmpLastMessageStatus;
        if (_cursor.isNull(_cursorIndexOfLastMessageStatus)) {
          _tmpLastMessageStatus = null;
        } else {
          _tmpLastMessageStatus = _cursor.getInt(_cursorIndexOfLastMessageStatus);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Integer _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        }
        final String _tmpSenderUserId;
        if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
          _tmpSenderUserId = null;
        } else {
          _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        }
        _result = new SmsConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageId,_tmpDraftMessage,_tmpRemoteExtensionName,_tmpRemoteExtensionNumber,_tmpRemoteExtensionAvatar,_tmpRemoteExtensionArchived,_tmpUid,_tmpLastMessageStatus,_tmpLastMessageMessage,_tmpLastMessageSentTimestamp,_tmpType,_tmpDirection,_tmpSenderUserId);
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
  public DataSource.Factory<Integer, SmsConversationWithLastMessage> allConversations() {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SmsConversationWithLastMessage>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<SmsConversationWithLastMessage> create() {
        return new LimitOffsetDataSource<SmsConversationWithLastMessage>(__db, _statement, false, true, "sms_conversation_with_last_msg") {
          @Override
          @NonNull
          protected List<SmsConversationWithLastMessage> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "last_message_uid");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
            final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(cursor, "extension_user_id");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread_count");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfRemoteExtensionAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfRemoteExtensionArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageMessage = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message");
            final int _cursorIndexOfLastMessageSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sent_timestamp");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "lm_direction");
            final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sender_user_id");
            final List<SmsConversationWithLastMessage> _res = new ArrayList<SmsConversationWithLastMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final SmsConversationWithLastMessage _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpNumber;
              if (cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              }
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final String _tmpLastMessageId;
              if (cursor.isNull(_cursorIndexOfLastMessageId)) {
                _tmpLastMessageId = null;
              } else {
                _tmpLastMessageId = cursor.getString(_cursorIndexOfLastMessageId);
              }
              final Integer _tmpContactId;
              if (cursor.isNull(_cursorIndexOfContactId)) {
                _tmpContactId = null;
              } else {
                _tmpContactId = cursor.getInt(_cursorIndexOfContactId);
              }
              final String _tmpExtensionUserId;
              if (cursor.isNull(_cursorIndexOfExtensionUserId)) {
                _tmpExtensionUserId = null;
              } else {
                _tmpExtensionUserId = cursor.getString(_cursorIndexOfExtensionUserId);
              }
              final int _tmpUnreadCount;
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              final String _tmpDraftMessage;
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _tmpDraftMessage = null;
              } else {
                _tmpDraftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final String _tmpRemoteExtensionName;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _tmpRemoteExtensionName = null;
              } else {
                _tmpRemoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              final String _tmpRemoteExtensionNumber;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _tmpRemoteExtensionNumber = null;
              } else {
                _tmpRemoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              final String _tmpRemoteExtensionAvatar;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionAvatar)) {
                _tmpRemoteExtensionAvatar = null;
              } else {
                _tmpRemoteExtensionAvatar = cursor.getString(_cursorIndexOfRemoteExtensionAvatar);
              }
              final boolean _tmpRemoteExtensionArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfRemoteExtensionArchived);
              _tmpRemoteExtensionArchived = _tmp != 0;
              final Integer _tmpUid;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = cursor.getInt(_cursorIndexOfUid);
              }
              final String _tmpLastMessageMessage;
              if (cursor.isNull(_cursorIndexOfLastMessageMessage)) {
                _tmpLastMessageMessage = null;
              } else {
                _tmpLastMessageMessage = cursor.getString(_cursorIndexOfLastMessageMessage);
              }
              final Long _tmpLastMessageSentTimestamp;
              if (cursor.isNull(_cursorIndexOfLastMessageSentTimestamp)) {
                _tmpLastMessageSentTimestamp = null;
              } else {
                _tmpLastMessageSentTimestamp = cursor.getLong(_cursorIndexOfLastMessageSentTimestamp);
              }
              final Integer _tmpLastMessageStatus;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _tmpLastMessageStatus = null;
              } else {
                _tmpLastMessageStatus = cursor.getInt(_cursorIndexOfLastMessageStatus);
              }
              final Integer _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getInt(_cursorIndexOfType);
              }
              final Integer _tmpDirection;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmpDirection = null;
              } else {
                _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              }
              final String _tmpSenderUserId;
              if (cursor.isNull(_cursorIndexOfSenderUserId)) {
                _tmpSenderUserId = null;
              } else {
                _tmpSenderUserId = cursor.getString(_cursorIndexOfSenderUserId);
              }
              _item = new SmsConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageId,_tmpDraftMessage,_tmpRemoteExtensionName,_tmpRemoteExtensionNumber,_tmpRemoteExtensionAvatar,_tmpRemoteExtensionArchived,_tmpUid,_tmpLastMessageStatus,_tmpLastMessageMessage,_tmpLastMessageSentTimestamp,_tmpType,_tmpDirection,_tmpSenderUserId);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, SmsConversationWithLastMessage> searchConversations(
      final String query) {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg WHERE name LIKE ? OR number LIKE ? OR e_name LIKE ?";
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
    return new DataSource.Factory<Integer, SmsConversationWithLastMessage>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<SmsConversationWithLastMessage> create() {
        return new LimitOffsetDataSource<SmsConversationWithLastMessage>(__db, _statement, false, true, "sms_conversation_with_last_msg") {
          @Override
          @NonNull
          protected List<SmsConversationWithLastMessage> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "last_message_uid");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
            final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(cursor, "extension_user_id");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread_count");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfRemoteExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfRemoteExtensionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfRemoteExtensionAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfRemoteExtensionArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMessageMessage = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message");
            final int _cursorIndexOfLastMessageSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sent_timestamp");
            final int _cursorIndexOfLastMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "lm_direction");
            final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sender_user_id");
            final List<SmsConversationWithLastMessage> _res = new ArrayList<SmsConversationWithLastMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final SmsConversationWithLastMessage _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpNumber;
              if (cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              }
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final String _tmpLastMessageId;
              if (cursor.isNull(_cursorIndexOfLastMessageId)) {
                _tmpLastMessageId = null;
              } else {
                _tmpLastMessageId = cursor.getString(_cursorIndexOfLastMessageId);
              }
              final Integer _tmpContactId;
              if (cursor.isNull(_cursorIndexOfContactId)) {
                _tmpContactId = null;
              } else {
                _tmpContactId = cursor.getInt(_cursorIndexOfContactId);
              }
              final String _tmpExtensionUserId;
              if (cursor.isNull(_cursorIndexOfExtensionUserId)) {
                _tmpExtensionUserId = null;
              } else {
                _tmpExtensionUserId = cursor.getString(_cursorIndexOfExtensionUserId);
              }
              final int _tmpUnreadCount;
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              final String _tmpDraftMessage;
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _tmpDraftMessage = null;
              } else {
                _tmpDraftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final String _tmpRemoteExtensionName;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionName)) {
                _tmpRemoteExtensionName = null;
              } else {
                _tmpRemoteExtensionName = cursor.getString(_cursorIndexOfRemoteExtensionName);
              }
              final String _tmpRemoteExtensionNumber;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionNumber)) {
                _tmpRemoteExtensionNumber = null;
              } else {
                _tmpRemoteExtensionNumber = cursor.getString(_cursorIndexOfRemoteExtensionNumber);
              }
              final String _tmpRemoteExtensionAvatar;
              if (cursor.isNull(_cursorIndexOfRemoteExtensionAvatar)) {
                _tmpRemoteExtensionAvatar = null;
              } else {
                _tmpRemoteExtensionAvatar = cursor.getString(_cursorIndexOfRemoteExtensionAvatar);
              }
              final boolean _tmpRemoteExtensionArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfRemoteExtensionArchived);
              _tmpRemoteExtensionArchived = _tmp != 0;
              final Integer _tmpUid;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = cursor.getInt(_cursorIndexOfUid);
              }
              final String _tmpLastMessageMessage;
              if (cursor.isNull(_cursorIndexOfLastMessageMessage)) {
                _tmpLastMessageMessage = null;
              } else {
                _tmpLastMessageMessage = cursor.getString(_cursorIndexOfLastMessageMessage);
              }
              final Long _tmpLastMessageSentTimestamp;
              if (cursor.isNull(_cursorIndexOfLastMessageSentTimestamp)) {
                _tmpLastMessageSentTimestamp = null;
              } else {
                _tmpLastMessageSentTimestamp = cursor.getLong(_cursorIndexOfLastMessageSentTimestamp);
              }
              final Integer _tmpLastMessageStatus;
              if (cursor.isNull(_cursorIndexOfLastMessageStatus)) {
                _tmpLastMessageStatus = null;
              } else {
                _tmpLastMessageStatus = cursor.getInt(_cursorIndexOfLastMessageStatus);
              }
              final Integer _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getInt(_cursorIndexOfType);
              }
              final Integer _tmpDirection;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmpDirection = null;
              } else {
                _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              }
              final String _tmpSenderUserId;
              if (cursor.isNull(_cursorIndexOfSenderUserId)) {
                _tmpSenderUserId = null;
              } else {
                _tmpSenderUserId = cursor.getString(_cursorIndexOfSenderUserId);
              }
              _item = new SmsConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageId,_tmpDraftMessage,_tmpRemoteExtensionName,_tmpRemoteExtensionNumber,_tmpRemoteExtensionAvatar,_tmpRemoteExtensionArchived,_tmpUid,_tmpLastMessageStatus,_tmpLastMessageMessage,_tmpLastMessageSentTimestamp,_tmpType,_tmpDirection,_tmpSenderUserId);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public void deleteConversations(final List<String> sessionIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sms_conversation WHERE session_id IN (");
    final int _inputSize = sessionIds == null ? 1 : sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (sessionIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : sessionIds) {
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
  public void markRead(final List<String> sessionIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE sms_conversation SET unread_count = 0 WHERE session_id IN (");
    final int _inputSize = sessionIds == null ? 1 : sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (sessionIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : sessionIds) {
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
