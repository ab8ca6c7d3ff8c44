package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;
import sms.MmsPart;
import sms.SlideDao;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of SlideDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class SlideDaoImpl implements SlideDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MmsPart> __insertionAdapterOfMmsPart;

  private final EntityInsertionAdapter<MmsPart> __insertionAdapterOfMmsPart_1;

  public SlideDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMmsPart = new EntityInsertionAdapter<MmsPart>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `mms_slide` (`msg_uid`,`type`,`content`,`file_transfer_status`,`is_deleted`,`local_file_path`,`file_name`,`content_type`,`file_size`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final MmsPart entity) {
        if (entity.msgUid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.msgUid);
        }
        statement.bindLong(2, entity.type);
        if (entity.data == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.data);
        }
        statement.bindLong(4, entity.status);
        statement.bindLong(5, entity.isDeleted);
        if (entity.localFilePath == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.localFilePath);
        }
        if (entity.fileName == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.fileName);
        }
        if (entity.mimeType == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.mimeType);
        }
        statement.bindLong(9, entity.fileSize);
        statement.bindLong(10, entity.id);
      }
    };
    this.__insertionAdapterOfMmsPart_1 = new EntityInsertionAdapter<MmsPart>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `mms_slide` (`msg_uid`,`type`,`content`,`file_transfer_status`,`is_deleted`,`local_file_path`,`file_name`,`content_type`,`file_size`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final MmsPart entity) {
        if (entity.msgUid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.msgUid);
        }
        statement.bindLong(2, entity.type);
        if (entity.data == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.data);
        }
        statement.bindLong(4, entity.status);
        statement.bindLong(5, entity.isDeleted);
        if (entity.localFilePath == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.localFilePath);
        }
        if (entity.fileName == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.fileName);
        }
        if (entity.mimeType == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.mimeType);
        }
        statement.bindLong(9, entity.fileSize);
        statement.bindLong(10, entity.id);
      }
    };
  }

  @Override
  public void updateSlides(final List<MmsPart> parts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMmsPart.insert(parts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSlides(final List<MmsPart> parts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMmsPart_1.insert(parts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MmsPart fetchSlideFor(final String msgUid) {
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? ORDER BY id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MmsPart _result;
      if (_cursor.moveToFirst()) {
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result = new MmsPart(_tmpMsgUid,_tmpType,_tmpData,_tmpStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpFileName,_tmpMimeType,_tmpFileSize);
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
  public MmsPart findSlide(final String msgUid) {
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? ORDER BY id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MmsPart _result;
      if (_cursor.moveToFirst()) {
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result = new MmsPart(_tmpMsgUid,_tmpType,_tmpData,_tmpStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpFileName,_tmpMimeType,_tmpFileSize);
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
  public List<MmsPart> getSlides(final String msgUid) {
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MmsPart> _result = new ArrayList<MmsPart>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MmsPart _item;
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item = new MmsPart(_tmpMsgUid,_tmpType,_tmpData,_tmpStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpFileName,_tmpMimeType,_tmpFileSize);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAttachments(final String msgUid) {
    final String _sql = "SELECT COUNT(*) FROM mms_slide WHERE msg_uid = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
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
  public MmsPart findById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mms_slide WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final MmsPart _result = new MmsPart(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "file_name")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content_type")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "file_size")));
      _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int id) {
    update("DELETE FROM mms_slide WHERE id = ?", id);
  }

  @Override
  public void markInProgress(final int id) {
    update("UPDATE mms_slide SET file_transfer_status = 1 WHERE id = ?", id);
  }

  @Override
  public void markFailed(final int id) {
    update("UPDATE mms_slide SET file_transfer_status = 0 WHERE id = ?", id);
  }

  @Override
  public void updateFileInfo(final int id, final String fileInfo) {
    update("UPDATE mms_slide SET file_transfer_status = 2, content = ? WHERE id = ?", fileInfo, id);
  }

  @Override
  public void updateUri(final int id, final String uri) {
    update("UPDATE mms_slide SET local_file_path = ? WHERE id = ?", uri, id);
  }

  @Override
  public void markSlideGone(final int id) {
    update("UPDATE mms_slide SET is_deleted = 1 WHERE id = ?", id);
  }

  @Override
  public int countBefore(final int messageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM mms_slide s JOIN sms_message m ON s.msg_uid = m.uid WHERE m._id = ? AND s.type = 2", 1);
    _statement.bindLong(1, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOldSlides(final int msgId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM mms_slide_old WHERE msg_id = ?", 1);
    _statement.bindLong(1, msgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static final String OLD_SLIDE_COLUMNS = "id, msg_id, type, content, file_transfer_status, is_deleted, local_file_path, content_type, file_name, file_size";

  @Override
  public List<sms.MmsSlide> getSlidesByMessageId(final int msgId) {
    return readOldSlides("SELECT " + OLD_SLIDE_COLUMNS + " FROM mms_slide_old WHERE msg_id = ? ORDER BY id", msgId);
  }

  @Override
  public sms.MmsSlide findOldSlide(final int id) {
    final List<sms.MmsSlide> slides = readOldSlides("SELECT " + OLD_SLIDE_COLUMNS + " FROM mms_slide_old WHERE id = ?", id);
    return slides.isEmpty() ? null : slides.get(0);
  }

  @Override
  public void updateOldSlide(final int id, final int status, final String content) {
    update("UPDATE mms_slide_old SET file_transfer_status = ?, content = ? WHERE id = ?", status, content, id);
  }

  @Override
  public void updateOldSlideUri(final int id, final String uri) {
    update("UPDATE mms_slide_old SET file_transfer_status = 2, local_file_path = ? WHERE id = ?", uri, id);
  }

  private List<sms.MmsSlide> readOldSlides(final String sql, final int arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, arg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<sms.MmsSlide> _result = new ArrayList<sms.MmsSlide>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new sms.MmsSlide(_cursor.getInt(0), _cursor.getInt(1), _cursor.getInt(2), _cursor.getString(3),
            _cursor.getInt(4), _cursor.getInt(5) != 0, _cursor.getString(6), _cursor.getString(7),
            _cursor.getString(8), _cursor.getLong(9)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markSlideExpired(final int id) {
    update("UPDATE mms_slide_old SET is_deleted = 1 WHERE id = ?", id);
  }

  /** One write statement in its own transaction, its arguments bound in order. */
  private void update(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    androidx.sqlite.db.SimpleSQLiteQuery.bind(_stmt, args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (Exception ignored) {
      }
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
