package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;

/**
 * Full-text search over the SMS messages (sms_message_fts, kept in step with sms_message by its triggers). Nothing reads it yet; the
 * database hands it out because its implementation is part of RoomDb_Impl.
 */
@Dao
public interface SmsMessageFtsDao {
}
