package app.chat;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.ExtensionItem;
import app.settings.CallerIdEntry;
import com.zenvavan.glocomgo.roomdb.Converters;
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
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of ExtensionSourceDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class ExtensionSourceDaoImpl implements ExtensionSourceDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfSelectForWidget;

  private final SharedSQLiteStatement __preparedStmtOfDropFromWidget;

  public ExtensionSourceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM extensions";
        return _query;
      }
    };
    this.__preparedStmtOfSelectForWidget = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE extensions SET widget_selected = 1 WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDropFromWidget = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE extensions SET widget_selected = 0 WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void selectForWidget(final String extension) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSelectForWidget.acquire();
    int _argIndex = 1;
    if (extension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, extension);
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
      __preparedStmtOfSelectForWidget.release(_stmt);
    }
  }

  @Override
  public void dropFromWidget(final String extension) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropFromWidget.acquire();
    int _argIndex = 1;
    if (extension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, extension);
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
      __preparedStmtOfDropFromWidget.release(_stmt);
    }
  }

  @Override
  public Flow<List<Extension>> observeVisible() {
    final String _sql = "SELECT * FROM extensions WHERE archived = 0 AND (show_in_app = 1 OR show_in_app = -1) ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item.setInMyDepartments(_tmpInMyDepartments);
            _result.add(_item);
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
  public LiveData<List<Extension>> liveAll() {
    final String _sql = "SELECT * FROM extensions ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"extensions"}, false, new Callable<List<Extension>>() {
      @Override
      @Nullable
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item.setInMyDepartments(_tmpInMyDepartments);
            _result.add(_item);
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
  public List<Extension> getAll() {
    final String _sql = "SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
      final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Extension _item;
        _item = new Extension();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _item.setExtension(_tmpExtension);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _item.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpVoicemail;
        if (_cursor.isNull(_cursorIndexOfVoicemail)) {
          _tmpVoicemail = null;
        } else {
          _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
        }
        _item.setVoicemail(_tmpVoicemail);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _item.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDepartments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDepartments);
        }
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _item.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        }
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _item.setPhoneNumbers(_tmpPhoneNumbers);
        final String _tmpSmsDid;
        if (_cursor.isNull(_cursorIndexOfSmsDid)) {
          _tmpSmsDid = null;
        } else {
          _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
        }
        _item.setSmsDid(_tmpSmsDid);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _item.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _item.setArchived(_tmpArchived);
        final boolean _tmpWidgetSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpWidgetSelected = _tmp_3 != 0;
        _item.setWidgetSelected(_tmpWidgetSelected);
        final boolean _tmpSuspend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
        _tmpSuspend = _tmp_4 != 0;
        _item.setSuspend(_tmpSuspend);
        final boolean _tmpInMyDepartments;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
        _tmpInMyDepartments = _tmp_5 != 0;
        _item.setInMyDepartments(_tmpInMyDepartments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Extension> search(final String globPattern) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT user_id FROM extensions WHERE name GLOB ? OR extension GLOB ?", 2);
    _statement.bindString(1, globPattern);
    _statement.bindString(2, globPattern);
    final java.util.Set<String> _ids = new java.util.HashSet<String>();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        _ids.add(_cursor.getString(0));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    // Every stored extension, not getAll's (those chosen for the widget).
    return ((com.zenvavan.glocomgo.roomdb.RoomDb) __db).getExtensionDao().getByUserIds(new ArrayList<String>(_ids));
  }

  @Override
  public Flow<List<Extension>> observeAll() {
    final String _sql = "SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item.setInMyDepartments(_tmpInMyDepartments);
            _result.add(_item);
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
  public Flow<List<Extension>> observeByDepartment(final String departmentLike) {
    final String _sql = "SELECT * FROM extensions WHERE departments LIKE ? AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (departmentLike == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departmentLike);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item.setInMyDepartments(_tmpInMyDepartments);
            _result.add(_item);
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
  public Object fetchByDepartment(final String departmentLike,
      final Continuation<? super List<? extends Extension>> continuation) {
    final String _sql = "SELECT * FROM extensions WHERE departments LIKE ? AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (departmentLike == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departmentLike);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item.setInMyDepartments(_tmpInMyDepartments);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedAllWithFilter(final String uid,
      final String keyword, final int selectedDepartment) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE user_id != ? AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND (name LIKE '%' || ? || '%' OR extension LIKE '%' || ? || '%') ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, selectedDepartment);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentWithFilter(final String uid,
      final String keyword, final String keyword2, final int selectedDepartment) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE user_id != ? AND departments LIKE ? AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND (name LIKE '%' || ? || '%' OR extension LIKE '%' || ? || '%') ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (keyword2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword2);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 4;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, selectedDepartment);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedAll(final String keyword,
      final int selectedDepartment) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND user_id != ? ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, selectedDepartment);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedMyDepartments(final String filterValue,
      final int departmentFilter) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE is_in_my_departments = 1 AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND user_id != ? ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (filterValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterValue);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, departmentFilter);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedMyDepartmentsWithFilter(final String uid,
      final String filterValue, final int departmentFilter) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE user_id != ? AND is_in_my_departments = 1 AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND (name LIKE '%' || ? || '%' OR extension LIKE '%' || ? || '%') ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (filterValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterValue);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, departmentFilter);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentLike(final String keyword,
      final String uid, final int departmentFilter) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE departments LIKE ? AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) AND user_id != ? ORDER BY CASE WHEN ? = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, departmentFilter);
    return new DataSource.Factory<Integer, ExtensionItem>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExtensionItem> create() {
        return new LimitOffsetDataSource<ExtensionItem>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          @NonNull
          protected List<ExtensionItem> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionItem> _res = new ArrayList<ExtensionItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionItem _item;
              final Extension _tmpExtension;
              if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfExtension) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfProtocol) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfVoicemail) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfDnd) && cursor.isNull(_cursorIndexOfShowInApp) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfSmsDid) && cursor.isNull(_cursorIndexOfDepartments) && cursor.isNull(_cursorIndexOfPhoneNumbers) && cursor.isNull(_cursorIndexOfSuspend) && cursor.isNull(_cursorIndexOfInMyDepartments))) {
                _tmpExtension = new Extension();
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _tmpExtension.setUserId(_tmpUserId);
                final String _tmpExtension_1;
                if (cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension_1 = null;
                } else {
                  _tmpExtension_1 = cursor.getString(_cursorIndexOfExtension);
                }
                _tmpExtension.setExtension(_tmpExtension_1);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                _tmpExtension.setName(_tmpName);
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                _tmpExtension.setEmail(_tmpEmail);
                final String _tmpProtocol;
                if (cursor.isNull(_cursorIndexOfProtocol)) {
                  _tmpProtocol = null;
                } else {
                  _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
                }
                _tmpExtension.setProtocol(_tmpProtocol);
                final String _tmpDescription;
                if (cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                }
                _tmpExtension.setDescription(_tmpDescription);
                final String _tmpVoicemail;
                if (cursor.isNull(_cursorIndexOfVoicemail)) {
                  _tmpVoicemail = null;
                } else {
                  _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
                }
                _tmpExtension.setVoicemail(_tmpVoicemail);
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpExtension.setAvatar(_tmpAvatar);
                final int _tmpDnd;
                _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
                _tmpExtension.setDnd(_tmpDnd);
                final int _tmpShowInApp;
                _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
                _tmpExtension.setShowInApp(_tmpShowInApp);
                final boolean _tmpArchived;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
                _tmpExtension.setArchived(_tmpArchived);
                final String _tmpSmsDid;
                if (cursor.isNull(_cursorIndexOfSmsDid)) {
                  _tmpSmsDid = null;
                } else {
                  _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
                }
                _tmpExtension.setSmsDid(_tmpSmsDid);
                final List<String> _tmpDepartments;
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfDepartments)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfDepartments);
                }
                _tmpDepartments = Converters.fromStringListString(_tmp_1);
                _tmpExtension.setDepartments(_tmpDepartments);
                final List<CallerIdEntry> _tmpPhoneNumbers;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getString(_cursorIndexOfPhoneNumbers);
                }
                _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
                _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
                final boolean _tmpSuspend;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfSuspend);
                _tmpSuspend = _tmp_3 != 0;
                _tmpExtension.setSuspend(_tmpSuspend);
                final boolean _tmpInMyDepartments;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfInMyDepartments);
                _tmpInMyDepartments = _tmp_4 != 0;
                _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
              } else {
                _tmpExtension = null;
              }
              _item = new ExtensionItem();
              if (cursor.isNull(_cursorIndexOfStatusCode)) {
                _item.statusCode = null;
              } else {
                _item.statusCode = cursor.getInt(_cursorIndexOfStatusCode);
              }
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _item.statusMessage = null;
              } else {
                _item.statusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              if (cursor.isNull(_cursorIndexOfOnlineStatus)) {
                _item.onlineStatus = null;
              } else {
                _item.onlineStatus = cursor.getInt(_cursorIndexOfOnlineStatus);
              }
              if (cursor.isNull(_cursorIndexOfDesktopStatus)) {
                _item.desktopStatus = null;
              } else {
                _item.desktopStatus = cursor.getInt(_cursorIndexOfDesktopStatus);
              }
              if (cursor.isNull(_cursorIndexOfMobileStatus)) {
                _item.mobileStatus = null;
              } else {
                _item.mobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              }
              if (cursor.isNull(_cursorIndexOfWebStatus)) {
                _item.webStatus = null;
              } else {
                _item.webStatus = cursor.getInt(_cursorIndexOfWebStatus);
              }
              if (cursor.isNull(_cursorIndexOfStatusIcon)) {
                _item.statusIcon = null;
              } else {
                _item.statusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              }
              if (cursor.isNull(_cursorIndexOfRinging)) {
                _item.ringing = null;
              } else {
                _item.ringing = cursor.getInt(_cursorIndexOfRinging);
              }
              _item.extension = _tmpExtension;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
