package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.sms.SmsConversation;
import app.sms.SmsSummaryStore;

/**
 * SmsSummaryStore as Room writes it: rows of sms_conversation_with_last_msg_old read into
 * SmsConversation.
 */
public final class SmsSummaryStore_Impl implements SmsSummaryStore {
  private final RoomDatabase __db;

  public SmsSummaryStore_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public SmsConversation findByNumber(final String number) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sms_conversation_with_last_msg_old WHERE number = ? LIMIT 1", 1);
    if (number == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new SmsConversation(
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "number")),
          __getInt(_cursor, "contact_id"),
          __getString(_cursor, "extension_user_id"),
          __getString(_cursor, "name"),
          __getString(_cursor, "avatar"),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count")),
          __getInt(_cursor, "last_message_id"),
          __getString(_cursor, "draft_message"),
          __getString(_cursor, "e_name"),
          __getString(_cursor, "e_extension"),
          __getString(_cursor, "e_avatar"),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived")) != 0,
          __getInt(_cursor, "lm_server_id"),
          __getString(_cursor, "lm_number"),
          __getInt(_cursor, "lm_status"),
          __getString(_cursor, "lm_message"),
          __getLong(_cursor, "lm_sent_timestamp"),
          __getLong(_cursor, "lm_delivery_timestamp"),
          __getInt(_cursor, "lm_type"));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static String __getString(final Cursor cursor, final String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Integer __getInt(final Cursor cursor, final String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private static Long __getLong(final Cursor cursor, final String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }
}
