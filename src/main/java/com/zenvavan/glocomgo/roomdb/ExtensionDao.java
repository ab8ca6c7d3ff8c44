/*
 * Caches extension rows in a local Room table and reads them back. The active lookups drop
 * archived rows, and all but findActiveExtensionsByUserIds also require the show-in-app flag to be
 * 1 or -1. A full refresh clears the table and inserts both account lists in one transaction, then
 * posts an ExtensionsLoaded event.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.Extension;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Data Access Object for the Room SQL database
 */
@Dao
public abstract class ExtensionDao {

    /**
     * Conflicting rows are replaced, so when both lists hold the same key, the public copy saved
     * second wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveAll(List<Extension> extensions);

    @Query("select * from " + Extension.TABLE +
            " where " + Extension.COL_ARCHIVED + " is 0 and " + Extension.COL_USER_ID + " is :userId" + " AND " +
            "(" + Extension.COL_SHOW_IN_APP + " is 1 OR " + Extension.COL_SHOW_IN_APP + "= -1" + ")")
    public abstract Extension findActiveByUserId(String userId);

    @Query("select * from " + Extension.TABLE + " where " + Extension.COL_USER_ID + " is :userId")
    public abstract Extension findByUserId(String userId);

    /**
     * qlike goes into LIKE unchanged, so callers supply any % wildcards; one pattern is tried
     * against four columns.
     */
    @Query("select * from " + Extension.TABLE + " where " + Extension.COL_ARCHIVED + " is 0" +
            " AND (" + Extension.COL_SHOW_IN_APP + " is 1 OR " + Extension.COL_SHOW_IN_APP + "= -1" + ")" +
            " AND (" + Extension.COL_EXTENSION + " like :qlike OR " +
            Extension.COL_NAME + " like :qlike OR " + Extension.COL_DESCRIPTION + " like :qlike OR " +
            Extension.COL_PHONE_NUMBERS + " like :qlike) order by name COLLATE NOCASE")
    public abstract List<Extension> loadActiveExtensions(String qlike);

    /**
     * Unlike the other active queries, this one ignores the show-in-app flag.
     */
    @Query("select * from " + Extension.TABLE + " where " + Extension.COL_USER_ID + " in (:userIds) AND " +
            Extension.COL_ARCHIVED + " is 0")
    public abstract List<Extension> findActiveExtensionsByUserIds(ArrayList<String> userIds);

    @Query("select * from " + Extension.TABLE + " where " + Extension.COL_EXTENSION + " in (:extList) AND " +
            Extension.COL_ARCHIVED + " is 0" +
            " AND (" + Extension.COL_SHOW_IN_APP + " is 1 OR " + Extension.COL_SHOW_IN_APP + "= -1" + ")")
    public abstract List<Extension> findActiveExtensionsByNumbers(ArrayList<String> extList);

    @Query("Delete FROM " + Extension.TABLE)
    public abstract void deleteAll();

    public void saveExtensionsFromResponse(List<Extension> privateAppAccounts,
                                           List<Extension> publicAppAccounts) {
        // Posting after the transaction returns means subscribers never see the table emptied
        // mid-refresh.
        replaceExtensions(privateAppAccounts, publicAppAccounts);
        EventBus.getDefault().post(new PwEvents.ExtensionsLoaded());
    }

    @Transaction
    protected void replaceExtensions(List<Extension> privateAppAccounts,
                                     List<Extension> publicAppAccounts) {
        // Deleting first drops extensions absent from the response; passing both lists as null
        // just empties the table.
        deleteAll();
        if(privateAppAccounts != null)
            saveAll(privateAppAccounts);
        if(publicAppAccounts != null)
            saveAll(publicAppAccounts);
    }
}
