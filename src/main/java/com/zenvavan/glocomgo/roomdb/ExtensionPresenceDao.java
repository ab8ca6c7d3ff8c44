package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.zenvavan.glocomgo.pw.model.ExtensionPresence;

import java.util.List;

/**
 * The extensions' presence as the PBX last reported it (table extension_presence, one row per
 * extension number), which extension_with_presence_view joins to the extensions.
 */
@Dao
public interface ExtensionPresenceDao {

    /** Stores one extension's presence, replacing the one stored for that extension. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(ExtensionPresence presence);

    /** Stores the presences of a full presence fetch, each replacing the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<? extends ExtensionPresence> presences);
}
