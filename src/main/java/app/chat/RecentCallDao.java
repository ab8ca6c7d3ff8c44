/*
 * Abstract data access object for recent calls whose two concrete insert helpers stamp each call
 * with a groupCriteria before delegating to the abstract inserts. Consecutive calls that
 * isSameCall matches share one group value, and any other call starts a new random UUID group.
 */
package app.chat;

import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.flow.Flow;

public abstract class RecentCallDao {

    protected abstract void insertAllCalls(List<RecentCall> calls);

    public abstract long insert(RecentCall recentCall);

    /**
     * Compares only with the newest stored call; when getLatestCall returns null, isSameCall is
     * false, so the call starts a new group.
     */
    public long insertWithUuid(RecentCall recentCall) {
        RecentCall lastRecentCall = getLatestCall();
        if (recentCall.isSameCall(lastRecentCall)) {
            recentCall.setGroupCriteria(lastRecentCall.getGroupCriteria());
        } else {
            recentCall.setGroupCriteria(UUID.randomUUID().toString());
        }
        return insert(recentCall);
    }


    /**
     * Each call is compared with the one before it in the list, the first with the newest stored
     * call, so order matters: stored A in group g1 and a list [A2, B, B2], where A2 matches A and
     * B2 matches B, give g1, a new g2, then g2.
     */
    public void insertCalls(List<RecentCall> calls) {
        List<RecentCall> callsInsert = new ArrayList<>();
        RecentCall lastRecentCall = getLatestCall();
        RecentCall checkRecentCall = lastRecentCall;

        for (int i=0 ; i<calls.size() ; i++){
            RecentCall r = calls.get(i);
            if (checkRecentCall == null) {
                r.setGroupCriteria(UUID.randomUUID().toString());
            } else {
                if (r.isSameCall(checkRecentCall)) {
                    r.setGroupCriteria(checkRecentCall.getGroupCriteria());
                } else {
                    r.setGroupCriteria(UUID.randomUUID().toString());
                }
            }

            callsInsert.add(r);
            checkRecentCall = r;
        }
        // All calls are handed over in one call after grouping, in their original order.
        insertAllCalls(callsInsert);
    }

    public abstract DataSource.Factory<Integer, CallRecord> getPagedCalls();

    public abstract DataSource.Factory<Integer, CallRecord> getPagedCallsByNumber(String prefix);

    public abstract List<RecentCall> getCallsWithoutAvatar();

    public abstract List<RecentCall> getMissedCalls();

    public abstract List<RecentCall> getAllCalls();

    public abstract List<RecentCall> getIncomingCalls();

    public abstract Flow<List<CallRecord>> watchLatestCalls(final Integer limit);

    public abstract LiveData<List<RecentCall>> watchCallsByNumber(String searchText);


    public abstract void deleteAll();

    public abstract void deleteOlderThan(long olderThanTimestamp);

    public abstract void update(RecentCall recent);

    public abstract void updateContact(String number, String name, String avatar);

    public abstract RecentCall getLatestCall();

    public abstract void deleteByNumber(String number);
}
