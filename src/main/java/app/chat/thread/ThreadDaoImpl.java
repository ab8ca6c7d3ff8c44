package app.chat.thread;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chat.ChatMessage;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.coroutines.Continuation;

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
  public int updateLastMessage(final String threadId, final String lastMsgUid) {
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
  public DataSource.Factory<Integer, ChatMessage> getThreadMessages(final String threadId) {
    final String _sql = "SELECT * FROM message WHERE thread_id = ? ORDER BY timestamp ASC, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    return new DataSource.Factory<Integer, ChatMessage>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatMessage> create() {
        return new LimitOffsetDataSource<ChatMessage>(__db, _statement, false, true, "message") {
          @Override
          @NonNull
          protected List<ChatMessage> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            final List<ChatMessage> _res = new ArrayList<ChatMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatMessage _item;
              _item = new ChatMessage();
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfUid)) {
                _item.uid = null;
              } else {
                _item.uid = cursor.getString(_cursorIndexOfUid);
              }
              _item.chatId = cursor.getLong(_cursorIndexOfChatId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfBody)) {
                _item.body = null;
              } else {
                _item.body = cursor.getString(_cursorIndexOfBody);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
              _item.isOutgoing = _tmp != 0;
              if (cursor.isNull(_cursorIndexOfStatus)) {
                _item.status = null;
              } else {
                _item.status = cursor.getString(_cursorIndexOfStatus);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
              _item.deleted = _tmp_1 != 0;
              _item.sentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
              if (cursor.isNull(_cursorIndexOfFrom)) {
                _item.from = null;
              } else {
                _item.from = cursor.getString(_cursorIndexOfFrom);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                _item.messageInfo = null;
              } else {
                _item.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLocalFilePath)) {
                _item.localFilePath = null;
              } else {
                _item.localFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
              }
              _item.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransferStatus);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
              _item.isDirty = _tmp_2 != 0;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _item.replyMessageId = null;
              } else {
                _item.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (cursor.isNull(_cursorIndexOfSubtype)) {
                _item.subtype = null;
              } else {
                _item.subtype = cursor.getString(_cursorIndexOfSubtype);
              }
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
              _item.mentioned = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfFileName)) {
                _item.fileName = null;
              } else {
                _item.fileName = cursor.getString(_cursorIndexOfFileName);
              }
              _item.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              _item.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
              _item.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _item.threadId = null;
              } else {
                _item.threadId = cursor.getString(_cursorIndexOfThreadId);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
              _item.isThreadRoot = _tmp_4 != 0;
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
}
