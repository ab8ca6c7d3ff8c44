/*
 * Decoded presence reply with per-contact presence entries, custom status entries and the caller's
 * own expiry value.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

import presence.ContactPresence;

public class FetchPresenceResponse extends PwResponse {
	@SerializedName("extensions")
	private List<ContactPresence> extensions;

	@SerializedName("statuses")
	private ArrayList<ExtensionPresenceCustomStatus> statuses;

	/**
	 * myExpiry has no getter, so in this class only toString reads it.
	 */
	@SerializedName("my_expiry")
	private long myExpiry;

	public List<ContactPresence> getExtensions() {
		return extensions;
	}

	public ArrayList<ExtensionPresenceCustomStatus> getStatuses() {
		return statuses;
	}

	@Override
	public String toString() {
		// Prints the fields under longer labels than their JSON keys, for example statuses as
		// presenceCustomStatuses.
		return "FetchPresenceResponse{" +
				"extensionsPresence=" + extensions +
				", presenceCustomStatuses=" + statuses +
				", myExpiry=" + myExpiry +
				'}';
	}
}
