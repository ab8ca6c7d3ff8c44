package feedback;

import android.database.Cursor;
import androidx.annotation.NonNull;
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
 * Room's implementation of AdvanceFeedbackDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class AdvanceFeedbackDaoImpl implements AdvanceFeedbackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdvanceFeedback> __insertionAdapterOfAdvanceFeedback;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFeedback;

  public AdvanceFeedbackDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvanceFeedback = new EntityInsertionAdapter<AdvanceFeedback>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `advance_feedback` (`id`,`type`,`product`,`what`,`where`,`attention`,`when`,`benefit`,`file_image1`,`file_image2`,`file_image3`,`file_video`,`content_image1`,`content_image2`,`content_image3`,`content_video`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AdvanceFeedback entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getCategory());
        if (entity.getSubject() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubject());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDescription());
        }
        if (entity.getAnswer1() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAnswer1());
        }
        if (entity.getAnswer2() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAnswer2());
        }
        if (entity.getAnswer3() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAnswer3());
        }
        if (entity.getImage1File() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImage1File());
        }
        if (entity.getImage2File() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImage2File());
        }
        if (entity.getImage3File() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImage3File());
        }
        if (entity.getVideoFile() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getVideoFile());
        }
        if (entity.getImage1Content() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getImage1Content());
        }
        if (entity.getImage2Content() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage2Content());
        }
        if (entity.getImage3Content() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getImage3Content());
        }
        if (entity.getVideoContent() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getVideoContent());
        }
        statement.bindLong(17, entity.getVideoSize());
      }
    };
    this.__preparedStmtOfDeleteFeedback = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM advance_feedback WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(final AdvanceFeedback feedback) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdvanceFeedback.insert(feedback);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeedback(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeedback.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFeedback.release(_stmt);
    }
  }

  @Override
  public AdvanceFeedback getFeedback(final int id) {
    final String _sql = "SELECT * FROM advance_feedback WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "what");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "where");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "when");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "benefit");
      final int _cursorIndexOfImage1File = CursorUtil.getColumnIndexOrThrow(_cursor, "file_image1");
      final int _cursorIndexOfImage2File = CursorUtil.getColumnIndexOrThrow(_cursor, "file_image2");
      final int _cursorIndexOfImage3File = CursorUtil.getColumnIndexOrThrow(_cursor, "file_image3");
      final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file_video");
      final int _cursorIndexOfImage1Content = CursorUtil.getColumnIndexOrThrow(_cursor, "content_image1");
      final int _cursorIndexOfImage2Content = CursorUtil.getColumnIndexOrThrow(_cursor, "content_image2");
      final int _cursorIndexOfImage3Content = CursorUtil.getColumnIndexOrThrow(_cursor, "content_image3");
      final int _cursorIndexOfVideoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content_video");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final AdvanceFeedback _result;
      if (_cursor.moveToFirst()) {
        _result = new AdvanceFeedback();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _result.setSubject(_tmpSubject);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        _result.setAnswer1(_tmpAnswer1);
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        _result.setAnswer2(_tmpAnswer2);
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        _result.setAnswer3(_tmpAnswer3);
        final String _tmpImage1File;
        if (_cursor.isNull(_cursorIndexOfImage1File)) {
          _tmpImage1File = null;
        } else {
          _tmpImage1File = _cursor.getString(_cursorIndexOfImage1File);
        }
        _result.setImage1File(_tmpImage1File);
        final String _tmpImage2File;
        if (_cursor.isNull(_cursorIndexOfImage2File)) {
          _tmpImage2File = null;
        } else {
          _tmpImage2File = _cursor.getString(_cursorIndexOfImage2File);
        }
        _result.setImage2File(_tmpImage2File);
        final String _tmpImage3File;
        if (_cursor.isNull(_cursorIndexOfImage3File)) {
          _tmpImage3File = null;
        } else {
          _tmpImage3File = _cursor.getString(_cursorIndexOfImage3File);
        }
        _result.setImage3File(_tmpImage3File);
        final String _tmpVideoFile;
        if (_cursor.isNull(_cursorIndexOfVideoFile)) {
          _tmpVideoFile = null;
        } else {
          _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
        }
        _result.setVideoFile(_tmpVideoFile);
        final String _tmpImage1Content;
        if (_cursor.isNull(_cursorIndexOfImage1Content)) {
          _tmpImage1Content = null;
        } else {
          _tmpImage1Content = _cursor.getString(_cursorIndexOfImage1Content);
        }
        _result.setImage1Content(_tmpImage1Content);
        final String _tmpImage2Content;
        if (_cursor.isNull(_cursorIndexOfImage2Content)) {
          _tmpImage2Content = null;
        } else {
          _tmpImage2Content = _cursor.getString(_cursorIndexOfImage2Content);
        }
        _result.setImage2Content(_tmpImage2Content);
        final String _tmpImage3Content;
        if (_cursor.isNull(_cursorIndexOfImage3Content)) {
          _tmpImage3Content = null;
        } else {
          _tmpImage3Content = _cursor.getString(_cursorIndexOfImage3Content);
        }
        _result.setImage3Content(_tmpImage3Content);
        final String _tmpVideoContent;
        if (_cursor.isNull(_cursorIndexOfVideoContent)) {
          _tmpVideoContent = null;
        } else {
          _tmpVideoContent = _cursor.getString(_cursorIndexOfVideoContent);
        }
        _result.setVideoContent(_tmpVideoContent);
        final long _tmpVideoSize;
        _tmpVideoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.setVideoSize(_tmpVideoSize);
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
