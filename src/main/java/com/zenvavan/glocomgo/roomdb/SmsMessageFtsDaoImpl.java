package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of SmsMessageFtsDao, which declares no queries.
 */
public final class SmsMessageFtsDaoImpl implements SmsMessageFtsDao {
  private final RoomDatabase __db;

  public SmsMessageFtsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
