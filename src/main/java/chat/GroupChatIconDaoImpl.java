package chat;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chat.Chat;
import app.groupicon.SmsCreateViewModel;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of GroupChatIconDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class GroupChatIconDaoImpl extends GroupChatIconDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupChatIcon> __insertionAdapterOfGroupChatIcon;

  private final EntityInsertionAdapter<GroupChatParticipant> __insertionAdapterOfGroupChatParticipant;

  private final EntityDeletionOrUpdateAdapter<GroupChatIcon> __updateAdapterOfGroupChatIcon;

  private final SharedSQLiteStatement __preparedStmtOfMarkIconsDirty;

  private final SharedSQLiteStatement __preparedStmtOfDeleteParticipantsOf;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteParticipant;

  public GroupChatIconDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatIcon = new EntityInsertionAdapter<GroupChatIcon>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `group_chat_icon` (`session_id`,`is_dirty`,`reload_participants`,`_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final GroupChatIcon entity) {
        if (entity.sessionId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.sessionId);
        }
        final int _tmp = entity.isDirty ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isComplete ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        statement.bindLong(4, entity.id);
      }
    };
    this.__insertionAdapterOfGroupChatParticipant = new EntityInsertionAdapter<GroupChatParticipant>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `group_chat_icon_participant` (`session_id`,`user_id`,`_id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final GroupChatParticipant entity) {
        if (entity.sessionId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.sessionId);
        }
        if (entity.userId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.userId);
        }
        statement.bindLong(3, entity.id);
      }
    };
    this.__updateAdapterOfGroupChatIcon = new EntityDeletionOrUpdateAdapter<GroupChatIcon>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `group_chat_icon` SET `session_id` = ?,`is_dirty` = ?,`reload_participants` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final GroupChatIcon entity) {
        if (entity.sessionId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.sessionId);
        }
        final int _tmp = entity.isDirty ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isComplete ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        statement.bindLong(4, entity.id);
        statement.bindLong(5, entity.id);
      }
    };
    this.__preparedStmtOfMarkIconsDirty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE group_chat_icon SET is_dirty = ?, reload_participants = ? WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteParticipantsOf = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon_participant WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteParticipant = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon_participant WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  protected long insertIconRow(final GroupChatIcon icon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfGroupChatIcon.insertAndReturnId(icon);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertParticipants(final List<GroupChatParticipant> participants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupChatParticipant.insert(participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateIcon(final GroupChatIcon icon) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfGroupChatIcon.handle(icon);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIcon(final GroupChatIcon icon, final List<GroupChatParticipant> participants) {
    __db.beginTransaction();
    try {
      GroupChatIconDaoImpl.super.insertIcon(icon, participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceParticipants(final String sessionId,
      final List<GroupChatParticipant> participants) {
    __db.beginTransaction();
    try {
      GroupChatIconDaoImpl.super.replaceParticipants(sessionId, participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markIconsDirty(final boolean dirty, final String sessionId,
      final boolean reloadParticipants) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkIconsDirty.acquire();
    int _argIndex = 1;
    final int _tmp = dirty ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = reloadParticipants ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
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
      __preparedStmtOfMarkIconsDirty.release(_stmt);
    }
  }

  @Override
  protected void deleteParticipantsOf(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParticipantsOf.acquire();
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
      __preparedStmtOfDeleteParticipantsOf.release(_stmt);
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
  public void deleteParticipant(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParticipant.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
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
      __preparedStmtOfDeleteParticipant.release(_stmt);
    }
  }

  @Override
  public List<GroupChatIcon> getDirtySessions() {
    final String _sql = "SELECT * FROM group_chat_icon WHERE is_dirty = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "reload_participants");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final List<GroupChatIcon> _result = new ArrayList<GroupChatIcon>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GroupChatIcon _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item = new GroupChatIcon(_tmpSessionId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.isDirty = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.isComplete = _tmp_1 != 0;
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GroupChatIcon getIcon(final String sessionId) {
    final String _sql = "SELECT * FROM group_chat_icon WHERE session_id = ?";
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
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "reload_participants");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final GroupChatIcon _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result = new GroupChatIcon(_tmpSessionId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsComplete);
        _result.isComplete = _tmp_1 != 0;
        _result.id = _cursor.getLong(_cursorIndexOfId);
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
  public List<SmsCreateViewModel> getParticipantsByIds(final List<String> userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT user_id AS userId, COALESCE(avatar, '') AS avatarFileName FROM extensions WHERE user_id IN (");
    final int _inputSize = userIds == null ? 1 : userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : userIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfAvatarFileName = 1;
      final List<SmsCreateViewModel> _result = new ArrayList<SmsCreateViewModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SmsCreateViewModel _item_1;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpAvatarFileName;
        if (_cursor.isNull(_cursorIndexOfAvatarFileName)) {
          _tmpAvatarFileName = null;
        } else {
          _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        }
        _item_1 = new SmsCreateViewModel(_tmpUserId,_tmpAvatarFileName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmsCreateViewModel> getParticipants(final String sessionId) {
    final String _sql = "SELECT p.user_id AS userId, COALESCE(e.avatar, '') AS avatarFileName FROM group_chat_icon_participant p LEFT JOIN extensions e ON e.user_id = p.user_id WHERE p.session_id = ? ORDER BY p._id";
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
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfAvatarFileName = 1;
      final List<SmsCreateViewModel> _result = new ArrayList<SmsCreateViewModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SmsCreateViewModel _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpAvatarFileName;
        if (_cursor.isNull(_cursorIndexOfAvatarFileName)) {
          _tmpAvatarFileName = null;
        } else {
          _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        }
        _item = new SmsCreateViewModel(_tmpUserId,_tmpAvatarFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat getChatById(final long id) {
    final String _sql = "SELECT * FROM chat WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
