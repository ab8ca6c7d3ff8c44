package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;

/**
 * SMS sync jobs as the database hands them out beside SyncJobDao (sms_sync_job). Nothing reads it yet; the
 * database hands it out because its implementation is part of RoomDb_Impl.
 */
@Dao
public interface SmsFetchJobDao {
}
