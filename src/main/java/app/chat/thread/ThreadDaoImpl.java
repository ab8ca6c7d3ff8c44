package app.chat.thread;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.CoroutinesRoom;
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
import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.MessageWrapper;
import app.settings.CallerIdEntry;
import com.zenvavan.glocomgo.roomdb.Converters;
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
import kotlin.coroutines.Continuation;
import kotlin.Unit;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of ThreadDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class ThreadDaoImpl implements ThreadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Thread> __insertionAdapterOfThread;

  private final EntityDeletionOrUpdateAdapter<Thread> __updateAdapterOfThread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUnread;

  private final SharedSQLiteStatement __preparedStmtOfResetUnread;

  private final SharedSQLiteStatement __preparedStmtOfSetMuted;

  public ThreadDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThread = new EntityInsertionAdapter<Thread>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `thread` (`id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Thread entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.unread);
        final int _tmp = entity.muted ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.sessionId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sessionId);
        }
        if (entity.origin == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.origin);
        }
        if (entity.lastMsgId == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.lastMsgId);
        }
        if (entity.draftMsg == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.draftMsg);
        }
        if (entity.draftMsgType == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.draftMsgType);
        }
        if (entity.replyDraftMsgUid == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.replyDraftMsgUid);
        }
        if (entity.lastDeliveredMsgId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.lastDeliveredMsgId);
        }
      }
    };
    this.__updateAdapterOfThread = new EntityDeletionOrUpdateAdapter<Thread>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `thread` SET `id` = ?,`name` = ?,`unread` = ?,`muted` = ?,`session_id` = ?,`origin` = ?,`last_msg_id` = ?,`draft_msg` = ?,`draft_msg_type` = ?,`reply_draft_msg_uid` = ?,`last_delivered_msg_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Thread entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.unread);
        final int _tmp = entity.muted ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.sessionId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sessionId);
        }
        if (entity.origin == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.origin);
        }
        if (entity.lastMsgId == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.lastMsgId);
        }
        if (entity.draftMsg == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.draftMsg);
        }
        if (entity.draftMsgType == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.draftMsgType);
        }
        if (entity.replyDraftMsgUid == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.replyDraftMsgUid);
        }
        if (entity.lastDeliveredMsgId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.lastDeliveredMsgId);
        }
        if (entity.id == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.id);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM thread WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM thread WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM thread";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE thread SET last_msg_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnread = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE thread SET unread = unread + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnread = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE thread SET unread = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMuted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE thread SET muted = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Thread thread) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfThread.insertAndReturnId(thread);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Thread thread) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfThread.handle(thread);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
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
      __preparedStmtOfDeleteBySessionId.release(_stmt);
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
  public int setLastMessageId(final String threadId, final String lastMsgUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (lastMsgUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMsgUid);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
  public int incrementUnread(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnread.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
      __preparedStmtOfIncrementUnread.release(_stmt);
    }
  }

  @Override
  public int resetUnread(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnread.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
      __preparedStmtOfResetUnread.release(_stmt);
    }
  }

  @Override
  public int setMuted(final String threadId, final boolean muted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMuted.acquire();
    int _argIndex = 1;
    final int _tmp = muted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
      __preparedStmtOfSetMuted.release(_stmt);
    }
  }

  @Override
  public Thread getByThreadId(final String threadId) {
    final String _sql = "SELECT * FROM thread WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg");
      final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg_type");
      final int _cursorIndexOfReplyDraftMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_msg_uid");
      final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final Thread _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        _result = new Thread(_tmpId,_tmpName,_tmpSessionId,_tmpOrigin);
        _result.unread = _cursor.getInt(_cursorIndexOfUnread);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _result.muted = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _result.lastMsgId = null;
        } else {
          _result.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
          _result.draftMsg = null;
        } else {
          _result.draftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
        }
        if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
          _result.draftMsgType = null;
        } else {
          _result.draftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
        }
        if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
          _result.replyDraftMsgUid = null;
        } else {
          _result.replyDraftMsgUid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
        }
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _result.lastDeliveredMsgId = null;
        } else {
          _result.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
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
  public LiveData<Integer> countUnread() {
    final String _sql = "SELECT COALESCE(SUM(unread), 0) FROM thread WHERE muted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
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
  public LiveData<Thread> observeThread(final String threadId) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Thread>() {
      @Override
      @Nullable
      public Thread call() throws Exception {
        return getByThreadId(threadId);
      }
    });
  }

  @Override
  public LiveData<Integer> countUnreadLive(final String threadId) {
    final String _sql = "SELECT unread FROM thread WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
  public DataSource.Factory<Integer, MessageWrapper> getThreadMessages(final String threadId) {
    final String _sql = "SELECT * FROM message WHERE thread_id = ? ORDER BY timestamp ASC, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    return new DataSource.Factory<Integer, MessageWrapper>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<MessageWrapper> create() {
        return new LimitOffsetDataSource<MessageWrapper>(__db, _statement, true, true, "extensions", "message", "thread") {
          @Override
          @NonNull
          protected List<MessageWrapper> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            final ArrayMap<String, Extension> _collectionSender = new ArrayMap<String, Extension>();
            final ArrayMap<String, ChatMessage> _collectionReplyTo = new ArrayMap<String, ChatMessage>();
            final ArrayMap<String, Thread> _collectionThread = new ArrayMap<String, Thread>();
            final ArrayMap<String, Thread> _collectionThreadInfo = new ArrayMap<String, Thread>();
            while (cursor.moveToNext()) {
              final String _tmpKey;
              if (cursor.isNull(_cursorIndexOfFrom)) {
                _tmpKey = null;
              } else {
                _tmpKey = cursor.getString(_cursorIndexOfFrom);
              }
              if (_tmpKey != null) {
                _collectionSender.put(_tmpKey, null);
              }
              final String _tmpKey_1;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (_tmpKey_1 != null) {
                _collectionReplyTo.put(_tmpKey_1, null);
              }
              final String _tmpKey_2;
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpKey_2 = null;
              } else {
                _tmpKey_2 = cursor.getString(_cursorIndexOfThreadId);
              }
              if (_tmpKey_2 != null) {
                _collectionThread.put(_tmpKey_2, null);
              }
              final String _tmpKey_3;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_3 = null;
              } else {
                _tmpKey_3 = cursor.getString(_cursorIndexOfUid);
              }
              if (_tmpKey_3 != null) {
                _collectionThreadInfo.put(_tmpKey_3, null);
              }
            }
            cursor.moveToPosition(-1);
            __fetchRelationshipextensionsAsappChatExtension(_collectionSender);
            __fetchRelationshipmessageAsappChatChatMessage(_collectionReplyTo);
            __fetchRelationshipthreadAsappChatThreadThread(_collectionThread);
            __fetchRelationshipthreadAsappChatThreadThread_1(_collectionThreadInfo);
            final List<MessageWrapper> _res = new ArrayList<MessageWrapper>(cursor.getCount());
            while (cursor.moveToNext()) {
              final MessageWrapper _item;
              final ChatMessage _tmpMessage;
              if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfIsOutgoing) && cursor.isNull(_cursorIndexOfIsDirty) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfSentTimestamp) && cursor.isNull(_cursorIndexOfFrom) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalFilePath) && cursor.isNull(_cursorIndexOfFileTransferStatus) && cursor.isNull(_cursorIndexOfReplyMessageId) && cursor.isNull(_cursorIndexOfSubtype) && cursor.isNull(_cursorIndexOfMentioned) && cursor.isNull(_cursorIndexOfFileName) && cursor.isNull(_cursorIndexOfReactionCount) && cursor.isNull(_cursorIndexOfLastReaction) && cursor.isNull(_cursorIndexOfMyReaction) && cursor.isNull(_cursorIndexOfThreadId) && cursor.isNull(_cursorIndexOfIsThreadRoot))) {
                _tmpMessage = new ChatMessage();
                _tmpMessage.id = cursor.getLong(_cursorIndexOfId);
                if (cursor.isNull(_cursorIndexOfUid)) {
                  _tmpMessage.uid = null;
                } else {
                  _tmpMessage.uid = cursor.getString(_cursorIndexOfUid);
                }
                _tmpMessage.chatId = cursor.getLong(_cursorIndexOfChatId);
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpMessage.sessionId = null;
                } else {
                  _tmpMessage.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
                if (cursor.isNull(_cursorIndexOfBody)) {
                  _tmpMessage.body = null;
                } else {
                  _tmpMessage.body = cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpMessage.isOutgoing = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfIsDirty);
                _tmpMessage.isDirty = _tmp_1 != 0;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpMessage.status = null;
                } else {
                  _tmpMessage.status = cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpMessage.deleted = _tmp_2 != 0;
                _tmpMessage.sentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
                if (cursor.isNull(_cursorIndexOfFrom)) {
                  _tmpMessage.from = null;
                } else {
                  _tmpMessage.from = cursor.getString(_cursorIndexOfFrom);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmpMessage.type = null;
                } else {
                  _tmpMessage.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                  _tmpMessage.messageInfo = null;
                } else {
                  _tmpMessage.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (cursor.isNull(_cursorIndexOfLocalFilePath)) {
                  _tmpMessage.localFilePath = null;
                } else {
                  _tmpMessage.localFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _tmpMessage.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransferStatus);
                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                  _tmpMessage.replyMessageId = null;
                } else {
                  _tmpMessage.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (cursor.isNull(_cursorIndexOfSubtype)) {
                  _tmpMessage.subtype = null;
                } else {
                  _tmpMessage.subtype = cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
                _tmpMessage.mentioned = _tmp_3 != 0;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                  _tmpMessage.fileName = null;
                } else {
                  _tmpMessage.fileName = cursor.getString(_cursorIndexOfFileName);
                }
                _tmpMessage.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
                _tmpMessage.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
                _tmpMessage.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
                if (cursor.isNull(_cursorIndexOfThreadId)) {
                  _tmpMessage.threadId = null;
                } else {
                  _tmpMessage.threadId = cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpMessage.isThreadRoot = _tmp_4 != 0;
              } else {
                _tmpMessage = null;
              }
              final Extension _tmpSender;
              final String _tmpKey_4;
              if (cursor.isNull(_cursorIndexOfFrom)) {
                _tmpKey_4 = null;
              } else {
                _tmpKey_4 = cursor.getString(_cursorIndexOfFrom);
              }
              if (_tmpKey_4 != null) {
                _tmpSender = _collectionSender.get(_tmpKey_4);
              } else {
                _tmpSender = null;
              }
              final ChatMessage _tmpReplyTo;
              final String _tmpKey_5;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_5 = null;
              } else {
                _tmpKey_5 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (_tmpKey_5 != null) {
                _tmpReplyTo = _collectionReplyTo.get(_tmpKey_5);
              } else {
                _tmpReplyTo = null;
              }
              final Thread _tmpThread;
              final String _tmpKey_6;
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpKey_6 = null;
              } else {
                _tmpKey_6 = cursor.getString(_cursorIndexOfThreadId);
              }
              if (_tmpKey_6 != null) {
                _tmpThread = _collectionThread.get(_tmpKey_6);
              } else {
                _tmpThread = null;
              }
              final Thread _tmpThreadInfo;
              final String _tmpKey_7;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_7 = null;
              } else {
                _tmpKey_7 = cursor.getString(_cursorIndexOfUid);
              }
              if (_tmpKey_7 != null) {
                _tmpThreadInfo = _collectionThreadInfo.get(_tmpKey_7);
              } else {
                _tmpThreadInfo = null;
              }
              _item = new MessageWrapper();
              _item.message = _tmpMessage;
              _item.sender = _tmpSender;
              _item.replyTo = _tmpReplyTo;
              _item.thread = _tmpThread;
              _item.threadInfo = _tmpThreadInfo;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ThreadWithRelations> getAllThreads() {
    final String _sql = "SELECT * FROM thread_with_relations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ThreadWithRelations>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ThreadWithRelations> create() {
        return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
          @Override
          @NonNull
          protected List<ThreadWithRelations> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
            final int _cursorIndexOfReplyDraftMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfLastMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMsgBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMsgIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMsgStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMsgSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMsgFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMsgInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMsgDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMsgExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ThreadWithRelations> _res = new ArrayList<ThreadWithRelations>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ThreadWithRelations _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpMuted;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _tmpMuted = _tmp != 0;
              final int _tmpUnread;
              _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpOrigin;
              if (cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpLastMsgId;
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _tmpLastMsgId = null;
              } else {
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              final String _tmpDraftMsg;
              if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                _tmpDraftMsg = null;
              } else {
                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
              }
              final String _tmpDraftMsgType;
              if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                _tmpDraftMsgType = null;
              } else {
                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
              }
              final String _tmpReplyDraftMsgUid;
              if (cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
                _tmpReplyDraftMsgUid = null;
              } else {
                _tmpReplyDraftMsgUid = cursor.getString(_cursorIndexOfReplyDraftMsgUid);
              }
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final long _tmpChatId;
              _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              final String _tmpChatIcon;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _tmpChatIcon = null;
              } else {
                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              final String _tmpLastMsgUid;
              if (cursor.isNull(_cursorIndexOfLastMsgUid)) {
                _tmpLastMsgUid = null;
              } else {
                _tmpLastMsgUid = cursor.getString(_cursorIndexOfLastMsgUid);
              }
              final String _tmpLastMsgBody;
              if (cursor.isNull(_cursorIndexOfLastMsgBody)) {
                _tmpLastMsgBody = null;
              } else {
                _tmpLastMsgBody = cursor.getString(_cursorIndexOfLastMsgBody);
              }
              final boolean _tmpLastMsgIsOutgoing;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfLastMsgIsOutgoing);
              _tmpLastMsgIsOutgoing = _tmp_1 != 0;
              final String _tmpLastMsgStatus;
              if (cursor.isNull(_cursorIndexOfLastMsgStatus)) {
                _tmpLastMsgStatus = null;
              } else {
                _tmpLastMsgStatus = cursor.getString(_cursorIndexOfLastMsgStatus);
              }
              final long _tmpLastMsgSentTimestamp;
              _tmpLastMsgSentTimestamp = cursor.getLong(_cursorIndexOfLastMsgSentTimestamp);
              final String _tmpLastMsgFrom;
              if (cursor.isNull(_cursorIndexOfLastMsgFrom)) {
                _tmpLastMsgFrom = null;
              } else {
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom);
              }
              final String _tmpLastMsgInfo;
              if (cursor.isNull(_cursorIndexOfLastMsgInfo)) {
                _tmpLastMsgInfo = null;
              } else {
                _tmpLastMsgInfo = cursor.getString(_cursorIndexOfLastMsgInfo);
              }
              final String _tmpLastMsgType;
              if (cursor.isNull(_cursorIndexOfLastMsgType)) {
                _tmpLastMsgType = null;
              } else {
                _tmpLastMsgType = cursor.getString(_cursorIndexOfLastMsgType);
              }
              final boolean _tmpLastMsgDeleted;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfLastMsgDeleted);
              _tmpLastMsgDeleted = _tmp_2 != 0;
              final String _tmpLastMsgExtensionName;
              if (cursor.isNull(_cursorIndexOfLastMsgExtensionName)) {
                _tmpLastMsgExtensionName = null;
              } else {
                _tmpLastMsgExtensionName = cursor.getString(_cursorIndexOfLastMsgExtensionName);
              }
              _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyDraftMsgUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLastMsgUid,_tmpLastMsgBody,_tmpLastMsgIsOutgoing,_tmpLastMsgStatus,_tmpLastMsgSentTimestamp,_tmpLastMsgFrom,_tmpLastMsgExtensionName,_tmpLastMsgType,_tmpLastMsgInfo,_tmpLastMsgDeleted);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ThreadWithRelations> getThreadsBySessionId(
      final String sessionId) {
    final String _sql = "SELECT * FROM thread_with_relations WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    return new DataSource.Factory<Integer, ThreadWithRelations>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ThreadWithRelations> create() {
        return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
          @Override
          @NonNull
          protected List<ThreadWithRelations> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
            final int _cursorIndexOfReplyDraftMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfLastMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMsgBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMsgIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMsgStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMsgSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMsgFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMsgInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMsgDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMsgExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ThreadWithRelations> _res = new ArrayList<ThreadWithRelations>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ThreadWithRelations _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpMuted;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _tmpMuted = _tmp != 0;
              final int _tmpUnread;
              _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpOrigin;
              if (cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpLastMsgId;
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _tmpLastMsgId = null;
              } else {
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              final String _tmpDraftMsg;
              if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                _tmpDraftMsg = null;
              } else {
                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
              }
              final String _tmpDraftMsgType;
              if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                _tmpDraftMsgType = null;
              } else {
                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
              }
              final String _tmpReplyDraftMsgUid;
              if (cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
                _tmpReplyDraftMsgUid = null;
              } else {
                _tmpReplyDraftMsgUid = cursor.getString(_cursorIndexOfReplyDraftMsgUid);
              }
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final long _tmpChatId;
              _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              final String _tmpChatIcon;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _tmpChatIcon = null;
              } else {
                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              final String _tmpLastMsgUid;
              if (cursor.isNull(_cursorIndexOfLastMsgUid)) {
                _tmpLastMsgUid = null;
              } else {
                _tmpLastMsgUid = cursor.getString(_cursorIndexOfLastMsgUid);
              }
              final String _tmpLastMsgBody;
              if (cursor.isNull(_cursorIndexOfLastMsgBody)) {
                _tmpLastMsgBody = null;
              } else {
                _tmpLastMsgBody = cursor.getString(_cursorIndexOfLastMsgBody);
              }
              final boolean _tmpLastMsgIsOutgoing;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfLastMsgIsOutgoing);
              _tmpLastMsgIsOutgoing = _tmp_1 != 0;
              final String _tmpLastMsgStatus;
              if (cursor.isNull(_cursorIndexOfLastMsgStatus)) {
                _tmpLastMsgStatus = null;
              } else {
                _tmpLastMsgStatus = cursor.getString(_cursorIndexOfLastMsgStatus);
              }
              final long _tmpLastMsgSentTimestamp;
              _tmpLastMsgSentTimestamp = cursor.getLong(_cursorIndexOfLastMsgSentTimestamp);
              final String _tmpLastMsgFrom;
              if (cursor.isNull(_cursorIndexOfLastMsgFrom)) {
                _tmpLastMsgFrom = null;
              } else {
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom);
              }
              final String _tmpLastMsgInfo;
              if (cursor.isNull(_cursorIndexOfLastMsgInfo)) {
                _tmpLastMsgInfo = null;
              } else {
                _tmpLastMsgInfo = cursor.getString(_cursorIndexOfLastMsgInfo);
              }
              final String _tmpLastMsgType;
              if (cursor.isNull(_cursorIndexOfLastMsgType)) {
                _tmpLastMsgType = null;
              } else {
                _tmpLastMsgType = cursor.getString(_cursorIndexOfLastMsgType);
              }
              final boolean _tmpLastMsgDeleted;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfLastMsgDeleted);
              _tmpLastMsgDeleted = _tmp_2 != 0;
              final String _tmpLastMsgExtensionName;
              if (cursor.isNull(_cursorIndexOfLastMsgExtensionName)) {
                _tmpLastMsgExtensionName = null;
              } else {
                _tmpLastMsgExtensionName = cursor.getString(_cursorIndexOfLastMsgExtensionName);
              }
              _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyDraftMsgUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLastMsgUid,_tmpLastMsgBody,_tmpLastMsgIsOutgoing,_tmpLastMsgStatus,_tmpLastMsgSentTimestamp,_tmpLastMsgFrom,_tmpLastMsgExtensionName,_tmpLastMsgType,_tmpLastMsgInfo,_tmpLastMsgDeleted);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ThreadWithRelations> searchThreads(final String query) {
    final String _sql = "SELECT * FROM thread_with_relations WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ThreadWithRelations>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ThreadWithRelations> create() {
        return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
          @Override
          @NonNull
          protected List<ThreadWithRelations> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
            final int _cursorIndexOfReplyDraftMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfLastMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMsgBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMsgIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMsgStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMsgSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMsgFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMsgInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMsgDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMsgExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ThreadWithRelations> _res = new ArrayList<ThreadWithRelations>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ThreadWithRelations _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpMuted;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _tmpMuted = _tmp != 0;
              final int _tmpUnread;
              _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpOrigin;
              if (cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpLastMsgId;
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _tmpLastMsgId = null;
              } else {
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              final String _tmpDraftMsg;
              if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                _tmpDraftMsg = null;
              } else {
                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
              }
              final String _tmpDraftMsgType;
              if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                _tmpDraftMsgType = null;
              } else {
                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
              }
              final String _tmpReplyDraftMsgUid;
              if (cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
                _tmpReplyDraftMsgUid = null;
              } else {
                _tmpReplyDraftMsgUid = cursor.getString(_cursorIndexOfReplyDraftMsgUid);
              }
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final long _tmpChatId;
              _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              final String _tmpChatIcon;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _tmpChatIcon = null;
              } else {
                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              final String _tmpLastMsgUid;
              if (cursor.isNull(_cursorIndexOfLastMsgUid)) {
                _tmpLastMsgUid = null;
              } else {
                _tmpLastMsgUid = cursor.getString(_cursorIndexOfLastMsgUid);
              }
              final String _tmpLastMsgBody;
              if (cursor.isNull(_cursorIndexOfLastMsgBody)) {
                _tmpLastMsgBody = null;
              } else {
                _tmpLastMsgBody = cursor.getString(_cursorIndexOfLastMsgBody);
              }
              final boolean _tmpLastMsgIsOutgoing;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfLastMsgIsOutgoing);
              _tmpLastMsgIsOutgoing = _tmp_1 != 0;
              final String _tmpLastMsgStatus;
              if (cursor.isNull(_cursorIndexOfLastMsgStatus)) {
                _tmpLastMsgStatus = null;
              } else {
                _tmpLastMsgStatus = cursor.getString(_cursorIndexOfLastMsgStatus);
              }
              final long _tmpLastMsgSentTimestamp;
              _tmpLastMsgSentTimestamp = cursor.getLong(_cursorIndexOfLastMsgSentTimestamp);
              final String _tmpLastMsgFrom;
              if (cursor.isNull(_cursorIndexOfLastMsgFrom)) {
                _tmpLastMsgFrom = null;
              } else {
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom);
              }
              final String _tmpLastMsgInfo;
              if (cursor.isNull(_cursorIndexOfLastMsgInfo)) {
                _tmpLastMsgInfo = null;
              } else {
                _tmpLastMsgInfo = cursor.getString(_cursorIndexOfLastMsgInfo);
              }
              final String _tmpLastMsgType;
              if (cursor.isNull(_cursorIndexOfLastMsgType)) {
                _tmpLastMsgType = null;
              } else {
                _tmpLastMsgType = cursor.getString(_cursorIndexOfLastMsgType);
              }
              final boolean _tmpLastMsgDeleted;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfLastMsgDeleted);
              _tmpLastMsgDeleted = _tmp_2 != 0;
              final String _tmpLastMsgExtensionName;
              if (cursor.isNull(_cursorIndexOfLastMsgExtensionName)) {
                _tmpLastMsgExtensionName = null;
              } else {
                _tmpLastMsgExtensionName = cursor.getString(_cursorIndexOfLastMsgExtensionName);
              }
              _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyDraftMsgUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLastMsgUid,_tmpLastMsgBody,_tmpLastMsgIsOutgoing,_tmpLastMsgStatus,_tmpLastMsgSentTimestamp,_tmpLastMsgFrom,_tmpLastMsgExtensionName,_tmpLastMsgType,_tmpLastMsgInfo,_tmpLastMsgDeleted);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ThreadWithRelations> searchThreadsInSession(
      final String sessionId, final String query) {
    final String _sql = "SELECT * FROM thread_with_relations WHERE session_id = ? AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ThreadWithRelations>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ThreadWithRelations> create() {
        return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
          @Override
          @NonNull
          protected List<ThreadWithRelations> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
            final int _cursorIndexOfReplyDraftMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
            final int _cursorIndexOfLastMsgUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLastMsgBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
            final int _cursorIndexOfLastMsgIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
            final int _cursorIndexOfLastMsgStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLastMsgSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
            final int _cursorIndexOfLastMsgFrom = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
            final int _cursorIndexOfLastMsgInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLastMsgDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
            final int _cursorIndexOfLastMsgExtensionName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
            final List<ThreadWithRelations> _res = new ArrayList<ThreadWithRelations>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ThreadWithRelations _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpMuted;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMuted);
              _tmpMuted = _tmp != 0;
              final int _tmpUnread;
              _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpOrigin;
              if (cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpLastMsgId;
              if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                _tmpLastMsgId = null;
              } else {
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
              }
              final String _tmpDraftMsg;
              if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                _tmpDraftMsg = null;
              } else {
                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
              }
              final String _tmpDraftMsgType;
              if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                _tmpDraftMsgType = null;
              } else {
                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
              }
              final String _tmpReplyDraftMsgUid;
              if (cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
                _tmpReplyDraftMsgUid = null;
              } else {
                _tmpReplyDraftMsgUid = cursor.getString(_cursorIndexOfReplyDraftMsgUid);
              }
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              final long _tmpChatId;
              _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              final String _tmpChatIcon;
              if (cursor.isNull(_cursorIndexOfChatIcon)) {
                _tmpChatIcon = null;
              } else {
                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
              }
              final String _tmpLastMsgUid;
              if (cursor.isNull(_cursorIndexOfLastMsgUid)) {
                _tmpLastMsgUid = null;
              } else {
                _tmpLastMsgUid = cursor.getString(_cursorIndexOfLastMsgUid);
              }
              final String _tmpLastMsgBody;
              if (cursor.isNull(_cursorIndexOfLastMsgBody)) {
                _tmpLastMsgBody = null;
              } else {
                _tmpLastMsgBody = cursor.getString(_cursorIndexOfLastMsgBody);
              }
              final boolean _tmpLastMsgIsOutgoing;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfLastMsgIsOutgoing);
              _tmpLastMsgIsOutgoing = _tmp_1 != 0;
              final String _tmpLastMsgStatus;
              if (cursor.isNull(_cursorIndexOfLastMsgStatus)) {
                _tmpLastMsgStatus = null;
              } else {
                _tmpLastMsgStatus = cursor.getString(_cursorIndexOfLastMsgStatus);
              }
              final long _tmpLastMsgSentTimestamp;
              _tmpLastMsgSentTimestamp = cursor.getLong(_cursorIndexOfLastMsgSentTimestamp);
              final String _tmpLastMsgFrom;
              if (cursor.isNull(_cursorIndexOfLastMsgFrom)) {
                _tmpLastMsgFrom = null;
              } else {
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom);
              }
              final String _tmpLastMsgInfo;
              if (cursor.isNull(_cursorIndexOfLastMsgInfo)) {
                _tmpLastMsgInfo = null;
              } else {
                _tmpLastMsgInfo = cursor.getString(_cursorIndexOfLastMsgInfo);
              }
              final String _tmpLastMsgType;
              if (cursor.isNull(_cursorIndexOfLastMsgType)) {
                _tmpLastMsgType = null;
              } else {
                _tmpLastMsgType = cursor.getString(_cursorIndexOfLastMsgType);
              }
              final boolean _tmpLastMsgDeleted;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfLastMsgDeleted);
              _tmpLastMsgDeleted = _tmp_2 != 0;
              final String _tmpLastMsgExtensionName;
              if (cursor.isNull(_cursorIndexOfLastMsgExtensionName)) {
                _tmpLastMsgExtensionName = null;
              } else {
                _tmpLastMsgExtensionName = cursor.getString(_cursorIndexOfLastMsgExtensionName);
              }
              _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyDraftMsgUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLastMsgUid,_tmpLastMsgBody,_tmpLastMsgIsOutgoing,_tmpLastMsgStatus,_tmpLastMsgSentTimestamp,_tmpLastMsgFrom,_tmpLastMsgExtensionName,_tmpLastMsgType,_tmpLastMsgInfo,_tmpLastMsgDeleted);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public Object findName(final String threadId, final Continuation<? super String> continuation) {
    final String _sql = "SELECT name FROM thread WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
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
    }, continuation);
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

  private void __fetchRelationshipmessageAsappChatChatMessage(
      @NonNull final ArrayMap<String, ChatMessage> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipmessageAsappChatChatMessage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`is_dirty`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root` FROM `message` WHERE `uid` IN (");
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
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUid = 1;
      final int _cursorIndexOfChatId = 2;
      final int _cursorIndexOfSessionId = 3;
      final int _cursorIndexOfBody = 4;
      final int _cursorIndexOfIsOutgoing = 5;
      final int _cursorIndexOfIsDirty = 6;
      final int _cursorIndexOfStatus = 7;
      final int _cursorIndexOfDeleted = 8;
      final int _cursorIndexOfSentTimestamp = 9;
      final int _cursorIndexOfFrom = 10;
      final int _cursorIndexOfType = 11;
      final int _cursorIndexOfMessageInfo = 12;
      final int _cursorIndexOfLocalFilePath = 13;
      final int _cursorIndexOfFileTransferStatus = 14;
      final int _cursorIndexOfReplyMessageId = 15;
      final int _cursorIndexOfSubtype = 16;
      final int _cursorIndexOfMentioned = 17;
      final int _cursorIndexOfFileName = 18;
      final int _cursorIndexOfReactionCount = 19;
      final int _cursorIndexOfLastReaction = 20;
      final int _cursorIndexOfMyReaction = 21;
      final int _cursorIndexOfThreadId = 22;
      final int _cursorIndexOfIsThreadRoot = 23;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final ChatMessage _item_1;
            _item_1 = new ChatMessage();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item_1.uid = null;
            } else {
              _item_1.uid = _cursor.getString(_cursorIndexOfUid);
            }
            _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _item_1.sessionId = null;
            } else {
              _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _item_1.body = null;
            } else {
              _item_1.body = _cursor.getString(_cursorIndexOfBody);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
            _item_1.isOutgoing = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDirty);
            _item_1.isDirty = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item_1.status = null;
            } else {
              _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
            _item_1.deleted = _tmp_2 != 0;
            _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _item_1.from = null;
            } else {
              _item_1.from = _cursor.getString(_cursorIndexOfFrom);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.type = null;
            } else {
              _item_1.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
              _item_1.messageInfo = null;
            } else {
              _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
            }
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _item_1.localFilePath = null;
            } else {
              _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
            if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
              _item_1.replyMessageId = null;
            } else {
              _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
            }
            if (_cursor.isNull(_cursorIndexOfSubtype)) {
              _item_1.subtype = null;
            } else {
              _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
            _item_1.mentioned = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _item_1.fileName = null;
            } else {
              _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
            _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
            if (_cursor.isNull(_cursorIndexOfThreadId)) {
              _item_1.threadId = null;
            } else {
              _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
            _item_1.isThreadRoot = _tmp_4 != 0;
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private void __fetchRelationshipthreadAsappChatThreadThread(
      @NonNull final ArrayMap<String, Thread> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipthreadAsappChatThreadThread(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id` FROM `thread` WHERE `id` IN (");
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
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfUnread = 2;
      final int _cursorIndexOfMuted = 3;
      final int _cursorIndexOfSessionId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfLastMsgId = 6;
      final int _cursorIndexOfDraftMsg = 7;
      final int _cursorIndexOfDraftMsgType = 8;
      final int _cursorIndexOfReplyDraftMsgUid = 9;
      final int _cursorIndexOfLastDeliveredMsgId = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Thread _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            _item_1 = new Thread(_tmpId,_tmpName,_tmpSessionId,_tmpOrigin);
            _item_1.unread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMuted);
            _item_1.muted = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _item_1.lastMsgId = null;
            } else {
              _item_1.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
              _item_1.draftMsg = null;
            } else {
              _item_1.draftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
              _item_1.draftMsgType = null;
            } else {
              _item_1.draftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
            }
            if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
              _item_1.replyDraftMsgUid = null;
            } else {
              _item_1.replyDraftMsgUid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
            }
            if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
              _item_1.lastDeliveredMsgId = null;
            } else {
              _item_1.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
            }
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private void __fetchRelationshipthreadAsappChatThreadThread_1(
      @NonNull final ArrayMap<String, Thread> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipthreadAsappChatThreadThread_1(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id` FROM `thread` WHERE `origin` IN (");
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
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "origin");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfUnread = 2;
      final int _cursorIndexOfMuted = 3;
      final int _cursorIndexOfSessionId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfLastMsgId = 6;
      final int _cursorIndexOfDraftMsg = 7;
      final int _cursorIndexOfDraftMsgType = 8;
      final int _cursorIndexOfReplyDraftMsgUid = 9;
      final int _cursorIndexOfLastDeliveredMsgId = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Thread _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            _item_1 = new Thread(_tmpId,_tmpName,_tmpSessionId,_tmpOrigin);
            _item_1.unread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMuted);
            _item_1.muted = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _item_1.lastMsgId = null;
            } else {
              _item_1.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
              _item_1.draftMsg = null;
            } else {
              _item_1.draftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
              _item_1.draftMsgType = null;
            } else {
              _item_1.draftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
            }
            if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
              _item_1.replyDraftMsgUid = null;
            } else {
              _item_1.replyDraftMsgUid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
            }
            if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
              _item_1.lastDeliveredMsgId = null;
            } else {
              _item_1.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
            }
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
  @Override
  public int getThreadNumber(final String sessionId, final String origin) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM thread AS t JOIN message AS m ON m.uid = t.origin WHERE t.session_id = ? AND m.timestamp <= (SELECT timestamp FROM message WHERE uid = ?)", 2);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (origin == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, origin);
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
}
