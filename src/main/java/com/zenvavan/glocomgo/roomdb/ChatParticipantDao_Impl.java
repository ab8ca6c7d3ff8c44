/*
 * Implements the participant DAO on SQLite through Room. The constructor builds the insert, update
 * and delete statements once against the shared RoomDatabase, and every write method reuses them
 * inside its own transaction. The reads that pair participants with extensions make two passes
 * over one cursor. The first pass collects the distinct user_id values, the private loader fills
 * an ArrayMap from the extensions table, and the second pass joins each row to its looked-up
 * extension. The LiveData variant repeats that whole read whenever either table is invalidated.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatParticipant;
import app.chat.ChatParticipantDao;
import app.chat.Extension;
import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatParticipantDao_Impl extends ChatParticipantDao {
  // Database that every adapter and shared statement below is bound to; it also supplies the
  // begin, succeed and end transaction calls that each method wraps its work in.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatParticipant> __insertionAdapterOfChatParticipant;

  private final EntityDeletionOrUpdateAdapter<ChatParticipant> __updateAdapterOfChatParticipant;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSessionParticipant;

  private final SharedSQLiteStatement __preparedStmtOfDeleteParticipantsBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChatParticipantDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE skips a row that clashes with an existing key instead of replacing it, and
    // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh _id; for example, a new
    // participant with id 0 gets the next rowid while one with id 7 is stored as 7.
    this.__insertionAdapterOfChatParticipant = new EntityInsertionAdapter<ChatParticipant>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `participant` (`_id`,`chat_id`,`session_id`,`user_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatParticipant value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
      }
    };
    // Matches the row by _id and rewrites all four columns; OR ABORT makes a constraint clash fail
    // the statement rather than skip it.
    this.__updateAdapterOfChatParticipant = new EntityDeletionOrUpdateAdapter<ChatParticipant>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `participant` SET `_id` = ?,`chat_id` = ?,`session_id` = ?,`user_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatParticipant value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        // The same id is bound as the new _id value and in the WHERE clause, so this adapter never
        // changes a row's primary key.
        stmt.bindLong(5, value.id);
      }
    };
    // Shared statements are compiled once and reused, so each caller must release what it acquires
    // or the statement cannot be handed out again.
    this.__preparedStmtOfDeleteSessionParticipant = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM participant WHERE session_id = ? AND user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteParticipantsBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM participant WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM participant";
        return _query;
      }
    };
  }

  // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
  @Override
  public long insert(final ChatParticipant p) {
    // Rejects calls made from inside a suspending transaction, since this blocking method opens
    // its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChatParticipant.insertAndReturnId(p);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final ArrayList<ChatParticipant> participants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one cached statement in a single transaction, so an exception
      // leaves none of it written; rows that conflict are skipped one by one by OR IGNORE.
      __insertionAdapterOfChatParticipant.insert(participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of changed rows: 1 when a row with participant.id exists, otherwise 0.
  @Override
  public int update(final ChatParticipant participant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfChatParticipant.handle(participant);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSessionParticipant(final String sessionId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSessionParticipant.acquire();
    // A null argument is bound as SQL NULL, and session_id = NULL is never true in SQL, so such a
    // call deletes nothing.
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block after endTransaction, so the statement returns to the
      // pool even when the delete throws.
      __preparedStmtOfDeleteSessionParticipant.release(_stmt);
    }
  }

  @Override
  public void deleteParticipantsBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParticipantsBySessionId.acquire();
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteParticipantsBySessionId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ChatParticipantAndExtension> getSessionParticipantsById(final long msessionId) {
    final String _sql = "SELECT p.*"
            + "FROM participant p WHERE p.chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msessionId);
    __db.assertNotSuspendingTransaction();
    // The read runs in a transaction so the participant rows and the extension lookup see one
    // consistent state of both tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        // Keys are the distinct non-null user_id values with null placeholders; a user present in
        // several rows is looked up only once, and the loader fills in the values.
        final ArrayMap<String, Extension> _collectionExt = new ArrayMap<String, Extension>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
            _collectionExt.put(_tmpKey, null);
          }
        }
        // Rewinds to before the first row so the second pass visits every row again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_collectionExt);
        final List<ChatParticipantAndExtension> _result = new ArrayList<ChatParticipantAndExtension>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ChatParticipantAndExtension _item;
          final ChatParticipant _tmpP;
          // A participant is built unless all four columns are NULL; id and chatId are read with
          // getLong, so a NULL there becomes 0.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfUserId))) {
            _tmpP = new ChatParticipant();
            _tmpP.id = _cursor.getLong(_cursorIndexOfId);
            _tmpP.chatId = _cursor.getLong(_cursorIndexOfChatId);
            _tmpP.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            _tmpP.userId = _cursor.getString(_cursorIndexOfUserId);
          }  else  {
            _tmpP = null;
          }
          final Extension _tmpExt;
          // The extension stays null when the row has no user_id or when no extensions row matched
          // that id.
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
            _tmpExt = _collectionExt.get(_tmpKey_1);
          } else {
            _tmpExt = null;
          }
          _item = new ChatParticipantAndExtension();
          _item.p = _tmpP;
          _item.ext = _tmpExt;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getSessionParticipantsExtById(final long chat_id) {
    final String _sql = "SELECT user_id FROM participant WHERE chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chat_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatParticipantAndExtension>> getLiveSessionParticipantsById(
          final long mSessionId) {
    final String _sql = "SELECT p.*"
            + "FROM participant p WHERE p.chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mSessionId);
    // Naming both participant and extensions makes a write to either table rerun call() and post a
    // fresh list; true marks the query as running in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"extensions","participant"}, true, new Callable<List<ChatParticipantAndExtension>>() {
      @Override
      public List<ChatParticipantAndExtension> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final ArrayMap<String, Extension> _collectionExt = new ArrayMap<String, Extension>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
                _collectionExt.put(_tmpKey, null);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_collectionExt);
            final List<ChatParticipantAndExtension> _result = new ArrayList<ChatParticipantAndExtension>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatParticipantAndExtension _item;
              final ChatParticipant _tmpP;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfUserId))) {
                _tmpP = new ChatParticipant();
                _tmpP.id = _cursor.getLong(_cursorIndexOfId);
                _tmpP.chatId = _cursor.getLong(_cursorIndexOfChatId);
                _tmpP.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                _tmpP.userId = _cursor.getString(_cursorIndexOfUserId);
              }  else  {
                _tmpP = null;
              }
              final Extension _tmpExt;
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
                _tmpExt = _collectionExt.get(_tmpKey_1);
              } else {
                _tmpExt = null;
              }
              _item = new ChatParticipantAndExtension();
              _item.p = _tmpP;
              _item.ext = _tmpExt;
              _result.add(_item);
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

      // The bound query must outlive the repeated call() runs, so it goes back to the pool only
      // when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long participantExistsInSession(final String sessionId, final String telephoneNumber) {
    final String _sql = "SELECT _id FROM participant WHERE session_id = ? AND user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (telephoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, telephoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Returns the first matching _id, or 0 when nothing matches, so callers read 0 as "not in
      // session".
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
  public long getSingleParticipantId(final String sessionId) {
    // Without ORDER BY, any one of the session's rows may supply the id; 0 means the session has
    // no participants.
    final String _sql = "SELECT _id FROM participant WHERE session_id = ? LIMIT 1";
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
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills each key of _map in place with its matching Extension and leaves null for keys that have
  // no row; the callers read their results from this same map.
  private void __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(
          final ArrayMap<String, Extension> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Splits key sets that are larger than the bind limit. With N = MAX_BIND_PARAMETER_CNT and
    // 2N+5 keys, the method calls itself on batches of N, N and then 5 keys, each of which fits
    // one IN list, and copies every batch's results back into _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one query: load them in batches
      ArrayMap<String, Extension> _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_tmpInnerMap);
          _map.putAll((Map<? extends String, ? extends Extension>) _tmpInnerMap);
          // Starts a fresh map for each batch, so the next recursive call does not query keys
          // already loaded.
          _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_tmpInnerMap);
        _map.putAll((Map<? extends String, ? extends Extension>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived` FROM `extensions` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      // Without a user_id column, rows cannot be matched to keys, so every value in the map stays
      // null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, "extension");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndex(_cursor, "protocol");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndex(_cursor, "voicemail");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndex(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndex(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndex(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndex(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "archived");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Only requested keys are kept; if two rows share a user_id, the later one overwrites
          // the earlier.
          if (_map.containsKey(_tmpKey)) {
            final Extension _item_1;
            _item_1 = new Extension();
            // Each setter runs only when its column exists in the cursor, so a missing column
            // leaves that field at the Extension default.
            if (_cursorIndexOfUserId != -1) {
              _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
            }
            if (_cursorIndexOfExtension != -1) {
              _item_1.setExtension(_cursor.getString(_cursorIndexOfExtension));
            }
            if (_cursorIndexOfName != -1) {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursorIndexOfEmail != -1) {
              _item_1.setEmail(_cursor.getString(_cursorIndexOfEmail));
            }
            if (_cursorIndexOfProtocol != -1) {
              _item_1.setProtocol(_cursor.getString(_cursorIndexOfProtocol));
            }
            if (_cursorIndexOfDescription != -1) {
              _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
            }
            if (_cursorIndexOfVoicemail != -1) {
              _item_1.setVoiceMail(_cursor.getString(_cursorIndexOfVoicemail));
            }
            if (_cursorIndexOfAvatar != -1) {
              _item_1.setAvatarFileName(_cursor.getString(_cursorIndexOfAvatar));
            }
            if (_cursorIndexOfDnd != -1) {
              _item_1.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            }
            if (_cursorIndexOfDepartments != -1) {
              // Departments and phone numbers are stored as strings and parsed back into objects
              // through Converters.
              _item_1.setDepartments(Converters.fromStringListString(_cursor.getString(_cursorIndexOfDepartments)));
            }
            if (_cursorIndexOfPhoneNumbers != -1) {
              _item_1.setPhoneNumbers(Converters.fromPhoneNumbersString(_cursor.getString(_cursorIndexOfPhoneNumbers)));
            }
            if (_cursorIndexOfShowInApp != -1) {
              _item_1.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            }
            if (_cursorIndexOfArchived != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
              // archived is stored as an integer, and any non-zero value reads as true.
              _item_1.setArchived(_tmp != 0);
            }
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list, so no converter class is listed as required for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
