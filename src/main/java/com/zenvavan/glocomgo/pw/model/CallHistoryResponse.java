/*
 * Decoded page of call history. setup2 resolves the display fields of each RecentCall in place. It
 * also copies the missed-call count and the sync timestamp into the user profile.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.App;

import java.util.List;

import app.chat.RecentCall;
import app.groupicon.Logger;

public final class CallHistoryResponse extends PwResponse {

    @SerializedName("calls")
    private List<RecentCall> calls;

    @SerializedName("last_deleted")
    private long lastDeleted;

    @SerializedName("missed_calls_count")
    private int missedCallsCount;

    @SerializedName("sync_timestamp")
    private long syncTimestamp;

    public final void setup2() {
        Logger.debug("CallHistoryResponse", "setup()");
        // A response without a calls key leaves the list null, and this loop then throws
        // NullPointerException.
        for (final RecentCall call: calls) {
            RecentCall.resolveDisplayFields(call);
        }
        // The profile takes the server's counts as they are, so a response that omits them stores
        // 0.
        App.getInstance().profile.setMissedCallCount(missedCallsCount);
        App.getInstance().profile.setCallHistorySyncTimestamp(syncTimestamp);
    }

    @Override
    public String toString() {
        return "CallHistoryResponse(calls=" + calls + ", lastDeleted=" + lastDeleted + ", missedCallCount=" + missedCallsCount + ", syncTimestamp=" + syncTimestamp + ")";
    }

    public final List<RecentCall> getCalls() {
        return this.calls;
    }

    public final int getMissedCallsCount() {
        return this.missedCallsCount;
    }
}
