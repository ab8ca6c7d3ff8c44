package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All three lists start empty rather than null, and the getters return the live lists. Conferences
 * are copy-on-write, so iterating them tolerates concurrent changes.
 */
public class CallsResponse extends PwResponse {

    @c_2("calls")
    private ArrayList<Call> calls = new ArrayList<>();

    @c_2("conferences")
    private CopyOnWriteArrayList<Conference> conferences = new CopyOnWriteArrayList<>();

    @c_2("parked_calls")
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
