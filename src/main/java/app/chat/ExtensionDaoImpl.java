package app.chat;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.ExtensionItem;
import app.settings.CallerIdEntry;
import com.zenvavan.glocomgo.roomdb.Converters;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room's implementation of ExtensionDao, as its annotation processor writes it (the build
 * runs no processor).
 */
public final class ExtensionDaoImpl extends ExtensionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Extension> __insertionAdapterOfExtension;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePresence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExtensionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtension = new EntityInsertionAdapter<Extension>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `extensions` (`user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`sms_did`,`show_in_app`,`archived`,`widget_selected`,`suspend`,`is_in_my_departments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Extension entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExtension());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmail());
        }
        if (entity.getProtocol() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getProtocol());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getVoicemail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVoicemail());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAvatar());
        }
        statement.bindLong(9, entity.getDnd());
        final String _tmp = Converters.listOfStringsToString(entity.getDepartments());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        final String _tmp_1 = Converters.phoneNumbersToString(entity.getPhoneNumbers());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
        if (entity.getSmsDid() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSmsDid());
        }
        statement.bindLong(13, entity.getShowInApp());
        final int _tmp_2 = entity.isArchived() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.isWidgetSelected() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.isSuspend() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.isInMyDepartments() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
      }
    };
    this.__preparedStmtOfUpdatePresence = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE extension_presence SET status_message = ? WHERE extension = (SELECT extension FROM extensions WHERE user_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM extensions";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Extension> extensions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExtension.insert(extensions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<Extension> extensions, final List<Extension> presence) {
    __db.beginTransaction();
    try {
      ExtensionDaoImpl.super.replaceAll(extensions, presence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePresence(final String userId, final String presence) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePresence.acquire();
    int _argIndex = 1;
    if (presence == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, presence);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdatePresence.release(_stmt);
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
  public List<Extension> getAll() {
    final String _sql = "SELECT * FROM extensions ORDER BY name";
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
  public LiveData<ExtensionItem> observeByUserId(final String userId) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"extension_with_presence_view"}, false, new Callable<ExtensionItem>() {
      @Override
      @Nullable
      public ExtensionItem call() throws Exception {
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
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfInMyDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_status_code");
          final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_status_message");
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_online_status");
          final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_desktop_status");
          final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_mobile_status");
          final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_web_status");
          final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_status_icon");
          final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_ringing");
          final ExtensionItem _result;
          if (_cursor.moveToFirst()) {
            final Extension _tmpExtension;
            if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfProtocol) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfVoicemail) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfDnd) && _cursor.isNull(_cursorIndexOfShowInApp) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfSmsDid) && _cursor.isNull(_cursorIndexOfDepartments) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfSuspend) && _cursor.isNull(_cursorIndexOfInMyDepartments))) {
              _tmpExtension = new Extension();
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              _tmpExtension.setUserId(_tmpUserId);
              final String _tmpExtension_1;
              if (_cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension_1 = null;
              } else {
                _tmpExtension_1 = _cursor.getString(_cursorIndexOfExtension);
              }
              _tmpExtension.setExtension(_tmpExtension_1);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpExtension.setName(_tmpName);
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              _tmpExtension.setEmail(_tmpEmail);
              final String _tmpProtocol;
              if (_cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
              }
              _tmpExtension.setProtocol(_tmpProtocol);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpExtension.setDescription(_tmpDescription);
              final String _tmpVoicemail;
              if (_cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
              }
              _tmpExtension.setVoicemail(_tmpVoicemail);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpExtension.setAvatar(_tmpAvatar);
              final int _tmpDnd;
              _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
              _tmpExtension.setDnd(_tmpDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
              _tmpExtension.setShowInApp(_tmpShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              _tmpExtension.setArchived(_tmpArchived);
              final String _tmpSmsDid;
              if (_cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
              }
              _tmpExtension.setSmsDid(_tmpSmsDid);
              final List<String> _tmpDepartments;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDepartments)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfDepartments);
              }
              _tmpDepartments = Converters.fromStringListString(_tmp_1);
              _tmpExtension.setDepartments(_tmpDepartments);
              final List<CallerIdEntry> _tmpPhoneNumbers;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_2);
              _tmpExtension.setPhoneNumbers(_tmpPhoneNumbers);
              final boolean _tmpSuspend;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSuspend);
              _tmpSuspend = _tmp_3 != 0;
              _tmpExtension.setSuspend(_tmpSuspend);
              final boolean _tmpInMyDepartments;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfInMyDepartments);
              _tmpInMyDepartments = _tmp_4 != 0;
              _tmpExtension.setInMyDepartments(_tmpInMyDepartments);
            } else {
              _tmpExtension = null;
            }
            _result = new ExtensionItem();
            if (_cursor.isNull(_cursorIndexOfStatusCode)) {
              _result.statusCode = null;
            } else {
              _result.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
            }
            if (_cursor.isNull(_cursorIndexOfStatusMessage)) {
              _result.statusMessage = null;
            } else {
              _result.statusMessage = _cursor.getString(_cursorIndexOfStatusMessage);
            }
            if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
              _result.onlineStatus = null;
            } else {
              _result.onlineStatus = _cursor.getInt(_cursorIndexOfOnlineStatus);
            }
            if (_cursor.isNull(_cursorIndexOfDesktopStatus)) {
              _result.desktopStatus = null;
            } else {
              _result.desktopStatus = _cursor.getInt(_cursorIndexOfDesktopStatus);
            }
            if (_cursor.isNull(_cursorIndexOfMobileStatus)) {
              _result.mobileStatus = null;
            } else {
              _result.mobileStatus = _cursor.getInt(_cursorIndexOfMobileStatus);
            }
            if (_cursor.isNull(_cursorIndexOfWebStatus)) {
              _result.webStatus = null;
            } else {
              _result.webStatus = _cursor.getInt(_cursorIndexOfWebStatus);
            }
            if (_cursor.isNull(_cursorIndexOfStatusIcon)) {
              _result.statusIcon = null;
            } else {
              _result.statusIcon = _cursor.getInt(_cursorIndexOfStatusIcon);
            }
            if (_cursor.isNull(_cursorIndexOfRinging)) {
              _result.ringing = null;
            } else {
              _result.ringing = _cursor.getInt(_cursorIndexOfRinging);
            }
            _result.extension = _tmpExtension;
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
  public Extension getByExtension(final String extension) {
    final String _sql = "SELECT * FROM extensions WHERE extension = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (extension == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, extension);
    }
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
      final Extension _result;
      if (_cursor.moveToFirst()) {
        _result = new Extension();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(_tmpExtension);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _result.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpVoicemail;
        if (_cursor.isNull(_cursorIndexOfVoicemail)) {
          _tmpVoicemail = null;
        } else {
          _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
        }
        _result.setVoicemail(_tmpVoicemail);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _result.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDepartments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDepartments);
        }
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _result.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        }
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _result.setPhoneNumbers(_tmpPhoneNumbers);
        final String _tmpSmsDid;
        if (_cursor.isNull(_cursorIndexOfSmsDid)) {
          _tmpSmsDid = null;
        } else {
          _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
        }
        _result.setSmsDid(_tmpSmsDid);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _result.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _result.setArchived(_tmpArchived);
        final boolean _tmpWidgetSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpWidgetSelected = _tmp_3 != 0;
        _result.setWidgetSelected(_tmpWidgetSelected);
        final boolean _tmpSuspend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
        _tmpSuspend = _tmp_4 != 0;
        _result.setSuspend(_tmpSuspend);
        final boolean _tmpInMyDepartments;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
        _tmpInMyDepartments = _tmp_5 != 0;
        _result.setInMyDepartments(_tmpInMyDepartments);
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
  public Extension getByUserId(final String userId) {
    final String _sql = "SELECT * FROM extensions WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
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
      final Extension _result;
      if (_cursor.moveToFirst()) {
        _result = new Extension();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(_tmpExtension);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _result.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpVoicemail;
        if (_cursor.isNull(_cursorIndexOfVoicemail)) {
          _tmpVoicemail = null;
        } else {
          _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
        }
        _result.setVoicemail(_tmpVoicemail);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _result.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDepartments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDepartments);
        }
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _result.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        }
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _result.setPhoneNumbers(_tmpPhoneNumbers);
        final String _tmpSmsDid;
        if (_cursor.isNull(_cursorIndexOfSmsDid)) {
          _tmpSmsDid = null;
        } else {
          _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
        }
        _result.setSmsDid(_tmpSmsDid);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _result.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _result.setArchived(_tmpArchived);
        final boolean _tmpWidgetSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpWidgetSelected = _tmp_3 != 0;
        _result.setWidgetSelected(_tmpWidgetSelected);
        final boolean _tmpSuspend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
        _tmpSuspend = _tmp_4 != 0;
        _result.setSuspend(_tmpSuspend);
        final boolean _tmpInMyDepartments;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
        _tmpInMyDepartments = _tmp_5 != 0;
        _result.setInMyDepartments(_tmpInMyDepartments);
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
  public List<Extension> findByNumber(final String number) {
    final String _sql = "SELECT * FROM extensions WHERE extension = ? OR sms_did = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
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
  public List<String> getAllIds() {
    final String _sql = "SELECT user_id FROM extensions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Extension> getVisibleByKeywords(final ArrayList<String> keyword) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM extensions WHERE extension IN (");
    final int _inputSize = keyword == null ? 1 : keyword.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1) ORDER BY name");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : keyword) {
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
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Extension> getByKeywords(final ArrayList<String> keyword) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM extensions WHERE extension IN (");
    final int _inputSize = keyword == null ? 1 : keyword.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : keyword) {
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
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Extension getByUsername(final String username) {
    final String _sql = "SELECT * FROM extensions WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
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
      final Extension _result;
      if (_cursor.moveToFirst()) {
        _result = new Extension();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(_tmpExtension);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _result.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpVoicemail;
        if (_cursor.isNull(_cursorIndexOfVoicemail)) {
          _tmpVoicemail = null;
        } else {
          _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
        }
        _result.setVoicemail(_tmpVoicemail);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _result.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDepartments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDepartments);
        }
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _result.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        }
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _result.setPhoneNumbers(_tmpPhoneNumbers);
        final String _tmpSmsDid;
        if (_cursor.isNull(_cursorIndexOfSmsDid)) {
          _tmpSmsDid = null;
        } else {
          _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
        }
        _result.setSmsDid(_tmpSmsDid);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _result.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _result.setArchived(_tmpArchived);
        final boolean _tmpWidgetSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpWidgetSelected = _tmp_3 != 0;
        _result.setWidgetSelected(_tmpWidgetSelected);
        final boolean _tmpSuspend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
        _tmpSuspend = _tmp_4 != 0;
        _result.setSuspend(_tmpSuspend);
        final boolean _tmpInMyDepartments;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
        _tmpInMyDepartments = _tmp_5 != 0;
        _result.setInMyDepartments(_tmpInMyDepartments);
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

  @Override
  public List<Extension> getByUserIds(final List<String> keyword) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM extensions WHERE user_id IN (");
    final int _inputSize = keyword == null ? 1 : keyword.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : keyword) {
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
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
