/*
 * Abstract access to Recent rows, providing paged grouped listings, a live lookup by number,
 * deletes, and insertRecent, which gives each new row a group key.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zenvavan.glocomgo.ui.phone.GroupedRecent;

import java.util.List;

public abstract class RecentDao {
    public abstract DataSource.Factory<Integer, GroupedRecent>  getAllDataSourceGrouped2();

    public abstract DataSource.Factory<Integer, GroupedRecent>  getAllDataSourceGrouped2(String number);


    public abstract Recent retrieveLastRecent();
    public abstract long insert(Recent recent);
    public abstract void update(Recent recent);
    public abstract void delete(Recent recent);

    /**
     * The row joins the last row's group when shouldGroup accepts it. Otherwise its own new id
     * becomes its group key, e.g. id 42 gives key 42, which requires inserting first and then
     * updating.
     */
    public long insertRecent(Recent recent){
        Recent lastRecent = retrieveLastRecent();
        if(recent.shouldGroup(lastRecent)){
            recent.setGroupCriteria(lastRecent.getGroupCriteria());
            return insert(recent);
        }else{
            long id = insert(recent);
            recent.setId(id);
            recent.setGroupCriteria(id);
            update(recent);
            return id;
        }
    }

    public abstract LiveData<List<Recent>>getRecentsByNumberLive( String number);

    public abstract void deleteAll();

    public abstract void deleteByNumber(String number);
}
