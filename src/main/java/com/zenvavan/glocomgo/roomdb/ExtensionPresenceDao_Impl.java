package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.pw.model.ExtensionPresence;

import java.util.List;

/**
 * ExtensionPresenceDao as Room writes it: one REPLACE insertion adapter for extension_presence.
 */
public final class ExtensionPresenceDao_Impl implements ExtensionPresenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExtensionPresence> __insertionAdapterOfExtensionPresence;

  public ExtensionPresenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtensionPresence = new EntityInsertionAdapter<ExtensionPresence>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `extension_presence` (`extension`,`status_code`,`status_message`,`online_status`,`desktop_status`,`mobile_status`,`web_status`,`status_icon`,`ringing`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtensionPresence entity) {
        statement.bindString(1, entity.getExtension());
        statement.bindLong(2, entity.getStatusCode());
        if (entity.getStatusMessage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStatusMessage());
        }
        statement.bindLong(4, entity.getOnlineStatus());
        statement.bindLong(5, entity.getDesktopStatus());
        statement.bindLong(6, entity.getMobileStatus());
        statement.bindLong(7, entity.getWebStatus());
        statement.bindLong(8, entity.getStatusIcon());
        statement.bindLong(9, entity.getRinging());
      }
    };
  }

  @Override
  public void upsert(final ExtensionPresence presence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExtensionPresence.insert(presence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ExtensionPresence> presences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExtensionPresence.insert(presences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
