package app.contacts2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of CentralPhoneBookDao. Contact and number types are stored as their
 * codes (ContactType / NumberType getCode).
 */
public final class CentralPhoneBookDaoImpl implements CentralPhoneBookDao {
  private static final String CONTACT_WITH_NUMBER_SQL = "SELECT c.contact_id, c.contact_type, c.full_name, c.email, c.company, n.type, n.number"
      + " FROM central_phone_book_contact c INNER JOIN central_phone_book_contact_number n ON n.cpb_contact_id = c.contact_id";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  private final EntityInsertionAdapter<ContactNumber> __insertionAdapterOfContactNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CentralPhoneBookDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes the stored contact first, and with it (ON DELETE CASCADE) its numbers.
        return "INSERT OR REPLACE INTO `central_phone_book_contact` (`contact_id`,`contact_type`,`full_name`,`email`,`company`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Contact entity) {
        statement.bindLong(1, entity.getContactId());
        statement.bindLong(2, entity.getContactType().getCode());
        if (entity.getFullName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFullName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmail());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCompany());
        }
      }
    };
    this.__insertionAdapterOfContactNumber = new EntityInsertionAdapter<ContactNumber>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `central_phone_book_contact_number` (`cpb_contact_id`,`type`,`number`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ContactNumber entity) {
        statement.bindLong(1, entity.getContactId());
        statement.bindLong(2, entity.getType().getCode());
        statement.bindString(3, entity.getNumber());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM central_phone_book_contact";
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ContactWithNumber> getAll() {
    final String _sql = CONTACT_WITH_NUMBER_SQL + " ORDER BY c.full_name COLLATE NOCASE, n.id";
    return pagedContactsWithNumber(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public DataSource.Factory<Integer, ContactWithNumber> search(final String query) {
    final String _sql = CONTACT_WITH_NUMBER_SQL
        + " WHERE c.full_name LIKE '%' || ? || '%' OR n.number LIKE '%' || ? || '%'"
        + " ORDER BY c.full_name COLLATE NOCASE, n.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    for (int _argIndex = 1; _argIndex <= 2; _argIndex++) {
      if (query == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, query);
      }
    }
    return pagedContactsWithNumber(_statement);
  }

  private DataSource.Factory<Integer, ContactWithNumber> pagedContactsWithNumber(final RoomSQLiteQuery _statement) {
    return new DataSource.Factory<Integer, ContactWithNumber>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ContactWithNumber> create() {
        return new LimitOffsetDataSource<ContactWithNumber>(__db, _statement, false, true, "central_phone_book_contact", "central_phone_book_contact_number") {
          @Override
          @NonNull
          protected List<ContactWithNumber> convertRows(@NonNull final Cursor cursor) {
            final List<ContactWithNumber> _res = new ArrayList<ContactWithNumber>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Contact _contact = readContact(cursor);
              final ContactNumber _number = new ContactNumber(_contact.getContactId(),
                  ContactNumber.NumberType.Companion.fromCode(cursor.getInt(5)), cursor.getString(6));
              _res.add(new ContactWithNumber(_contact, _number));
            }
            return _res;
          }
        };
      }
    };
  }

  // Reads contact_id, contact_type, full_name, email and company from columns 0 to 4.
  private static Contact readContact(final Cursor cursor) {
    return new Contact(cursor.getLong(0), Contact.ContactType.Companion.fromCode(cursor.getInt(1)),
        cursor.isNull(2) ? null : cursor.getString(2),
        cursor.isNull(3) ? null : cursor.getString(3),
        cursor.isNull(4) ? null : cursor.getString(4));
  }

  @Override
  public List<ContactForDialerSearch> searchForDialer(final String globPattern) {
    final String _sql = "SELECT contact_id, full_name, number, contact_type, email, type FROM central_phone_book_contact_for_dialer_search"
        + " WHERE full_name GLOB ? OR number GLOB ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    for (int _argIndex = 1; _argIndex <= 2; _argIndex++) {
      if (globPattern == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, globPattern);
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ContactForDialerSearch> _result = new ArrayList<ContactForDialerSearch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ContactForDialerSearch(_cursor.getLong(0),
            _cursor.isNull(1) ? null : _cursor.getString(1),
            _cursor.getString(2),
            Contact.ContactType.Companion.fromCode(_cursor.getInt(3)),
            _cursor.isNull(4) ? null : _cursor.getString(4),
            ContactNumber.NumberType.Companion.fromCode(_cursor.getInt(5))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContactWithNumbers getContact(final long contactId) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final RoomSQLiteQuery _contactQuery = RoomSQLiteQuery.acquire(
          "SELECT contact_id, contact_type, full_name, email, company FROM central_phone_book_contact WHERE contact_id = ?", 1);
      _contactQuery.bindLong(1, contactId);
      final Contact _contact;
      final Cursor _cursor = DBUtil.query(__db, _contactQuery, false, null);
      try {
        _contact = _cursor.moveToFirst() ? readContact(_cursor) : null;
      } finally {
        _cursor.close();
        _contactQuery.release();
      }
      if (_contact == null) {
        __db.setTransactionSuccessful();
        return null;
      }
      final RoomSQLiteQuery _numbersQuery = RoomSQLiteQuery.acquire(
          "SELECT type, number FROM central_phone_book_contact_number WHERE cpb_contact_id = ? ORDER BY id", 1);
      _numbersQuery.bindLong(1, contactId);
      final List<ContactNumber> _numbers = new ArrayList<ContactNumber>();
      final Cursor _numbersCursor = DBUtil.query(__db, _numbersQuery, false, null);
      try {
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_numbersCursor, "type");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_numbersCursor, "number");
        while (_numbersCursor.moveToNext()) {
          _numbers.add(new ContactNumber(contactId,
              ContactNumber.NumberType.Companion.fromCode(_numbersCursor.getInt(_cursorIndexOfType)),
              _numbersCursor.getString(_cursorIndexOfNumber)));
        }
      } finally {
        _numbersCursor.close();
        _numbersQuery.release();
      }
      __db.setTransactionSuccessful();
      return new ContactWithNumbers(_contact, _numbers);
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveContacts(final List<ContactWithNumbers> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      for (ContactWithNumbers _entry : contacts) {
        __insertionAdapterOfContact.insert(_entry.getContact());
        __insertionAdapterOfContactNumber.insert(_entry.getNumbers());
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
