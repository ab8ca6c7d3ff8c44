/*
 * Stores and reads Extension rows in the extensions table of a Room database. On write, each
 * Extension field is bound to a fixed column position; on read, each field is copied back from a
 * column looked up by name. Writes go through a reusable insert-or-replace adapter and a shared
 * delete statement, each wrapped in begin/commit/end so a thrown exception rolls the whole batch
 * back. Every read binds its arguments into a pooled query, copies each row into a new Extension,
 * and closes the cursor and releases the query in a finally block. The departments and
 * mobile-phone lists pass through Converters in both directions, and every read except
 * findByUserId filters on archived = 0.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.Extension;
import app.settings.CallerIdEntry;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtensionDao_Impl extends ExtensionDao {
  // Database shared by the adapter, the delete statement and every query; it supplies the
  // transactions and runs the reads.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every saveAll call, so the INSERT text is
  // prepared per call rather than rebuilt per row.
  private final EntityInsertionAdapter<Extension> __insertionAdapterOfExtension;

  // Holds one compiled DELETE that deleteAll borrows with acquire and must hand back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExtensionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Turns each Extension into one INSERT OR REPLACE row; a row that clashes with an existing row
    // on a unique or primary key is replaced instead of failing the batch.
    this.__insertionAdapterOfExtension = new EntityInsertionAdapter<Extension>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `extensions` (`user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extension value) {
        // The thirteen placeholders are numbered 1 to 13 in the column order of the INSERT, so the
        // bind index must stay in step with that list if a column is added or moved; null strings
        // are bound as SQL NULL because bindString does not take null.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtension());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProtocol());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getVoiceMail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVoiceMail());
        }
        if (value.getAvatarFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatarFileName());
        }
        // dnd and show_in_app are plain ints, so they are bound directly with no null check.
        stmt.bindLong(9, value.getDnd());
        // Departments are flattened to one string by Converters before binding; the null check
        // below covers a null result from that conversion.
        final String _tmp = Converters.listOfStringsToString(value.getDepartments());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // The phone-number list is flattened the same way into the mobile_phones column, and the
        // reads reverse it with fromPhoneNumbersString.
        final String _tmp_1 = Converters.phoneNumbersToString(value.getPhoneNumbers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        stmt.bindLong(12, value.getShowInApp());
        // archived is stored as 1 for true and 0 for false, which is what the archived = 0 filters
        // in the reads depend on.
        final int _tmp_2 = value.isArchived() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
      }
    };
    // The single DELETE text is compiled once and shared; it has no WHERE clause, so every row in
    // the table is removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM extensions";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(List<Extension> extensions) {
    // Room check that a blocking call is not made from inside a suspending transaction; it runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every list element in order inside the one transaction, so either all rows land
      // or, if one insert throws, none are committed.
      __insertionAdapterOfExtension.insert(extensions);
      // Only marking success commits; if insert throws, this line is skipped and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void replaceExtensions(List<Extension> extensionUsers,
      List<Extension> usersDiff) {
    // Runs the superclass logic inside one transaction, so the writes it makes through this DAO
    // commit together or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      super.replaceExtensions(extensionUsers, usersDiff);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction begins and given back in the finally block
    // after endTransaction, so it is returned even when the delete throws.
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

  // Returns every non-archived extension except those whose extension value equals the argument,
  // sorted by name.
  @Override
  public List<Extension> loadActiveExtensions(String exception) {
    // With a null argument the comparison extension != NULL is never true under SQL rules, so the
    // result is empty; rows whose extension column is NULL are also left out for the same reason.
    final String _sql = "SELECT * FROM extensions WHERE extension != ? AND archived = 0 ORDER BY name";
    // Borrows a pooled query sized for one argument; it is handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (exception == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, exception);
    }
    __db.assertNotSuspendingTransaction();
    // Opens the cursor outside any explicit transaction; the try that follows guarantees it is
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query rather than per row; a missing column
      // throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      // getCount sets the list's starting capacity so it does not grow while the rows are added.
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Extension _item;
        _item = new Extension();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _item.setExtension(_tmpExtension);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpProtocol;
        _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        _item.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpVoiceMail;
        _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        _item.setVoiceMail(_tmpVoiceMail);
        final String _tmpAvatarFileName;
        _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        _item.setAvatarFileName(_tmpAvatarFileName);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _item.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        // A NULL column comes back as null here, and what that becomes is decided by
        // Converters.fromStringListString.
        _tmp = _cursor.getString(_cursorIndexOfDepartments);
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _item.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _item.setPhoneNumbers(_tmpPhoneNumbers);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _item.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        // Any nonzero stored value reads as archived, e.g. 1 or 2 give true and only 0 gives
        // false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _item.setArchived(_tmpArchived);
        _result.add(_item);
      }
      // An empty cursor yields an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the query run whether the loop returns or throws, so
      // neither the cursor nor the pooled query is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the non-archived rows whose extension matches any of the given numbers, sorted by
  // name.
  @Override
  public List<Extension> findActiveExtensionsByNumbers(ArrayList<String> numbers) {
    // The IN list has as many placeholders as there are elements, so the SQL text is built for
    // each call instead of being a constant.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM extensions WHERE extension IN (");
    final int _inputSize = numbers.size();
    // Adds one comma-separated ? per element, e.g. three numbers give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND archived = 0 ORDER BY name");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the elements to positions 1..n in list order; a null element becomes NULL, which never
    // equals any extension, so it matches nothing.
    for (String _item : numbers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      // Rows are decoded exactly as in loadActiveExtensions, so a change to the column mapping has
      // to be made in each read method.
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Extension _item_1;
        _item_1 = new Extension();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _item_1.setExtension(_tmpExtension);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item_1.setEmail(_tmpEmail);
        final String _tmpProtocol;
        _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        _item_1.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpVoiceMail;
        _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        _item_1.setVoiceMail(_tmpVoiceMail);
        final String _tmpAvatarFileName;
        _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        _item_1.setAvatarFileName(_tmpAvatarFileName);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _item_1.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDepartments);
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _item_1.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _item_1.setPhoneNumbers(_tmpPhoneNumbers);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _item_1.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _item_1.setArchived(_tmpArchived);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the non-archived rows whose user_id is in the list; unlike the number lookup, this
  // query has no ORDER BY, so the row order is not defined.
  @Override
  public List<Extension> findActiveExtensionsByUserIds(ArrayList<String> userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // Built the same way as the number lookup, with one placeholder per user id, e.g. two ids give
    // IN (?,?).
    _stringBuilder.append(" FROM extensions WHERE user_id IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND archived = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null id is bound as NULL and matches no row.
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      // An empty cursor leaves this list empty, which is what the method returns.
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Extension _item_1;
        _item_1 = new Extension();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _item_1.setExtension(_tmpExtension);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item_1.setEmail(_tmpEmail);
        final String _tmpProtocol;
        _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        _item_1.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpVoiceMail;
        _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        _item_1.setVoiceMail(_tmpVoiceMail);
        final String _tmpAvatarFileName;
        _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        _item_1.setAvatarFileName(_tmpAvatarFileName);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _item_1.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDepartments);
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _item_1.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _item_1.setPhoneNumbers(_tmpPhoneNumbers);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _item_1.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _item_1.setArchived(_tmpArchived);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with this user_id whether or not it is archived, or null when no row matches.
  @Override
  public Extension findByUserId(String userId) {
    // Binding a null userId makes the test user_id = NULL, which is never true, so the method then
    // returns null.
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
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final Extension _result;
      // Only the first row is decoded; if several rows shared a user_id, which one comes first is
      // not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new Extension();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _result.setExtension(_tmpExtension);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpProtocol;
        _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        _result.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpVoiceMail;
        _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        _result.setVoiceMail(_tmpVoiceMail);
        final String _tmpAvatarFileName;
        _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        _result.setAvatarFileName(_tmpAvatarFileName);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _result.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDepartments);
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _result.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _result.setPhoneNumbers(_tmpPhoneNumbers);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _result.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _result.setArchived(_tmpArchived);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-row lookup as findByUserId, except that an archived row counts as not found and
  // gives null.
  @Override
  public Extension findActiveByUserId(String userId) {
    // The archived = 0 condition relies on archived being written as exactly 0 for false by the
    // insert adapter.
    final String _sql = "SELECT * FROM extensions WHERE user_id = ? AND archived = 0";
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
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final Extension _result;
      // As in findByUserId, only the first matching row is read.
      if(_cursor.moveToFirst()) {
        _result = new Extension();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _result.setExtension(_tmpExtension);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpProtocol;
        _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        _result.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpVoiceMail;
        _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        _result.setVoiceMail(_tmpVoiceMail);
        final String _tmpAvatarFileName;
        _tmpAvatarFileName = _cursor.getString(_cursorIndexOfAvatarFileName);
        _result.setAvatarFileName(_tmpAvatarFileName);
        final int _tmpDnd;
        _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
        _result.setDnd(_tmpDnd);
        final List<String> _tmpDepartments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDepartments);
        _tmpDepartments = Converters.fromStringListString(_tmp);
        _result.setDepartments(_tmpDepartments);
        final List<CallerIdEntry> _tmpPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
        _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
        _result.setPhoneNumbers(_tmpPhoneNumbers);
        final int _tmpShowInApp;
        _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
        _result.setShowInApp(_tmpShowInApp);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _result.setArchived(_tmpArchived);
      } else {
        // Null covers both a missing user_id and a row that exists but is archived; the caller
        // cannot tell these apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
