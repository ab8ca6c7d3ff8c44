package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of ChatForShortcutsDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class ChatForShortcutsDaoImpl implements ChatForShortcutsDao {
  private final RoomDatabase __db;

  public ChatForShortcutsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<ChatForShortcuts> getRecentChats(final int maxCount) {
    final String _sql = "SELECT * FROM chat_for_shortcuts LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChatName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_timestamp");
      final List<ChatForShortcuts> _result = new ArrayList<ChatForShortcuts>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatForShortcuts _item;
        _item = new ChatForShortcuts();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfRemote)) {
          _item.remote = null;
        } else {
          _item.remote = _cursor.getString(_cursorIndexOfRemote);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfChatName)) {
          _item.chatName = null;
        } else {
          _item.chatName = _cursor.getString(_cursorIndexOfChatName);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _item.remoteName = null;
        } else {
          _item.remoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _item.lastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        _result.add(_item);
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
