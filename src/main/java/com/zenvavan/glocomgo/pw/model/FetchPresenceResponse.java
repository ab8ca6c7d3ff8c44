package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.ArrayList;
import java.util.List;

import presence.ContactPresence;
import presence.PresenceStatus;

/**
 * Holds presence per extension plus the status list. toString labels the fields extensionsPresence
 * and presenceCustomStatuses instead of their JSON keys.
 */
public class FetchPresenceResponse extends PwResponse {
	@c_2("extensions")
	private List<ContactPresence> extensions;

	@c_2("statuses")
	private ArrayList<PresenceStatus> statuses;

	@c_2("my_expiry")
	private long myExpiry;

	public List<ContactPresence> getExtensions() {
		return extensions;
	}

	public ArrayList<PresenceStatus> getStatuses() {
		return statuses;
	}

	@Override
	public String toString() {
		return "FetchPresenceResponse{" +
				"extensionsPresence=" + extensions +
				", presenceCustomStatuses=" + statuses +
				", myExpiry=" + myExpiry +
				'}';
	}
}
