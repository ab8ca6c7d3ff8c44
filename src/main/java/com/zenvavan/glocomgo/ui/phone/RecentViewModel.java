/*
 * Supplies the recents screen with a paged, optionally filtered list of grouped call entries. It
 * also exposes live data for entries by number and for active dynamic conferences. The paged list
 * is rebuilt through a switchMap each time searchCriteria receives a value: blank criteria query
 * every entry, and anything else runs the filtered DAO query. Pages hold 8 items and placeholders
 * are disabled.
 */
package com.zenvavan.glocomgo.ui.phone;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentDao;

import java.util.ArrayList;
import java.util.List;

public class RecentViewModel extends ViewModel {
    private static final String TAG = "RecentViewModel";
    private static final int PAGE_SIZE = 8;

    private RecentDao recentDao;

    /**
     * Public so the screen can post search text. recentList emits nothing until this holds its
     * first value, because switchMap reacts only to emitted values.
     */
    public MutableLiveData<String> searchCriteria = new MutableLiveData<>();

    private LiveData<PagedList<GroupedRecent>> recentList;
    private LiveData<ArrayList<Conference>> activeDynamicConferences;

    public RecentViewModel() {
        recentDao = App.roomDb.getRecentCallDao();
        recentList = retrievePagedRecentList();
        activeDynamicConferences = App.getInstance().confManager.getLiveDynamicConferences();
    }

    private LiveData<PagedList<GroupedRecent>> retrievePagedRecentList() {
        // Each new criteria value replaces the previous paged source, and observers of recentList
        // switch to the new one.
        return Transformations.switchMap(searchCriteria, criteria -> switchMapFunction(criteria));
    }

    private LiveData<PagedList<GroupedRecent>> switchMapFunction(String criteria) {
        // With placeholders disabled, the PagedList size counts only loaded entries, and that size
        // bounds the position checks in RecentItemDecoration.
        final PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();

        // Null, empty and "%%" are all treated as no filter.
        if (criteria == null || criteria.equals("") || criteria.equals("%%")) {
            // default, retrieve all
            return allPagedRecentList(pagedListConfig);
        } else {
            return filteredPagedRecentList(pagedListConfig);
        }
    }

    private LiveData<PagedList<GroupedRecent>> allPagedRecentList(final PagedList.Config pagedListConfig) {
        final DataSource.Factory<Integer, GroupedRecent> factory = recentDao.getAllDataSourceGrouped2()
                .mapByPage(new Function<List<GroupedRecent>, List<GroupedRecent>>() {
                    @Override
                    public List<GroupedRecent> apply(List<GroupedRecent> input) {
                        return input;
                    }
                });

        return new LivePagedListBuilder<>(factory, pagedListConfig).build();
    }

    private LiveData<PagedList<GroupedRecent>> filteredPagedRecentList(final PagedList.Config pagedListConfig) {
        // Passes searchCriteria's current value to the DAO as the filter.
        final DataSource.Factory<Integer, GroupedRecent> factory = recentDao.getAllDataSourceGrouped2(searchCriteria.getValue())
                .mapByPage(new Function<List<GroupedRecent>, List<GroupedRecent>>() {
                    @Override
                    public List<GroupedRecent> apply(List<GroupedRecent> input) {
                        return input;
                    }
                });

        return new LivePagedListBuilder<>(factory, pagedListConfig).build();
    }

    public LiveData<PagedList<GroupedRecent>> getRecentList() {
        return recentList;
    }

    public LiveData<List<Recent>> getRecentsByNumberLive(String number) {
        return recentDao.getRecentsByNumberLive(number);
    }

    public LiveData<ArrayList<Conference>> getActiveDynamicConferences() {
        return activeDynamicConferences;
    }
}
