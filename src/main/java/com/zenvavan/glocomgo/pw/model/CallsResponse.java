/*
 * Snapshot of current calls, conferences and parked calls decoded by Gson. Each list starts empty,
 * so a missing key gives an empty list rather than null.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallsResponse extends PwResponse {

    @SerializedName("calls")
    private ArrayList<Call> calls = new ArrayList<>();

    /**
     * A copy-on-write list lets code iterate over a stable snapshot while other threads add or
     * remove conferences.
     */
    @SerializedName("conferences")
    private CopyOnWriteArrayList<Conference> conferences = new CopyOnWriteArrayList<>();

    @SerializedName("parked_calls")
    private ArrayList<ParkedCall> parkedCalls = new ArrayList<>();

    public ArrayList<Call> getCalls() {
        return calls;
    }

    public CopyOnWriteArrayList<Conference> getConferences() {
        return conferences;
    }

    @Override
    public String toString() {
        return "CallsResponse{" +
                "calls=" + calls +
                ", conferences=" + conferences +
                ", parkedCalls=" + parkedCalls +
                '}';
    }
}
